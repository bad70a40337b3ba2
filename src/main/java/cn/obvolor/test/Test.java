/*
 * Command-line helper that writes one document into the flash_info_tab collection of the flashdata
 * database, using the legacy Mongo driver. It sets bucket_id, data and insertTime under $set on a
 * fixed ObjectId and creates the document if it is missing.
 */
package cn.obvolor.test;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.Mongo;

import org.bson.types.ObjectId;

public class Test {
	/**
	 * Upserts one document by a fixed _id so test data exists. Failures are only printed, never
	 * rethrown. The first two arguments, when given, are the host and port of the server.
	 */
	public static void main(String[] args) {
		// Arguments are read by position, so a port can only be given after a host.
		String host = args.length > 0 ? args[0] : "192.168.10.81";
		String port = args.length > 1 ? args[1] : "25567";
		Mongo mongo = null;
		try {
			// A port that is not a number throws here, and the catch below prints it.
			mongo = new Mongo(host, Integer.parseInt(port));
			DB db = mongo.getDB("flashdata");
			DBCollection collection = db.getCollection("flash_info_tab");
			String getpath = "\\\"{}\\\"";
			// Nine key=value records joined by the !#log#! separator; one of them has no
			// eventtype.
			String str = "appkey=appvalue nickname=nickvalue1 mac=testuser1 guid=guidvalue1 eventtype=event_login sub_type=f_login result=0_一切正常  login_time=2015-04-30-20:14:02:862 time=2015-04-30-20:14:02:862!#log#!appkey=appvalue nickname=nickvalue1 mac=testuser guid=guidvalue2 eventtype=f_adjust_result sub_type=f_adjust_info v_bps=1 v_resolution=3 v_fps=4 logIndex=44 time=2015-05-11-14:58:23:503!#log#!appkey=appvalue nickname=nickvalue3 mac=testuser guid=guidvalue3 eventtype=event_login sub_type=f_env result=0_一切正常  login_time=2015-04-30-20:14:02:862 time=2015-04-30-20:14:02:862!#log#!appkey=appvalue nickname=nickvalue4 mac=macvalue4 guid=guidvalue4 !#log#!appkey=appvalue nickname=nickvalue4 mac=macvalue4 guid=guidvalue4 eventtype=makeCall!#log#!appkey=appvalue nickname=nickvalue4 mac=macvalue4 guid=guidvalue4 eventtype=onMakeCall!#log#!appkey=appvalue nickname=nickvalue4 mac=macvalue4 guid=guidvalue4 eventtype=answerCall!#log#!appkey=appvalue nickname=nickvalue4 mac=macvalue4 guid=guidvalue4 eventtype=onAnswerCall!#log#!appkey=appvalue nickname=nickvalue1 mac=macvalue1 guid=guidvalue1 eventtype=event_login sub_type=f_logout result=1_很失败  logout_time=2015-04-30-21:14:02:862 time=2015-04-30-20:14:02:862";
			DBObject updatedValue=new BasicDBObject();
			updatedValue.put("bucket_id", 1);
			updatedValue.put("data", str);
			// 5*60*1000 = 300000 ms, so insertTime is set to five minutes before now.
			updatedValue.put("insertTime",System.currentTimeMillis()-5*60*1000);
            DBObject updateSetValue=new BasicDBObject("$set",updatedValue);
            // The upsert flag is true and multi is false, so at most one document is written. The
            // count from getN is discarded.
            collection.update(new BasicDBObject("_id",new ObjectId("222228d07ebb953664a0ee03")),updateSetValue,true,false).getN();
			} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// mongo stays null if the constructor threw, so close is only called on a client that
			// was made.
			if (mongo != null) {
				mongo.close();
			}
		}
	}
}
