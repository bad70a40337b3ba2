package cn.obvolor.dto;

import cn.obvolor.db.entity.CallInfoBaseNewEntity;

import java.util.List;

/**
 * One page of raw call records from findNew, with the insert time of the last row read.
 */
public class CallListDTO {
	/**
	 * Pass this to the next findNew to go on reading. A count of 0 ends the paging in DaoTest.
	 */
	private long lastTime;
	private int count;
	private List<CallInfoBaseNewEntity> callList;

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<CallInfoBaseNewEntity> getCallList() {
		return callList;
	}

	public void setCallList(List<CallInfoBaseNewEntity> callList) {
		this.callList = callList;
	}
}
