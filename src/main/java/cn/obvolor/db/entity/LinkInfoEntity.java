/*
 * Mutable holder for one link record that pairs a source end with a destination end, each with a
 * node id, net type, isp index, domain index and node ip, plus delay, loss, timing values and a
 * boolean flag. Every getter returns its field as stored and every setter overwrites it without
 * checks. Fields can therefore be filled in any order, and an instance reflects only the last
 * value written. The only logic the class carries is that several fields start at -1 instead of
 * Java's zero default.
 */
package cn.obvolor.db.entity;

public class LinkInfoEntity {
	private String sid;
	private int pathid;
	private int src_node_id;
	/**
	 * The -1 defaults on this end's net type, isp index and domain index mean a record whose
	 * setter was never called reads back -1, which differs from a set value of 0.
	 */
	private int src_net_type = -1;
	private int src_isp_index = -1;
	/**
	 * Domain indexes are long while the other indexes are int, so values above 2147483647 fit here
	 * but would be truncated if copied into an int.
	 */
	private long src_domain_index = -1;
	private int dest_node_id;
	private int dest_net_type = -1;
	private int dest_isp_index = -1;
	private long dest_domain_index = -1;
	private int delay;
	/**
	 * detect_delay and detect_lost_r default to -1 while delay and lost_r default to 0, so an
	 * unset detect figure can be told apart from a zero, but an unset plain figure cannot.
	 */
	private int detect_delay = -1;
	private float lost_r;
	private float detect_lost_r = -1;
	private long connect_time;
	private long duration;

	/**
	 * Node ips are plain signed ints with a zero default, so a 32-bit value above 2147483647 reads
	 * back negative.
	 */
	private int src_node_ip;
	private int dest_node_ip;
	private boolean israndom;
	private long detect_time;
	
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getPathid() {
		return pathid;
	}

	public void setPathid(int pathid) {
		this.pathid = pathid;
	}

	public int getSrc_node_id() {
		return src_node_id;
	}

	public void setSrc_node_id(int src_node_id) {
		this.src_node_id = src_node_id;
	}

	public int getSrc_net_type() {
		return src_net_type;
	}

	public void setSrc_net_type(int src_net_type) {
		this.src_net_type = src_net_type;
	}

	public int getSrc_isp_index() {
		return src_isp_index;
	}

	public void setSrc_isp_index(int src_isp_index) {
		this.src_isp_index = src_isp_index;
	}

	public long getSrc_domain_index() {
		return src_domain_index;
	}

	public void setSrc_domain_index(long src_domain_index) {
		this.src_domain_index = src_domain_index;
	}

	public int getDest_node_id() {
		return dest_node_id;
	}

	public void setDest_node_id(int dest_node_id) {
		this.dest_node_id = dest_node_id;
	}

	public int getDest_net_type() {
		return dest_net_type;
	}

	public void setDest_net_type(int dest_net_type) {
		this.dest_net_type = dest_net_type;
	}

	public int getDest_isp_index() {
		return dest_isp_index;
	}

	public void setDest_isp_index(int dest_isp_index) {
		this.dest_isp_index = dest_isp_index;
	}

	public long getDest_domain_index() {
		return dest_domain_index;
	}

	public void setDest_domain_index(long dest_domain_index) {
		this.dest_domain_index = dest_domain_index;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getDetect_delay() {
		return detect_delay;
	}

	public void setDetect_delay(int detect_delay) {
		this.detect_delay = detect_delay;
	}

	public float getLost_r() {
		return lost_r;
	}

	public void setLost_r(float lost_r) {
		this.lost_r = lost_r;
	}

	public float getDetect_lost_r() {
		return detect_lost_r;
	}

	public void setDetect_lost_r(float detect_lost_r) {
		this.detect_lost_r = detect_lost_r;
	}

	public long getConnect_time() {
		return connect_time;
	}

	public void setConnect_time(long connect_time) {
		this.connect_time = connect_time;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean isIsrandom() {
		return israndom;
	}

	public void setIsrandom(boolean israndom) {
		this.israndom = israndom;
	}

	public int getSrc_node_ip() {
		return src_node_ip;
	}

	public void setSrc_node_ip(int src_node_ip) {
		this.src_node_ip = src_node_ip;
	}

	public int getDest_node_ip() {
		return dest_node_ip;
	}

	public void setDest_node_ip(int dest_node_ip) {
		this.dest_node_ip = dest_node_ip;
	}

	public long getDetect_time() {
		return detect_time;
	}

	public void setDetect_time(long detect_time) {
		this.detect_time = detect_time;
	}
	
}
