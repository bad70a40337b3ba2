/*
 * Declares saving a call count entity for a sid, with a caller flag, plus index creation.
 */
package cn.obvolor.db.dao;

import cn.obvolor.db.entity.CallInfoCountEntity;

/**
 * 话务日志计数（抽点）
 */
public interface CallInfoCountDao {
	
	public boolean save(boolean isCaller, String sidReporter, CallInfoCountEntity callInfoCount);
	public void createIndex();
	
}
