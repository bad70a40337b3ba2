/*
 * Mutable holder for one call summary report: reporter, caller and called ids, times, path types,
 * loss rates, video format, bitrate and bandwidth settings, counters and device strings. Getters
 * and setters pass values through unchanged, so duration is not computed from starttime and
 * endtime, and pathSwitch is not tied to any path list. The loss-rate fields start at -1 so that
 * an unreported rate differs from 0. All other numbers default to 0 and strings to null.
 */
package cn.obvolor.db.entity;

public class ReportSummaryEntity {

	private String sidReporter;// 上报方sid
	private long caller;// 呼叫方id
	private long called;// 被呼方id
	/**
	 * Times and duration are longs with no unit enforced; a report with starttime 1000 and endtime
	 * 4000 keeps whatever duration was set, not 3000.
	 */
	private long starttime;// 开始时间
	private long endtime;// 结束时间
	private long duration;// 时长
	private int eventtype;// 事件标识
	private String punchresult;// 打洞结果
	private int pathtype;// 路径1
	private int pathtype2;// 路径2
	private int pathtype3;// 路径3
	/**
	 * All five loss rates share the -1 default, and averaging -1 with a real 0.2 gives -0.4, so
	 * negative values need filtering before rates are combined.
	 */
	private float mainpathlossr = -1;// 正向丢包率
	private float backpathlossr = -1;// 反向丢包率
	private float recvVideoLossr = -1;// 视频接收丢包率
	private float recvAudioLossr = -1;// 音频接收丢包率
	private float recvFecLossr = -1;// FEC接收丢包率
	private String vformat;// 视频格式
	private int limbps;// 限制发送码率
	/**
	 * Kept as one unparsed string; splitting it on | into its three parts is left to callers.
	 */
	private String fecRatio;// fec配置,冗余类型:FEC_SCHEME|FEC_VIDEO_RATIO
							// |FEC_AUDIO_RATIO
	private int maxBw;// 最大带宽
	private int curBw;// 当前带宽
	private int sendtoFailure;// 发送失败次数
	private int pathSwitch;// 路径切换次数
	private int reporttype;// 上报类型
	/**
	 * Java allows a field and a method both named isFlash; the accessors are isFlash and setFlash,
	 * following boolean bean naming that drops the is prefix for the setter.
	 */
	private boolean isFlash;// 是否有小图
	private String appkey;// appkey
	private String mac;// MAC
	private String guid;// guid
	/**
	 * setCaller is overloaded and the argument type picks the field: setCaller(true) writes this
	 * flag, while setCaller(5) widens the int to long and writes the caller id. getCaller and
	 * isCaller read them back separately.
	 */
	private boolean isCaller;//是否是主叫

	public String getSidReporter() {
		return sidReporter;
	}

	public void setSidReporter(String sidReporter) {
		this.sidReporter = sidReporter;
	}

	public long getCaller() {
		return caller;
	}

	public void setCaller(long caller) {
		this.caller = caller;
	}

	public long getCalled() {
		return called;
	}

	public void setCalled(long called) {
		this.called = called;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getEventtype() {
		return eventtype;
	}

	public void setEventtype(int eventtype) {
		this.eventtype = eventtype;
	}

	public String getPunchresult() {
		return punchresult;
	}

	public void setPunchresult(String punchresult) {
		this.punchresult = punchresult;
	}

	public int getPathtype() {
		return pathtype;
	}

	public void setPathtype(int pathtype) {
		this.pathtype = pathtype;
	}

	public int getPathtype2() {
		return pathtype2;
	}

	public void setPathtype2(int pathtype2) {
		this.pathtype2 = pathtype2;
	}

	public int getPathtype3() {
		return pathtype3;
	}

	public void setPathtype3(int pathtype3) {
		this.pathtype3 = pathtype3;
	}

	public float getMainpathlossr() {
		return mainpathlossr;
	}

	public void setMainpathlossr(float mainpathlossr) {
		this.mainpathlossr = mainpathlossr;
	}

	public float getBackpathlossr() {
		return backpathlossr;
	}

	public void setBackpathlossr(float backpathlossr) {
		this.backpathlossr = backpathlossr;
	}

	public float getRecvVideoLossr() {
		return recvVideoLossr;
	}

	public void setRecvVideoLossr(float recvVideoLossr) {
		this.recvVideoLossr = recvVideoLossr;
	}

	public float getRecvAudioLossr() {
		return recvAudioLossr;
	}

	public void setRecvAudioLossr(float recvAudioLossr) {
		this.recvAudioLossr = recvAudioLossr;
	}

	public float getRecvFecLossr() {
		return recvFecLossr;
	}

	public void setRecvFecLossr(float recvFecLossr) {
		this.recvFecLossr = recvFecLossr;
	}

	public String getVformat() {
		return vformat;
	}

	public void setVformat(String vformat) {
		this.vformat = vformat;
	}

	public int getLimbps() {
		return limbps;
	}

	public void setLimbps(int limbps) {
		this.limbps = limbps;
	}

	public String getFecRatio() {
		return fecRatio;
	}

	public void setFecRatio(String fecRatio) {
		this.fecRatio = fecRatio;
	}

	public int getMaxBw() {
		return maxBw;
	}

	public void setMaxBw(int maxBw) {
		this.maxBw = maxBw;
	}

	public int getCurBw() {
		return curBw;
	}

	public void setCurBw(int curBw) {
		this.curBw = curBw;
	}

	public int getSendtoFailure() {
		return sendtoFailure;
	}

	public void setSendtoFailure(int sendtoFailure) {
		this.sendtoFailure = sendtoFailure;
	}

	public int getPathSwitch() {
		return pathSwitch;
	}

	public void setPathSwitch(int pathSwitch) {
		this.pathSwitch = pathSwitch;
	}

	public int getReporttype() {
		return reporttype;
	}

	public void setReporttype(int reporttype) {
		this.reporttype = reporttype;
	}

	public boolean isFlash() {
		return isFlash;
	}

	public void setFlash(boolean isFlash) {
		this.isFlash = isFlash;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public boolean isCaller() {
		return isCaller;
	}

	public void setCaller(boolean isCaller) {
		this.isCaller = isCaller;
	}

	
}
