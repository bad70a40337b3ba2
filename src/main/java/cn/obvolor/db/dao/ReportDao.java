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

	/**
	 * Picks the insert or update path from isInsert. The result gates whether the summary is
	 * saved.
	 */
	public boolean save(boolean isCaller, String sidReporter, String getpath,
			JSONObject callinfo, String netanalysis, boolean comlogRec,boolean fullinsert,
			String erroroutput, JSONObject callgizp, int state, String reason,
			boolean isInsert);

	/**
	 * Reports whether a full record already exists for this sid and path.
	 */
	public boolean findIsFul(String sidReporter, String getpath);

	public CallAndGetPath findCallLog(String sidReporter);

	public void createIndex();
}
