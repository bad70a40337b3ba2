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
	 * Returns the lowest (orderby 1) or highest (orderby -1) source IP of the links connected in
	 * [startTime, endTime).
	 */
	public int findIP(long endTime,long startTime,int orderby);
	public void createIndex();
}
