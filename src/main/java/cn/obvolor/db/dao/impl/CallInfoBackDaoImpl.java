/*
 * Upserts one backup document per sidReporter into call_info_back_tab. The raw data is stored
 * gzip-compressed and MIME Base64 encoded, together with the current time in milliseconds.
 */
package cn.obvolor.db.dao.impl;

import cn.obvolor.commom.GZipUtils;
import cn.obvolor.db.dao.CallInfoBackDao;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.ServerAddress;

import java.util.List;

import org.apache.log4j.Logger;

import java.util.Base64;

public class CallInfoBackDaoImpl extends BaseReporterDAO implements CallInfoBackDao{
	/**
	 * This private logger hides the inherited one but is obtained for the same class.
	 */
	private Logger logger = Logger.getLogger(getClass());
	final String CALL_INFO_BACK_TAB = "call_info_back_tab";
	public CallInfoBackDaoImpl(List<ServerAddress> serverList, String mongodatabase) {
		super(serverList, mongodatabase);
	}
	@Override
	public boolean save(String sidReporter, String backdata) {
		try {
			DBCollection collection = db.getCollection(CALL_INFO_BACK_TAB);
			DBObject updatedValue = new BasicDBObject();
			// A null or empty value is stored as given, without compression.
			if(backdata!=null&&!"".equals(backdata)){
				byte[] input = backdata.getBytes();
				byte[] data = GZipUtils.compress(input);
				// The MIME encoder breaks the output into lines of at most 76 characters.
				backdata = Base64.getMimeEncoder().encodeToString(data);
				}
			updatedValue.put("backdata",backdata);
			updatedValue.put("insertTime",System.currentTimeMillis());
			DBObject updateSetValue = new BasicDBObject("$set", updatedValue);
			// With upsert true and multi false, each sid has at most one matched document, and
			// $set replaces only the backdata and insertTime fields while leaving any other fields
			// in place.
			int i = collection.update(new BasicDBObject("sidReporter", sidReporter),
					updateSetValue, true, false).getN();
			// getN counts the documents updated or inserted, so a successful upsert yields 1 and
			// true.
			return i > 0;
		} catch (Exception e) {
			logger.error(new StringBuilder("备份").append(sidReporter).append("话务原始数据的时候：").toString(),e);
			return false;
		}
		finally{
			// Runs after every save, success or failure; ConnReporter's destory leaves the shared
			// client open.
			conn.destory(mongo, db);
		}
	}
}
