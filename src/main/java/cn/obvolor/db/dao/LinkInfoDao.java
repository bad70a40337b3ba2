package cn.obvolor.db.dao;

import cn.obvolor.db.entity.LinkInfoEntity;

import java.util.List;

public interface LinkInfoDao {
	/**
	 * Both return true on success.
	 */
	public boolean save(List<LinkInfoEntity> linkInfos); 
	public boolean update(List<LinkInfoEntity> linkInfos); 
	/**
	 * Counts link records in the [begin, end] window with the given status.
	 */
	public int findIP(long begin,long end,int status);
	public void createIndex();
}
