/*
 * Tracks one rec object by my_id and counts how often each sid used it.
 * Call_log_obj.append_log_rec calls add_sid once for each record it accepts.
 */
package cn.obvolor.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个rec对象，收集多个使用情况
 *
 */
public class Source_rec_obj {
	private String my_id;
	private Map<String, Integer> sid_tab = new HashMap<String, Integer>();
	private int total_rec_num;
	/**
	 * Not changed here, only through its setter.
	 */
	private int used_rec_num;

	/**
	 * A sid seen for the first time gets 1, and each later call adds 1. total_rec_num also rises
	 * on every call, so it equals the sum of the sid_tab counts unless a setter overwrites either
	 * one.
	 */
	public void add_sid(String sid) {
		if (sid_tab.containsKey(sid) == false)
			sid_tab.put(sid, 1);
		else
			sid_tab.put(sid, sid_tab.get(sid) + 1);

		total_rec_num++;
	}

	public Map<String, Integer> getSid_tab() {
		return sid_tab;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public void setSid_tab(Map<String, Integer> sid_tab) {
		this.sid_tab = sid_tab;
	}

	public int getTotal_rec_num() {
		return total_rec_num;
	}

	public void setTotal_rec_num(int total_rec_num) {
		this.total_rec_num = total_rec_num;
	}

	public int getUsed_rec_num() {
		return used_rec_num;
	}

	public void setUsed_rec_num(int used_rec_num) {
		this.used_rec_num = used_rec_num;
	}

}
