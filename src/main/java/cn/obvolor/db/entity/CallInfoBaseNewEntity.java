/*
 * Bean holding an id, a bucket id, an insert time and a data string; get_id and set_id expose the
 * underscore-named _id property directly.
 */
package cn.obvolor.db.entity;

public class CallInfoBaseNewEntity {
	private String _id;
	private String bucket_id;
	/**
	 * Primitive long, so an unset insert time reads 0.
	 */
	private long insertTime;
	private String data;
	public String get_id() {
		return _id;
	}
	public void set_id(String id) {
		this._id = id;
	}
	public String getBucket_id() {
		return bucket_id;
	}
	public void setBucket_id(String bucketId) {
		this.bucket_id = bucketId;
	}
	public long getInsertTime() {
		return insertTime;
	}
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	
	
}
