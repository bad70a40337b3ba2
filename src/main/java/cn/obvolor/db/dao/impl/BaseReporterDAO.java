/*
 * Base for DAOs on the ConnReporter client, such as CallInfoBackDaoImpl. The constructor gets the
 * shared client and opens the named database. createIndex applies a list of DBIndex descriptors to
 * one collection.
 */
package cn.obvolor.db.dao.impl;

import cn.obvolor.db.ConnReporter;
import cn.obvolor.db.entity.DBIndex;

import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.Mongo;
import com.mongodb.ServerAddress;

import java.util.List;

import org.apache.log4j.Logger;

public class BaseReporterDAO {
	protected Logger logger = Logger.getLogger(getClass());
	protected ConnReporter conn = ConnReporter.getInstace();
	protected Mongo mongo = null;
	protected DB db = null;

	public BaseReporterDAO(List<ServerAddress> serverList, String mongodatabase) {
		mongo = conn.getMongo(serverList);
		// When the client could not be built, getDB swallows the NullPointerException and db is
		// left null.
		db = conn.getDB(mongo, mongodatabase);

	}

	public void createIndex(String tab, List<DBIndex> indexlist) {
		DBCollection collection = db.getCollection(tab);
		for (DBIndex bindex : indexlist) {
			if (bindex.isUnique()) {
				try {

					// Passing true creates a unique index under the descriptor's name; errors are
					// logged per descriptor, and processing continues with the rest of the list.
					collection.ensureIndex(bindex.getBasico(), bindex.getIndexname(), true);

				} catch (Exception e) {
					logger.error(new StringBuilder("表").append(tab).append("创建索引的时候：").toString(), e);
				}
			} else {
				// Non-unique indexes have no try block, so an error here ends the loop and is
				// thrown to the caller.
				collection.createIndex(bindex.getBasico());
			}
		}

	}

}
