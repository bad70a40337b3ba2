/*
 * Base for DAOs on the ConnCall client. The constructor obtains the shared client and opens the
 * named database. createIndex builds indexes on one collection from a list of DBIndex descriptors.
 */
package cn.obvolor.db.dao.impl;

import cn.obvolor.db.ConnCall;
import cn.obvolor.db.entity.DBIndex;

import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.Mongo;
import com.mongodb.ServerAddress;

import java.util.List;

import org.apache.log4j.Logger;

public class BaseCallDAO {
	protected Logger logger = Logger.getLogger(getClass());
	protected ConnCall conn = ConnCall.getInstace();
	protected Mongo mongo = null;
	protected DB db = null;

	public BaseCallDAO(List<ServerAddress> serverList, String mongodatabase) {
		mongo = conn.getMongo(serverList);
		// If getMongo returned null, getDB catches the resulting NullPointerException and returns
		// null, so db stays null and later collection calls fail.
		db = conn.getDB(mongo, mongodatabase);

	}

	public void createIndex(String tab, List<DBIndex> indexlist) {
		DBCollection collection = db.getCollection(tab);
		for (DBIndex bindex : indexlist) {
			if (bindex.isUnique()) {
				try {
					// The third argument makes the index unique; a failure such as existing
					// duplicate keys is logged and the loop goes on to the next descriptor.
					collection.ensureIndex(bindex.getBasico(), bindex.getIndexname(), true);
				} catch (Exception e) {
					logger.error(new StringBuilder("表").append(tab).append("创建索引的时候：").toString(), e);
				}
			} else {
				// An exception from a non-unique index is not caught here, so it stops the loop
				// and reaches the caller.
				collection.createIndex(bindex.getBasico());
			}
		}
	}

}
