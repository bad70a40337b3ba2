package cn.obvolor.db.entity;

/**
 * The stream lines of a call: received (CSR), sent (CSS), bandwidth (SBW) and the flash counts.
 */
public class StreamEntity {
	private GCountEntity g_count_result;
	/**
	 * The stream lines stay as strings; nothing in this class parses or checks the figures.
	 */
	private String recv;
	private String send;
	private String bw;

	public GCountEntity getG_count_result() {
		return g_count_result;
	}

	public void setG_count_result(GCountEntity g_count_result) {
		this.g_count_result = g_count_result;
	}

	public String getRecv() {
		return recv;
	}

	public void setRecv(String recv) {
		this.recv = recv;
	}

	public String getSend() {
		return send;
	}

	public void setSend(String send) {
		this.send = send;
	}

	public String getBw() {
		return bw;
	}

	public void setBw(String bw) {
		this.bw = bw;
	}
}
