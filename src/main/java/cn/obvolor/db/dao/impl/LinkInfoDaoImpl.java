/*
 * Writes and reads link measurements between node pairs in the link_info_tab MongoDB collection.
 * save bulk-inserts one document per entity, while update upserts each entity's fields into the
 * document found by its sid. DBObjectToLinkInfo turns a stored document back into an entity: it
 * sets missing values to zero and accepts node IPs stored either as dotted text or as numbers.
 * findIP picks the extreme src_node_ip within a connect_time window, a query that the connect_time
 * and src_node_ip indexes from createIndex serve. save and update end with conn.destory on the
 * inherited mongo and db in a finally block.
 */
package cn.obvolor.db.dao.impl;

import cn.obvolor.commom.DataTypesConvert;
import cn.obvolor.db.dao.LinkInfoDao;
import cn.obvolor.db.entity.DBIndex;
import cn.obvolor.db.entity.LinkInfoEntity;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.ServerAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class LinkInfoDaoImpl extends BaseCountDAO implements LinkInfoDao {

	private Logger logger = Logger.getLogger(getClass());

	final String LINK_INFO_TAB = "link_info_tab";

	public LinkInfoDaoImpl(List<ServerAddress> serverList, String mongodatabase) {
		super(serverList, mongodatabase);
	}

	/**
	 * Every entity becomes a new document, and sid is not checked against existing data, so saving
	 * the same sid twice stores two documents. A null list throws inside the try and returns
	 * false.
	 */
	public boolean save(List<LinkInfoEntity> entityList) {
		DBCollection collection = db.getCollection(LINK_INFO_TAB);
		try {
			List<DBObject> listdb = new ArrayList<DBObject>();
			boolean flag = false;
			for (LinkInfoEntity entity : entityList) {
				DBObject updatedValue = new BasicDBObject();
				updatedValue.put("sid", entity.getSid());
				updatedValue.put("pathid", entity.getPathid());
				updatedValue.put("src_node_id", entity.getSrc_node_id());
				updatedValue.put("src_net_type", entity.getSrc_net_type());
				updatedValue.put("src_isp_index", entity.getSrc_isp_index());
				updatedValue.put("src_domain_index", entity.getSrc_domain_index());
				updatedValue.put("dest_node_id", entity.getDest_node_id());
				updatedValue.put("dest_net_type", entity.getDest_net_type());
				updatedValue.put("dest_isp_index", entity.getDest_isp_index());
				updatedValue.put("dest_domain_index", entity.getDest_domain_index());
				updatedValue.put("delay", entity.getDelay());
				updatedValue.put("detect_delay", entity.getDetect_delay());
				updatedValue.put("lost_r", entity.getLost_r());
				updatedValue.put("detect_lost_r", entity.getDetect_lost_r());

				updatedValue.put("connect_time", entity.getConnect_time());
				updatedValue.put("duration", entity.getDuration());
				updatedValue.put("src_node_ip", entity.getSrc_node_ip());
				updatedValue.put("dest_node_ip", entity.getDest_node_ip());
				updatedValue.put("detect_time", entity.getDetect_time());
				listdb.add(updatedValue);
				flag = true;
			}
			// flag is set only after at least one document has been built, so an empty entityList
			// makes no insert call and still returns true.
			if (flag) {
				collection.insert(listdb);
			}

		} catch (Exception e) {
			logger.error("link 统计信息入库的dao中：", e);
			return false;
		} finally {
			conn.destory(mongo, db);
		}
		return true;
	}

	/**
	 * Makes one round trip per entity. sid is not part of $set, but upsert copies it from the
	 * filter into any newly created document. multi false changes only one document even when save
	 * has stored several with that sid. If an exception occurs partway through, the entities
	 * before it stay written and the method returns false.
	 */
	public boolean update(List<LinkInfoEntity> entityList) {
		DBCollection collection = db.getCollection(LINK_INFO_TAB);
		try {
			for (LinkInfoEntity entity : entityList) {
				DBObject updatedValue = new BasicDBObject();
				updatedValue.put("pathid", entity.getPathid());
				updatedValue.put("src_node_id", entity.getSrc_node_id());
				updatedValue.put("src_net_type", entity.getSrc_net_type());
				updatedValue.put("src_isp_index", entity.getSrc_isp_index());
				updatedValue.put("src_domain_index", entity.getSrc_domain_index());
				updatedValue.put("dest_node_id", entity.getDest_node_id());
				updatedValue.put("dest_net_type", entity.getDest_net_type());
				updatedValue.put("dest_isp_index", entity.getDest_isp_index());
				updatedValue.put("dest_domain_index", entity.getDest_domain_index());
				updatedValue.put("delay", entity.getDelay());
				updatedValue.put("detect_delay", entity.getDetect_delay());
				updatedValue.put("lost_r", entity.getLost_r());
				updatedValue.put("detect_lost_r", entity.getDetect_lost_r());
				updatedValue.put("connect_time", entity.getConnect_time());
				updatedValue.put("duration", entity.getDuration());
				updatedValue.put("src_node_ip", entity.getSrc_node_ip());
				updatedValue.put("dest_node_ip", entity.getDest_node_ip());
				updatedValue.put("detect_time", entity.getDetect_time());
				DBObject updateSetValue = new BasicDBObject("$set", updatedValue);
				collection.update(new BasicDBObject("sid", entity.getSid()), updateSetValue, true, false);
			}
		} catch (Exception e) {
			logger.error("link 统计信息入库的dao中：", e);
			return false;
		} finally {
			conn.destory(mongo, db);
		}
		return true;
	}

	/**
	 * Drains the cursor in its own order and converts each document with DBObjectToLinkInfo.
	 */
	private List<LinkInfoEntity> dbCursorTOList(DBCursor cur) {
		List<LinkInfoEntity> list = new ArrayList<LinkInfoEntity>();
		while (cur.hasNext()) {
			LinkInfoEntity linkinfo = DBObjectToLinkInfo(cur.next());
			list.add(linkinfo);
		}
		return list;
	}

	private LinkInfoEntity DBObjectToLinkInfo(DBObject dbo) {
		String ipRegex = "(((\\d{1,2})|(1\\d{2})|(2[0-4]\\d)|(25[0-5]))\\.){3}((\\d{1,2})|(1\\d{2})|(2[0-4]\\d)|(25[0-5]))";
		LinkInfoEntity linkinfo = new LinkInfoEntity();
		linkinfo.setSid(dbo.get("sid") + "");
		// Each integer field falls back to "0" when absent. A present value whose text is not an
		// integer, such as a double rendered as "1.5", makes parseInt throw NumberFormatException,
		// which reaches the caller.
		linkinfo.setPathid(Integer.parseInt(dbo.get("pathid") == null ? "0" : dbo.get("pathid").toString()));
		linkinfo.setSrc_node_id(Integer.parseInt(dbo.get("src_node_id") == null ? "0" : dbo.get("src_node_id").toString()));
		linkinfo.setSrc_net_type(Integer.parseInt(dbo.get("src_net_type") == null ? "0" : dbo.get("src_net_type").toString()));
		linkinfo.setSrc_isp_index(Integer.parseInt(dbo.get("src_isp_index") == null ? "0" : dbo.get("src_isp_index").toString()));
		linkinfo.setSrc_domain_index(Integer
				.parseInt(dbo.get("src_domain_index") == null ? "0" : dbo.get("src_domain_index").toString()));
		linkinfo.setDest_node_id(Integer.parseInt(dbo.get("dest_node_id") == null ? "0" : dbo.get("dest_node_id")
				.toString()));
		linkinfo.setDest_net_type(Integer.parseInt(dbo.get("dest_net_type") == null ? "0" : dbo.get("dest_net_type")
				.toString()));
		linkinfo.setDest_isp_index(Integer.parseInt(dbo.get("dest_isp_index") == null ? "0" : dbo.get("dest_isp_index")
				.toString()));
		linkinfo.setDest_domain_index(Integer.parseInt(dbo.get("dest_domain_index") == null ? "0" : dbo.get(
				"dest_domain_index").toString()));
		linkinfo.setDelay(Integer.parseInt(dbo.get("delay") == null ? "0" : dbo.get("delay").toString()));
		linkinfo.setDetect_delay(Integer.parseInt(dbo.get("detect_delay") == null ? "0" : dbo.get("detect_delay")
				.toString()));
		// Loss rates are parsed as float, so a stored "0.25" or an integer "1" both work, and
		// missing values become 0.0.
		linkinfo.setLost_r(Float.parseFloat(dbo.get("lost_r") == null ? "0" : dbo.get("lost_r").toString()));
		linkinfo.setDetect_lost_r(Float.parseFloat(dbo.get("detect_lost_r") == null ? "0" : dbo.get("detect_lost_r")
				.toString()));

		// Dotted IPv4 text is converted to int; otherwise the stored value is already numeric
		if (Pattern.compile(ipRegex).matcher(dbo.get("src_node_ip") + "").matches()) {
			linkinfo.setSrc_node_ip(DataTypesConvert.ipToInt(dbo.get("src_node_ip").toString()));
		} else {
			// A missing IP renders as "null", which fails the pattern and lands here as 0. A
			// numeric value such as 12345 has no dots and is parsed directly, so it must fit in an
			// int.
			linkinfo.setSrc_node_ip(Integer.parseInt(dbo.get("src_node_ip") == null ? "0" : dbo.get("src_node_ip") + ""));
		}
		if (Pattern.compile(ipRegex).matcher(dbo.get("dest_node_ip") + "").matches()) {
			linkinfo.setDest_node_ip(DataTypesConvert.ipToInt(dbo.get("dest_node_ip").toString()));
		} else {
			linkinfo.setDest_node_ip(Integer.parseInt(dbo.get("dest_node_ip") == null ? "0" : dbo.get("dest_node_ip") + ""));
		}
		// The time fields are parsed as long, so millisecond values beyond the int range are kept
		// intact.
		linkinfo.setDetect_time((Long.parseLong(dbo.get("detect_time") == null ? "0" : dbo.get("detect_time").toString())));
		linkinfo.setConnect_time(Long.parseLong((dbo.get("connect_time") == null ? "0" : dbo.get("connect_time").toString())));
		linkinfo.setDuration((Long.parseLong((dbo.get("duration") == null ? "0" : dbo.get("duration").toString()))));

		return linkinfo;
	}
	/**
	 * Declares three ascending indexes, all with false as the third DBIndex argument. connect_time
	 * and src_node_ip back findIP's filter and sort, and dest_node_ip supports lookups by
	 * destination.
	 */
	public void createIndex() {	
		List<DBIndex> list = new ArrayList<DBIndex>();
		
		BasicDBObject connect_time = new BasicDBObject();
		connect_time.put("connect_time", 1);
		BasicDBObject src_node_ip = new BasicDBObject();
		src_node_ip.put("src_node_ip", 1);
		BasicDBObject dest_node_ip = new BasicDBObject();
		dest_node_ip.put("dest_node_ip", 1);
		
		list.add(new DBIndex("connect_time_1",connect_time,false));
		list.add(new DBIndex("src_node_ip_1",src_node_ip,false));
		list.add(new DBIndex("dest_node_ip_1",dest_node_ip,false));
		createIndex(LINK_INFO_TAB, list);
	}
	/**
	 * Note the argument order, with endTime first. The window is startTime inclusive to endTime
	 * exclusive. orderby is the sort direction: 1 returns the smallest src_node_ip and -1 the
	 * largest. Only src_node_ip is projected.
	 */
	public int findIP(long endTime,long startTime,int orderby){
		DBCollection collection = db.getCollection(LINK_INFO_TAB);
		DBCursor dbc = null;
		BasicDBObject fields = new BasicDBObject();
		fields.put("src_node_ip", 1);
		// Stays "0" when no document falls in the window, so 0 is returned.
		String srcNodeIp = "0";
		BasicDBObject dbo = new BasicDBObject();
		dbo.append("connect_time", new BasicDBObject("$gte", startTime).append("$lt",endTime));
		dbc = collection.find(dbo, fields).sort(new BasicDBObject("src_node_ip", orderby)).limit(1);
		if(dbc.hasNext()){
			// A matched document without src_node_ip throws NullPointerException here, and dotted
			// text makes parseInt throw. With no try block in this method, these exceptions go
			// straight to the caller.
			srcNodeIp = dbc.next().get("src_node_ip").toString();
		}
		return Integer.parseInt(srcNodeIp);
	}
}
