/*
 * A plain bean for the summary block: each private field has a getter and a setter that store and
 * return the value unchanged, with no checks.
 */
package cn.obvolor.db.entity;

/**
 * The summary block of a call's callinfo: parties, start, duration, receive loss and path switches.
 */
public class SummaryEntity {
	private long caller;
	private long called;
	private String sid;
	private String starttime;
	/**
	 * The duration is kept as text; the analysis test expects 1分5秒 in the callinfo summary for a
	 * 65 s call, while the report summary stores 65000 ms.
	 */
	private String duration;
	/**
	 * The float, long and int fields hold 0 until they are set, and the string fields hold null.
	 */
	private float recvAudioLossR;
	private float recvVideoLossR;
	private int count;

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

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public float getRecvAudioLossR() {
		return recvAudioLossR;
	}

	public void setRecvAudioLossR(float recvAudioLossR) {
		this.recvAudioLossR = recvAudioLossR;
	}

	public float getRecvVideoLossR() {
		return recvVideoLossR;
	}

	public void setRecvVideoLossR(float recvVideoLossR) {
		this.recvVideoLossR = recvVideoLossR;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
