/*
 * Bean grouping the outputs of one call report: a state code and reason, reporter and call ids,
 * two JSON objects, path, analysis and error strings, a record status, several flags, a summary
 * entity and the call log object. It has no logic; each setter stores the reference it is given.
 */
package cn.obvolor.db.entity;

import cn.obvolor.dto.Call_log_obj;

import com.alibaba.fastjson.JSONObject;

public class CallStruct {
	/**
	 * Primitive fields default to 0 or false, so a new instance reads as state 0 with every flag
	 * off until set.
	 */
	private int state;
	private String reason;
	private String sidReporter;
	private String sid;	
	private boolean iscaller;
	private JSONObject callinfo;
	private String netanalysis;
	private String getpath;
	private String erroroutput;
	private boolean isComlogRec;
	private int recordStatus; 
	private boolean summaryFlag; //是否为第一次接收汇总
	private ReportSummaryEntity reportSummaryEntity;
	private boolean isCreateReport;
	private boolean isInsert;//真是插入日志
	private Call_log_obj dbo;
	/**
	 * Public as well as exposed through getCallgizp and setCallgizp, so code may read or replace
	 * it directly, and both routes see the same value.
	 */
	public JSONObject callgizp;
	
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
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
	public JSONObject getCallinfo() {
		return callinfo;
	}
	public void setCallinfo(JSONObject callinfo) {
		this.callinfo = callinfo;
	}
	public String getNetanalysis() {
		return netanalysis;
	}
	public void setNetanalysis(String netanalysis) {
		this.netanalysis = netanalysis;
	}
	/**
	 * Under JavaBean naming isComlogRec and setComlogRec describe a property comlogRec; likewise
	 * isCreateReport/setCreateReport give createReport and isInsert/setInsert give insert.
	 */
	public boolean isComlogRec() {
		return isComlogRec;
	}
	public void setComlogRec(boolean isComlogRec) {
		this.isComlogRec = isComlogRec;
	}
	public int getRecordStatus() {
		return recordStatus;
	}
	public void setRecordStatus(int recordStatus) {
		this.recordStatus = recordStatus;
	}
	
	public boolean isSummaryFlag() {
		return summaryFlag;
	}
	public void setSummaryFlag(boolean summaryFlag) {
		this.summaryFlag = summaryFlag;
	}
	
	
	public ReportSummaryEntity getReportSummaryEntity() {
		return reportSummaryEntity;
	}
	public void setReportSummaryEntity(ReportSummaryEntity reportSummaryEntity) {
		this.reportSummaryEntity = reportSummaryEntity;
	}
	public boolean isIscaller() {
		return iscaller;
	}
	public void setIscaller(boolean iscaller) {
		this.iscaller = iscaller;
	}
	public boolean isCreateReport() {
		return isCreateReport;
	}
	public void setCreateReport(boolean isCreateReport) {
		this.isCreateReport = isCreateReport;
	}
	public String getGetpath() {
		return getpath;
	}
	public void setGetpath(String getpath) {
		this.getpath = getpath;
	}
	public String getErroroutput() {
		return erroroutput;
	}
	public void setErroroutput(String erroroutput) {
		this.erroroutput = erroroutput;
	}
	public JSONObject getCallgizp() {
		return callgizp;
	}
	public void setCallgizp(JSONObject callgizp) {
		this.callgizp = callgizp;
	}
	public Call_log_obj getDbo() {
		return dbo;
	}
	/**
	 * Stores the call log object by reference; changes made to it after setting show through
	 * getDbo.
	 */
	public void setDbo(Call_log_obj dbo) {
		this.dbo = dbo;
	}
	public boolean isInsert() {
		return isInsert;
	}
	public void setInsert(boolean isInsert) {
		this.isInsert = isInsert;
	}
	
	
		
}
