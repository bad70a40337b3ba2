package cn.obvolor.db.entity;

/**
 * One event line of a call and its time text.
 */
public class EventEntity {
	private String eventinfo;
	/**
	 * Kept as text in the format of the source line; nothing here checks it.
	 */
	private String eventtime;

	public String getEventinfo() {
		return eventinfo;
	}

	public void setEventinfo(String eventinfo) {
		this.eventinfo = eventinfo;
	}

	public String getEventtime() {
		return eventtime;
	}

	public void setEventtime(String eventtime) {
		this.eventtime = eventtime;
	}
}
