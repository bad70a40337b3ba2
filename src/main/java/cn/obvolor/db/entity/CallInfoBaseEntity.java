/*
 * Wraps a call log object with reporter and call ids and two flags, and parse turns its log
 * records into one JSON object.
 */
package cn.obvolor.db.entity;

import cn.obvolor.dto.Call_log_obj;

import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CallInfoBaseEntity {
	private String sidReporter;
	private String sid;
	// 是否是接收端 true 发送端 false 
	private boolean iscaller;
	// 是否是第一次插入
	private boolean isInsert;
	
	private Call_log_obj dbo;

	public Call_log_obj getDbo() {
		return dbo;
	}

	public void setDbo(Call_log_obj dbo) {
		this.dbo = dbo;
	}

	public String getSidReporter() {
		return sidReporter;
	}

	public void setSidReporter(String sidReporter) {
		this.sidReporter = sidReporter;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public boolean isIscaller() {
		return iscaller;
	}

	public void setIscaller(boolean iscaller) {
		this.iscaller = iscaller;
	}

	public boolean isInsert() {
		return isInsert;
	}

	public void setInsert(boolean isInsert) {
		this.isInsert = isInsert;
	}
	
	/**
	 * Requires dbo. A running 1-based index counts every value across all maps; matched event
	 * types fill named keys and the rest use the index. Numeric keys therefore skip matched
	 * values, and later matches overwrite earlier ones.
	 */
	public JSONObject parse(){
		JSONObject json = new JSONObject();
		List<Map<String,String>> log_recs = dbo.getLog_recs();
		int index = 0;
		json.put("recordStatus",dbo.getReal_num());
		// The sidReporter key takes dbo's sid, not this object's sidReporter field.
		json.put("sidReporter",dbo.getSid());
		for(Map<String,String> map:log_recs){
			Collection<String> values = map.values();
			for(String value:values){
				index++;
				if(value.contains("eventtype=recordCount")){
					json.put("recordCount",dbo.getTotal_num());
				}else if(value.contains("eventtype=existGetpath")){
					json.put("existGetpath",true);
				}else if(value.contains("eventtype=dataGetpath")){
					// Takes the text between pathinfo= and logIndex=; for example,
					// "eventtype=dataGetpath pathinfo=A logIndex=2" gives "A ". Without pathinfo=
					// the [1] index throws.
					String pathinfo = value.split("logIndex=")[0].split("pathinfo=")[1];
					json.put("getpath", pathinfo);
				}else{
					json.put(index+"", value);
				}
			}
		}
		
		return json;
	}
}
