/*
 * Holds a path id, a cid, a path info string, two string lists and a property bit field, all
 * stored without checks.
 */
package cn.obvolor.db.entity;

import java.util.List;

public class VoipEntity {
	private int pathid;
	private int cid;

	private String pathinfo;
	private List<String> pathsub;
	// 传输属性，Bit0～1：0-半双工，1-全双工 2-反向视频
	private int property;

	private List<String> cp2pce2e;

	public int getPathid() {
		return pathid;
	}

	public void setPathid(int pathid) {
		this.pathid = pathid;
	}

	public String getPathinfo() {
		return pathinfo;
	}

	public void setPathinfo(String pathinfo) {
		this.pathinfo = pathinfo;
	}

	public List<String> getPathsub() {
		return pathsub;
	}

	public void setPathsub(List<String> pathsub) {
		this.pathsub = pathsub;
	}

	public List<String> getCp2pce2e() {
		return cp2pce2e;
	}

	public void setCp2pce2e(List<String> cp2pce2e) {
		this.cp2pce2e = cp2pce2e;
	}

	/**
	 * Per the bit layout noted on the field, the mode sits in the low two bits: a stored 6 (binary
	 * 110) gives mode 2 after masking with 3. This getter returns all bits unmasked.
	 */
	public int getProperty() {
		return property;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
}
