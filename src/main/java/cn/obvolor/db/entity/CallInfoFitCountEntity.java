/*
 * Holds the same twenty-four numbered metric columns as CallInfoCountEntity, plus bitrate and
 * limit, but has no fit state, node addresses or fit link data. It differs in two ways:
 * call_domain is an int, and call_vfecratio starts at "3:1" instead of "-1". Other numeric fields
 * start at -1, with connect time and duration at 0. setCall_delay_subtraction takes no argument
 * and derives its value from fields already set, so it must follow the delay and call_v_send
 * setters.
 */
package cn.obvolor.db.entity;

public class CallInfoFitCountEntity {
	/**
	 * 通信id|第一列
	 */
	private String sid;
	/**
	 * 事件|第二列
	 */
	private String event = "-1";
	/**
	 * device信息|第三列
	 */
	private int call_device = -1;
	/**
	 * 网络信息|第四列
	 */
	private int call_net = -1;
	/**
	 * isp之间的信息|第五列
	 */
	private int call_isp = -1;
	/**
	 * 区域间信息|第六列
	 */
	private int call_domain = -1;
	/**
	 * 用户类型信息|第七列
	 */
	private int call_usertype = -1;
	/**
	 * 挂断原因|第八列
	 */
	private int call_disconned_ret = -1;
	
	/**
	 * 会话视频延时（ms）|第九列
	 */
	private int call_video_delay = -1;
	/**
	 * 音频延时|第十列
	 */
	private int call_audio_delay = -1;
	/**
	 * 修复后视频丢包率|第十一列
	 */
	private float call_v_after_fec_recover_loss_r = -1;
	
	/**
	 * 原始视频丢包率|第十二列
	 */
	private float call_v_original_loss_r = -1;
	
	/**
	 * 延时相减|第十三列
	 */
	private int call_delay_subtraction = -1;
	
	/**
	 * 音频丢包率|第十四列
	 */
	private float call_a_loss_r = -1;
	
	/**
	 * 最大带宽|第十五列
	 */
	private int call_max_bindwidth = -1;
	
	/**
	 * 当前带宽|第十六列
	 */
	private int call_curr_bindwidth = -1;
	
	/**
	 * 视频码流
	 */
	private int call_bitrate = -1;

	/**
	 * 限制码流
	 */
	private int call_limbps = -1;
	
	/**
	 * 平均带宽比率|第十七列
	 */
	private float call_bwrate_aver = -1;
	
	/**
	 * 呼叫接通时间|第十八列
	 */
	private long call_connect_time;
	
	/**
	 * 呼叫通话时长|第十九列
	 */
	private long call_duration;
	/**
	 * 视频修复率|第二十列
	 */
	private float call_vf_recover_r = -1;
	
	/**
	 * 视频fec比例|第二十一列
	 */
	private String call_vfecratio = "3:1";
	
	/**
	 * 是否接收语音|第二十二列
	 */
	private int call_a_send = -1;
	/**
	 * 是否接收视频|第二十三列
	 */
	private int call_v_send = -1;

	/**
	 * 视音合成程度|第二十四列
	 */
	private int call_avg = -1;

	/**
	 * sid has no default and reads null until set; every other field has a starting value.
	 */
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public int getCall_device() {
		return call_device;
	}

	public void setCall_device(int call_device) {
		this.call_device = call_device;
	}

	public int getCall_net() {
		return call_net;
	}

	public void setCall_net(int call_net) {
		this.call_net = call_net;
	}

	public int getCall_isp() {
		return call_isp;
	}

	public void setCall_isp(int call_isp) {
		this.call_isp = call_isp;
	}

	/**
	 * An int here, so values copied from CallInfoCountEntity's long call_domain need narrowing.
	 */
	public int getCall_domain() {
		return call_domain;
	}

	public void setCall_domain(int call_domain) {
		this.call_domain = call_domain;
	}

	public int getCall_usertype() {
		return call_usertype;
	}

	public void setCall_usertype(int call_usertype) {
		this.call_usertype = call_usertype;
	}

	public int getCall_disconned_ret() {
		return call_disconned_ret;
	}

	public void setCall_disconned_ret(int call_disconned_ret) {
		this.call_disconned_ret = call_disconned_ret;
	}

	public int getCall_video_delay() {
		return call_video_delay;
	}

	public void setCall_video_delay(int call_video_delay) {
		this.call_video_delay = call_video_delay;
	}

	public int getCall_audio_delay() {
		return call_audio_delay;
	}

	public void setCall_audio_delay(int call_audio_delay) {
		this.call_audio_delay = call_audio_delay;
	}

