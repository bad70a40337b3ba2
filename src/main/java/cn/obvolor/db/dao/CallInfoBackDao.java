/*
 * Stores a backup of a call's raw data, keyed by its reporter sid.
 */
package cn.obvolor.db.dao;

public interface CallInfoBackDao {

	public boolean save(String sidReporter,String backdata);
	
	
	


}
