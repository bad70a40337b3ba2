/*
 * Gathers, for one sid, its log records and the rec objects those records came from. Records are
 * keyed by their logIndex in distinctlLog_recs, so each index is stored once and later duplicates
 * are dropped. Records can come live, one at a time, with their Source_rec_obj, or be rebuilt in
 * bulk from a stored CallAndGetPath. Indexes of 0 and up count toward real_num. Negative indexes
 * mark special records: -1 getpath, -2 existGetpath, -3 recordCount.
 */
package cn.obvolor.dto;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 每个Call_log_obj对象收集一个sid对应的log及rec对象
 *
 */
public class Call_log_obj implements Cloneable{
	/**
	 * Only read and written through its getter and setter here.
	 */
	private boolean iswaitindb;
	private String sid;
	private long begin_time;
	private Map<String, Source_rec_obj> rec_obj_tab = new HashMap<String, Source_rec_obj>();
	private List<Map<String, String>> log_recs = new ArrayList<Map<String, String>>();
	/**
	 * Used as a set of logIndex values already stored; the empty-string values are never read.
	 */
	private Map<Integer, String> distinctlLog_recs = new HashMap<Integer, String>();
	/**
	 * -1 until a recordCount entry is read or setTotal_num is called.
	 */
	private int total_num = -1;
	private int real_num = 0;
	private boolean isPutIn = false;

	/**
	 * The sid should be set before this call, since it is recorded on sro. If logIndex is already
	 * present, nothing changes: neither the lists nor sro's counts. For the first sro with a given
	 * my_id it is kept in rec_obj_tab, and later ones with the same id are not stored; each
	 * accepted record still counts on the sro passed in.
	 */
	public void append_log_rec(Source_rec_obj sro, Map<String, String> log_rec,
			int logIndex) {
		String index = distinctlLog_recs.get(logIndex);
		if (index == null) {
			distinctlLog_recs.put(logIndex, "");
			log_recs.add(log_rec);
			if (logIndex >= 0)
				real_num++;
			else if (logIndex == -1) {
				// Index -1 is the getpath record, and isPutIn shows it has arrived.
				setPutIn(true);
			}
			sro.add_sid(this.sid);
			if (this.rec_obj_tab.containsKey(sro.getMy_id()) == false)
				this.rec_obj_tab.put(sro.getMy_id(), sro);
		}
	}

	/**
	 * Each JSON key becomes one record through input(). For example, a value "... logIndex=7
	 * time=..." splits to "7 time=...", then to "7", and goes in under index 7. A value with no
	 * "logIndex=" makes the [1] index throw and ends the loop. Unlike the first overload, this
	 * path links no Source_rec_obj and does not set isPutIn.
	 */
	public void append_log_rec(CallAndGetPath oldReportLog) {

		String calllog = oldReportLog.getCallLog();
		if (calllog != null) {
			JSONObject jsonCall = JSONObject.parseObject(calllog);
			Set<String> set = jsonCall.keySet();
			for (String string : set) {
				int logIndex = -1;
				String data =  jsonCall.getString(string);
				if ("recordCount".equals(string)) {
					logIndex = -3;
					// A recordCount value that is not an integer makes parseInt throw here.
					setTotal_num(Integer.parseInt(data));
					data = "eventtype="+string+" count="+data+" logIndex="+logIndex+" time=2015-02-07-21:11:10:670";
				} else if ("existGetpath".equals(string)) {
					logIndex = -2;
					data = "eventtype=existGetpath  logIndex="+logIndex+" time=2015-02-07-21:11:10:670";
				}else if ("sidReporter".equals(string)) {
					// sidReporter and recordStatus are not records, so neither is stored.
					continue;
				} 
				else if ("recordStatus".equals(string)) {
					continue;
				}
				else {
					// 录音记录的值中带有 logIndex=<n>
					logIndex = Integer.parseInt(data.split("logIndex=")[1].split(" ")[0]);
				}
				input(logIndex, string, data);
			}
		}
		// The getpath text goes in last as index -1, so a -1 already stored earlier keeps this one
		// out.
		String callgetpath = oldReportLog.getGetpathLog();
		if (callgetpath != null) {
			String data = "eventtype=dataGetpath pathinfo=" + callgetpath
					+ " logIndex=-1 time=2015-02-07-21:11:10:670";
			input(-1, "getpath", data);
		}

	}

	/**
	 * Same first-wins rule per logIndex as the public append, but it builds a one-entry map from
	 * key and data.
	 */
	private void input(int logIndex, String key, String data) {
		String index = distinctlLog_recs.get(logIndex);
		if (index == null) {
			Map<String, String> log_rec = new HashMap<String, String>();
			log_rec.put(key, data);
			distinctlLog_recs.put(logIndex, "");
			log_recs.add(log_rec);
			if (logIndex >= 0)
				real_num++;
		}
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public long getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(long begin_time) {
		this.begin_time = begin_time;
	}

	public Map<String, Source_rec_obj> getRec_obj_tab() {
		return rec_obj_tab;
	}

	public void setRec_obj_tab(Map<String, Source_rec_obj> rec_obj_tab) {
		this.rec_obj_tab = rec_obj_tab;
	}

	public int getTotal_num() {
		return total_num;
	}

	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}

	public List<Map<String, String>> getLog_recs() {
		return log_recs;
	}

	public void setLog_recs(List<Map<String, String>> log_recs) {
		this.log_recs = log_recs;
	}

	public int getReal_num() {
		return real_num;
	}

	public void setReal_num(int real_num) {
		this.real_num = real_num;
	}

	public boolean isPutIn() {
		return isPutIn;
	}

	public void setPutIn(boolean isPutIn) {
		this.isPutIn = isPutIn;
	}
	/**
	 * super.clone copies fields shallowly, so the clone shares rec_obj_tab, log_recs and
	 * distinctlLog_recs with this object. On CloneNotSupportedException it prints the trace and
	 * returns null.
	 */
	@Override
	public Object clone() {
		Call_log_obj o = null;
		try{
			o = (Call_log_obj)super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return o;
	}

	public boolean isIswaitindb() {
		return iswaitindb;
	}

	public void setIswaitindb(boolean iswaitindb) {
		this.iswaitindb = iswaitindb;
	}
	
}