	public float getCall_v_after_fec_recover_loss_r() {
		return call_v_after_fec_recover_loss_r;
	}

	public void setCall_v_after_fec_recover_loss_r(
			float call_v_after_fec_recover_loss_r) {
		this.call_v_after_fec_recover_loss_r = call_v_after_fec_recover_loss_r;
	}

	public float getCall_v_original_loss_r() {
		return call_v_original_loss_r;
	}

	public void setCall_v_original_loss_r(float call_v_original_loss_r) {
		this.call_v_original_loss_r = call_v_original_loss_r;
	}

	/**
	 * Reads -1 until setCall_delay_subtraction runs; later changes to the delays or call_v_send
	 * are not reflected until it runs again.
	 */
	public int getCall_delay_subtraction() {
		return call_delay_subtraction;
	}

	/**
	 * Unlike the other setters it takes no argument and recomputes the difference from the current
	 * video delay, audio delay and call_v_send.
	 */
	public void setCall_delay_subtraction() {

		// A -1 in either delay, whether the default or set explicitly, marks the difference
		// unknown.
		if(this.call_video_delay == -1 || this.call_audio_delay == -1){
			this.call_delay_subtraction = -1;
		}else{
			// Only call_v_send equal to 0 forces 0. For example, video 200 and audio 150 give 50
			// when call_v_send is 1 and also when it is still the default -1, while call_v_send 0
			// gives 0.
			this.call_delay_subtraction = (getCall_v_send() == 0) ? 0 : this.call_video_delay - this.call_audio_delay;
		}
	}

	public float getCall_a_loss_r() {
		return call_a_loss_r;
	}

	public void setCall_a_loss_r(float call_a_loss_r) {
		this.call_a_loss_r = call_a_loss_r;
	}

	public int getCall_max_bindwidth() {
		return call_max_bindwidth;
	}

	public void setCall_max_bindwidth(int call_max_bindwidth) {
		this.call_max_bindwidth = call_max_bindwidth;
	}

	public int getCall_curr_bindwidth() {
		return call_curr_bindwidth;
	}

	public void setCall_curr_bindwidth(int call_curr_bindwidth) {
		this.call_curr_bindwidth = call_curr_bindwidth;
	}

	public int getCall_bitrate() {
		return call_bitrate;
	}

	public void setCall_bitrate(int call_bitrate) {
		this.call_bitrate = call_bitrate;
	}

	public int getCall_limbps() {
		return call_limbps;
	}

	public void setCall_limbps(int call_limbps) {
		this.call_limbps = call_limbps;
	}

	/**
	 * Defaults to -1; it is stored as given and not computed from the bandwidth fields.
	 */
	public float getCall_bwrate_aver() {
		return call_bwrate_aver;
	}

	public void setCall_bwrate_aver(float call_bwrate_aver) {
		this.call_bwrate_aver = call_bwrate_aver;
	}

	/**
	 * Connect time and duration default to 0 rather than -1, so an unset value reads as zero.
	 */
	public long getCall_connect_time() {
		return call_connect_time;
	}

	public void setCall_connect_time(long call_connect_time) {
		this.call_connect_time = call_connect_time;
	}

	public long getCall_duration() {
		return call_duration;
	}

	public void setCall_duration(long call_duration) {
		this.call_duration = call_duration;
	}

	public float getCall_vf_recover_r() {
		return call_vf_recover_r;
	}

	public void setCall_vf_recover_r(float call_vf_recover_r) {
		this.call_vf_recover_r = call_vf_recover_r;
	}

	/**
	 * Starts as the string "3:1", so a row never given a ratio reports that text rather than an
	 * unset marker.
	 */
	public String getCall_vfecratio() {
		return call_vfecratio;
	}

	public void setCall_vfecratio(String call_vfecratio) {
		this.call_vfecratio = call_vfecratio;
	}

	public int getCall_a_send() {
		return call_a_send;
	}

	public void setCall_a_send(int call_a_send) {
		this.call_a_send = call_a_send;
	}

	/**
	 * Feeds the delay difference: only 0 changes it, and other values, including -1, leave the
	 * plain subtraction.
	 */
	public int getCall_v_send() {
		return call_v_send;
	}

	public void setCall_v_send(int call_v_send) {
		this.call_v_send = call_v_send;
	}

	/**
	 * Defaults to -1 like the other counters; nothing here derives it.
	 */
	public int getCall_avg() {
		return call_avg;
	}

	public void setCall_avg(int call_avg) {
		this.call_avg = call_avg;
	}




}
