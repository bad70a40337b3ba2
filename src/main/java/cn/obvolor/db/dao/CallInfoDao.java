package cn.obvolor.db.dao;

import cn.obvolor.dto.CallListDTO;

/**
 * 
 * 每条话务日志信息
 */
public interface CallInfoDao {
	/**
	 * Looks up the stored call info for one sidReporter.
	 */
	public String findbysidReporter(String sidReporter);
	public boolean delete(int id);
	public void createIndex();
	/**
	 * Returns up to limit new calls relative to nowtime.
	 */
	public CallListDTO findNew(int limit, long nowtime);
	public boolean updateDealFlag(String sidReporter,  int dealFlag);
}
