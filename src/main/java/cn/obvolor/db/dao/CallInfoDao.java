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
	public boolean delete(int dealFlag);
	public void createIndex();
	/**
	 * Returns up to pageSize unprocessed calls inserted after time.
	 */
	public CallListDTO findNew(int pageSize, long time);
	public boolean updateDealFlag(String _id,  int dealFlag);
}
