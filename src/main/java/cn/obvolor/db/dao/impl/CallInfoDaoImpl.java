/*
 * Reads and maintains raw call records in the call_info_tab MongoDB collection. findNew pages
 * through records that have no dealFlag yet and decompresses each gzip data payload to text.
 * updateDealFlag then marks one record by _id so that later findNew calls skip it, and delete
 * removes every record carrying a given dealFlag value. Each query and update method ends with
 * conn.destory on the inherited mongo and db in a finally block.
 */
package cn.obvolor.db.dao.impl;

import cn.obvolor.commom.GZipUtils;
import cn.obvolor.db.dao.CallInfoDao;
import cn.obvolor.db.entity.CallInfoBaseNewEntity;
import cn.obvolor.db.entity.DBIndex;
import cn.obvolor.dto.CallListDTO;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.ServerAddress;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.bson.types.ObjectId;

/**
 *
 * call_info_tab mongodb操作
 *
 */
public class CallInfoDaoImpl  extends BaseCallDAO implements CallInfoDao{
	 private Logger logger =  Logger.getLogger(getClass());
	 final String CALL_INFO_TAB="call_info_tab";
	 
	 public CallInfoDaoImpl(List<ServerAddress> serverList, String mongodatabase){
		   super( serverList,  mongodatabase);
	 }
	 
	/**
	 * Returns the driver's text rendering of the first matching document. Returns an empty string
	 * when nothing matches or the query throws.
	 */
	public String findbysidReporter(String sidReporter) {
		try {
			DBCollection collection = db.getCollection(CALL_INFO_TAB);
			DBCursor cur = null;
			BasicDBObject dbo = new BasicDBObject();
			dbo.put("sidReporter", sidReporter);
			cur=collection.find(dbo).limit(1); 
			if(cur.hasNext()){
				return cur.next().toString();
			}
		} catch (Exception e) {
			logger.error("根据"+sidReporter+"获取话务原始数据的时候：", e);
			return "";
		} finally{
			conn.destory(mongo, db);
		}
		return "";
	}
	/**
	 * remove deletes every document with this dealFlag, not just one.
	 */
	public boolean delete(int dealFlag){
		try {
			DBCollection collection = db.getCollection(CALL_INFO_TAB);
			collection.remove(new BasicDBObject("dealFlag",dealFlag));
		} catch (Exception e) {
			logger.error("批量删除话务原始数据的时候：", e);
			return false;
		} finally{
			conn.destory(mongo, db);
		}
		return true;
	} 
	/**
	 * The ascending insertTime index serves findNew's range filter and its sort.
	 */
	public void createIndex() {
		BasicDBObject insertTime = new BasicDBObject();
		insertTime.put("insertTime", 1);
		List<DBIndex> list = new ArrayList<DBIndex>();
		
		list.add(new DBIndex("insertTime_1",insertTime,false));
		createIndex(CALL_INFO_TAB, list);
	}
	/**
	 * Pages through unprocessed records (no dealFlag) newer than time, oldest first, up to
	 * pageSize of them; a full page also takes the rest of its last insertTime, as the next page
	 * starts after that time.
	 */
	public  CallListDTO findNew(int pageSize, long time) {
		CallListDTO callDTO= new CallListDTO();
		try {
			DBCollection collection = db.getCollection(CALL_INFO_TAB);
			DBCursor cur = null;
			BasicDBObject dbo = new BasicDBObject();
			dbo.put("insertTime", new BasicDBObject("$gt", time));
			// A null match also selects documents with no dealFlag field at all, so only records
			// given a flag by updateDealFlag drop out.
			dbo.put("dealFlag", null);
			cur=collection.find(dbo).sort(new BasicDBObject("insertTime",1)).limit(pageSize);
			List<DBObject> list = cur.toArray(); 
			// Example with pageSize 3, time 4 and insertTimes 5,6,6,6: the first query returns
			// 5,6,6. The second query has no limit and spans over 4 up to at most 6, so it returns
			// all four. The next call, starting after 6, then misses none.
			if(!list.isEmpty()&&list.size()==pageSize){
				dbo.put("insertTime", new BasicDBObject("$gt", time).append("$lte", list.get(pageSize-1).get("insertTime")));
				list = collection.find(dbo).sort(new BasicDBObject("insertTime",1)).toArray();
			}
			// Starts at time, so an empty page hands the same position back to the caller.
			long lastTime=time;
			int count=0;
			 //数组的上限设置为pageSize,方式自动扩大容量
		    List<CallInfoBaseNewEntity> callList = new ArrayList<CallInfoBaseNewEntity>(pageSize); 
			for(DBObject dbobject:list){
				CallInfoBaseNewEntity cEntity= new CallInfoBaseNewEntity();
				cEntity.set_id(dbobject.get("_id")+"");
				cEntity.setBucket_id(dbobject.get("bucket_id")+"");
				Object insertTime=dbobject.get("insertTime");
				// The list is sorted ascending, so lastTime ends at the largest insertTime. A
				// missing insertTime counts as 0.
				lastTime=Long.parseLong(insertTime==null?"0":insertTime.toString());
				cEntity.setInsertTime(lastTime);
				byte[] databyte=(byte[]) dbobject.get("data");
				// Records without data still advance lastTime but are left out of callList and
				// count. count can therefore be smaller than the list size.
				if(databyte!=null){
					byte[] data= GZipUtils.decompress(databyte);
					// Decodes with the platform default charset, then strips one trailing NUL
					// character.
					String endData= new String(data);
					if(endData.endsWith("\0")){
						endData=endData.substring(0,endData.length()-1);
					}
					cEntity.setData(endData);
					callList.add(cEntity);
					count++;
				}
			}
				callDTO.setLastTime(lastTime);
				callDTO.setCount(count);
				callDTO.setCallList(callList);
		} catch (Exception e) {
			// On failure the DTO is returned with none of its setters called.
			logger.error("获取最新话务挂机数据的时候：", e);
		} finally{
			conn.destory(mongo, db);
		}
		return callDTO;
	}
	public boolean updateDealFlag(String _id,int dealFlag){
		try {
			DBCollection collection = db.getCollection(CALL_INFO_TAB);
			DBObject updatedValue = new BasicDBObject();
			updatedValue.put("dealFlag", dealFlag);
			DBObject updateSetValue = new BasicDBObject("$set", updatedValue);
			// An _id that is not valid ObjectId text throws, which is caught and returns false.
			// With upsert false, an unknown _id changes nothing.
			collection.update(new BasicDBObject("_id", new ObjectId(_id)), 
					updateSetValue, false,false);
		} catch (Exception e) {
			logger.error(" updateDealFlag： "+_id, e);
			return false;
		} finally{
			conn.destory(mongo, db);
		}
		return true;
	}
}
