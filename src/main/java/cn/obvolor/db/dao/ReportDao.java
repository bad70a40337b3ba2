/*
 * Declares the report store. ExecuteAnalysisThread calls save, which takes the report fields plus
 * an isInsert flag, and branches on its boolean result to decide whether to store a summary.
 * update and insert take the same fields without that flag.
 */
package cn.obvolor.db.dao;

import cn.obvolor.dto.CallAndGetPath;

import com.alibaba.fastjson.JSONObject;

public interface ReportDao {
	
	public boolean update(boolean isCaller, String sidReporter, String getpath,
			JSONObject callinfo, String netanalysis, boolean comlogRec,boolean fullinsert,
			String erroroutput, JSONObject callgizp, int state, String reason);

	public boolean insert(boolean isCaller, String sidReporter, String getpath,
			JSONObject callinfo, String netanalysis, boolean comlogRec,boolean fullinsert,
			String erroroutput, JSONObject callgizp, int state, String reason);

	public boolean save(boolean isCaller, String sidReporter, String getpath,
			JSONObject callinfo, String netanalysis, boolean comlogRec,boolean fullinsert,
			String erroroutput, JSONObject callgizp, int state, String reason,
			boolean isInsert);

	/**
	 * Reports whether the stored report for this sid holds "true" in the field named isfull.
	 */
	public boolean findIsFul(String sidReporter, String isfull);

	public CallAndGetPath findCallLog(String sidReporter);

	/**
	 * Called once from ExecuteAnalysisThread's four-argument constructor.
	 */
	public void createIndex();
}
