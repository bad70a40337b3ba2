/*
 * Pairs a Call_log_obj with the bucket key it is filed under, a numeric update time and a flag
 * that starts false.
 */
package cn.obvolor.dto;

public class Call_cache_tab {
	private String _id;
	private String bucket_key;
	private Call_log_obj value;
	/**
	 * A primitive long, so it reads 0 until it is set.
	 */
	private long update_time;
	/**
	 * Starts false; only setDeal_flag changes it.
	 */
	private boolean deal_flag = false;
	
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getBucket_key() {
		return bucket_key;
	}

	public void setBucket_key(String bucket_key) {
		this.bucket_key = bucket_key;
	}

	public Call_log_obj getValue() {
		return value;
	}

	public void setValue(Call_log_obj value) {
		this.value = value;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
	public boolean isDeal_flag() {
		return deal_flag;
	}

	public void setDeal_flag(boolean deal_flag) {
		this.deal_flag = deal_flag;
	}

}
