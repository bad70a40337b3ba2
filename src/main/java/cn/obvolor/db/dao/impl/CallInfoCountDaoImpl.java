/*
 * Stores per-call quality statistics in the call_info_count_tab MongoDB collection, with one
 * document per sid, and defines that collection's indexes. save merges either the caller's or the
 * called party's metrics into the sid's document by upsert. The two sides of a call can therefore
 * arrive in separate calls, in any order, and still end up in one document under caller_ and
 * called_ prefixed keys. The collection comes from the inherited db field, and every save passes
 * the inherited mongo and db to conn.destory in a finally block, whether or not the write
 * succeeded.
 */
package cn.obvolor.db.dao.impl;

import cn.obvolor.db.dao.CallInfoCountDao;
import cn.obvolor.db.entity.CallInfoCountEntity;
import cn.obvolor.db.entity.DBIndex;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.ServerAddress;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CallInfoCountDaoImpl extends BaseCountDAO implements CallInfoCountDao {

	 private Logger logger =  Logger.getLogger(getClass());
	 
	 /**
	  * Collection name shared by save and createIndex, so both always work on the same collection.
	  */
	 final String CALL_INFO_COUNT_TAB="call_info_count_tab";
	 
	 public CallInfoCountDaoImpl(List<ServerAddress> serverList, String mongodatabase){
		   super( serverList,  mongodatabase);
	 }
	/**
	 * iscaller only chooses the key prefix. Both branches read the same getters, so one entity
	 * carries one side's data per call. Returns false after logging any exception, and true
	 * otherwise.
	 */
	public boolean save(boolean iscaller, String sid, CallInfoCountEntity callInfoCount){
		try {
			DBCollection collection = db.getCollection(CALL_INFO_COUNT_TAB);
			DBObject updatedValue = new BasicDBObject();
			if (iscaller) {
				updatedValue.put("caller_device", callInfoCount.getCall_device());
				updatedValue.put("caller_net", callInfoCount.getCall_net());
				updatedValue.put("caller_isp", callInfoCount.getCall_isp());
				updatedValue.put("caller_domain", callInfoCount.getCall_domain());
				updatedValue.put("caller_usertype", callInfoCount.getCall_usertype());
				updatedValue.put("caller_disconned_ret", callInfoCount.getCall_disconned_ret());
				updatedValue.put("caller_video_delay", callInfoCount.getCall_video_delay());
				updatedValue.put("caller_audio_delay", callInfoCount.getCall_audio_delay());
				updatedValue.put("caller_v_after_fec_recover_loss_r", callInfoCount.getCall_v_after_fec_recover_loss_r());
				updatedValue.put("caller_v_original_loss_r", callInfoCount.getCall_v_original_loss_r());
				updatedValue.put("caller_delay_subtraction", callInfoCount.getCall_delay_subtraction());
				updatedValue.put("caller_a_loss_r", callInfoCount.getCall_a_loss_r());
				updatedValue.put("caller_max_bindwidth", callInfoCount.getCall_max_bindwidth());
				updatedValue.put("caller_curr_bindwidth", callInfoCount.getCall_curr_bindwidth());
				updatedValue.put("caller_bitrate", callInfoCount.getCall_bitrate());
				updatedValue.put("caller_limbps", callInfoCount.getCall_limbps());
				updatedValue.put("caller_bwrate_aver", callInfoCount.getCall_bwrate_aver());
				updatedValue.put("caller_connect_time", callInfoCount.getCall_connect_time());				
				updatedValue.put("caller_duration", callInfoCount.getCall_duration());
				updatedValue.put("caller_vf_recover_r", callInfoCount.getCall_vf_recover_r());
				updatedValue.put("caller_vfecratio", callInfoCount.getCall_vfecratio());
				updatedValue.put("caller_a_send", callInfoCount.getCall_a_send());
				updatedValue.put("caller_v_send", callInfoCount.getCall_v_send());
				updatedValue.put("caller_avg", callInfoCount.getCall_avg());
				updatedValue.put("caller_fit", callInfoCount.getCallInfoFit());
				updatedValue.put("caller_fitstate", callInfoCount.getFitstate());
				updatedValue.put("caller_src_node_ip", callInfoCount.getSrc_node_ip());
				updatedValue.put("caller_dest_node_ip", callInfoCount.getDest_node_ip());
			}else {
				updatedValue.put("called_device", callInfoCount.getCall_device());
				updatedValue.put("called_net", callInfoCount.getCall_net());
				updatedValue.put("called_isp", callInfoCount.getCall_isp());
				updatedValue.put("called_domain", callInfoCount.getCall_domain());
				updatedValue.put("called_usertype", callInfoCount.getCall_usertype());
				updatedValue.put("called_disconned_ret", callInfoCount.getCall_disconned_ret());
				updatedValue.put("called_video_delay", callInfoCount.getCall_video_delay());
				updatedValue.put("called_audio_delay", callInfoCount.getCall_audio_delay());
				updatedValue.put("called_v_after_fec_recover_loss_r", callInfoCount.getCall_v_after_fec_recover_loss_r());
				updatedValue.put("called_v_original_loss_r", callInfoCount.getCall_v_original_loss_r());
				updatedValue.put("called_delay_subtraction", callInfoCount.getCall_delay_subtraction());
				updatedValue.put("called_a_loss_r", callInfoCount.getCall_a_loss_r());
				updatedValue.put("called_max_bindwidth", callInfoCount.getCall_max_bindwidth());
				updatedValue.put("called_curr_bindwidth", callInfoCount.getCall_curr_bindwidth());
				updatedValue.put("called_bitrate", callInfoCount.getCall_bitrate());
				updatedValue.put("called_limbps", callInfoCount.getCall_limbps());
				updatedValue.put("called_bwrate_aver", callInfoCount.getCall_bwrate_aver());
				// This branch also writes caller_connect_time. Whichever side reports last sets
				// it, and documents holding only called-side data are still covered by the
				// caller_connect_time index.
				updatedValue.put("caller_connect_time", callInfoCount.getCall_connect_time());
				updatedValue.put("called_duration", callInfoCount.getCall_duration());
				updatedValue.put("called_vf_recover_r", callInfoCount.getCall_vf_recover_r());
				updatedValue.put("called_vfecratio", callInfoCount.getCall_vfecratio());
				updatedValue.put("called_a_send", callInfoCount.getCall_a_send());				
				updatedValue.put("called_v_send", callInfoCount.getCall_v_send());
				updatedValue.put("called_avg", callInfoCount.getCall_avg());
				updatedValue.put("called_fit", callInfoCount.getCallInfoFit());
				updatedValue.put("called_fitstate", callInfoCount.getFitstate());
				updatedValue.put("called_src_node_ip", callInfoCount.getSrc_node_ip());
				updatedValue.put("called_dest_node_ip", callInfoCount.getDest_node_ip());
			}
			// insertTime (epoch milliseconds) and event carry no prefix, so each save overwrites
			// them with the latest report's values.
			updatedValue.put("insertTime", System.currentTimeMillis());
			
			updatedValue.put("event", callInfoCount.getEvent());
			// $set replaces only the listed keys and leaves the other side's fields as they are.
			// Replacing the whole document instead would wipe the earlier side's data.
			DBObject updateSetValue = new BasicDBObject("$set", updatedValue);
			// With upsert true, a document carrying the filter's sid is created when none matches.
			// With multi false, at most one matching document is changed.
			collection.update(new BasicDBObject("sid", sid), updateSetValue, true, false);
		} catch (Exception e) {
			logger.error("话务报告信息保存的dao中：", e);
				return false;
			} finally{
				   conn.destory(mongo, db);
			   }
			// Reached only when nothing threw, because the catch block has already returned false.
			return true;
   }
	/**
	 * Declares an ascending sid index, which matches save's update filter, with true as its third
	 * DBIndex argument. It also declares an ascending caller_connect_time index with false. Actual
	 * creation is left to the inherited createIndex(String, List).
	 */
	public void createIndex() {
		BasicDBObject caller_connect_time = new BasicDBObject();
		caller_connect_time.put("caller_connect_time", 1);
		
		BasicDBObject sid = new BasicDBObject();
		sid.put("sid", 1);
		List<DBIndex> list = new ArrayList<DBIndex>();
		
		list.add(new DBIndex("caller_connect_time_1",caller_connect_time,false));
		list.add(new DBIndex("sid_1",sid,true));
		createIndex(CALL_INFO_COUNT_TAB, list);
	}
}
