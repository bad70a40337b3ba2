/*
 * Base for DAOs on the ConnCount client. The constructor fetches the shared client and opens the
 * named database. createIndex walks a list of DBIndex descriptors and builds each one on the given
 * collection.
 */
package cn.obvolor.db.dao.impl;

import cn.obvolor.db.ConnCount;
import cn.obvolor.db.entity.DBIndex;

import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.Mongo;
import com.mongodb.ServerAddress;

import java.util.List;

import org.apache.log4j.Logger;

public class BaseCountDAO {

	protected Logger logger = Logger.getLogger(getClass());
	protected ConnCount conn = ConnCount.getInstace();
	protected Mongo mongo = null;
	protected DB db = null;

	public BaseCountDAO(List<ServerAddress> serverList, String mongodatabase) {
		mongo = conn.getMongo(serverList);
		// A null client from getMongo makes getDB return null after catching the
		// NullPointerException, leaving db null for subclasses.
		db = conn.getDB(mongo, mongodatabase);

	}

	public void createIndex(String tab, List<DBIndex> indexlist) {
		DBCollection collection = db.getCollection(tab);
		for (DBIndex bindex : indexlist) {
			if (bindex.isUnique()) {
				try {
					// A unique index is created under its descriptor's name; any failure is logged
					// and the next descriptor is still processed.
					collection.ensureIndex(bindex.getBasico(), bindex.getIndexname(), true);
				} catch (Exception e) {
					logger.error(new StringBuilder("表").append(tab).append("创建索引的时候：").toString(), e);
				}
			} else {
				// A failure here is not caught, so the remaining descriptors are skipped and the
				// exception propagates.
				collection.createIndex(bindex.getBasico());
			}
		}
	}

}
