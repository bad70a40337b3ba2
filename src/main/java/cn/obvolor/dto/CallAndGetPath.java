/*
 * Holds one stored processing result as two raw strings: a JSON call log (format in the comment
 * below) and the getpath text; Call_log_obj.append_log_rec reads both back.
 */
package cn.obvolor.dto;

public class CallAndGetPath {
	/*
	 * 处理结果存储记录结构<br/>
		callLog:{'recordStatus':0,'recordCount':9,
		         'sidReporter':'...',
		         'existGetpath':{'eventtype':'exist_getPath','time':'...'},
		         '<key>':'... logIndex=<n> ...',
		         ...} //除sidReporter、recordStatus项外，每个pair为一条录音记录。recordCount为总数目
		 getpathLog: getpath信息
	 */
	private String callLog;
	/**
	 * Raw getpath text; it may be null, and then no getpath record is rebuilt from it.
	 */
	private String getpathLog;
	public String getCallLog() {
		return callLog;
	}
	public void setCallLog(String callLog) {
		this.callLog = callLog;
	}
	public String getGetpathLog() {
		return getpathLog;
	}
	public void setGetpathLog(String getpathLog) {
		this.getpathLog = getpathLog;
	}
	
}
