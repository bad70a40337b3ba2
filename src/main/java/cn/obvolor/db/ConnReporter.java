/*
 * Keeps its own lazily built, process-wide Mongo client from the first server list given, reused
 * by every later call whatever list they pass. getDB and getMongo print any failure and return
 * null.
 */
package cn.obvolor.db;

import com.mongodb.DB;
import com.mongodb.Mongo;
import com.mongodb.ServerAddress;

import java.util.List;

public class ConnReporter {
	private static ConnReporter conn = null;
	private ConnReporter() {
	}
	public synchronized static ConnReporter getInstace() {
		if (conn == null) {
			conn = new ConnReporter();
		}
		return conn;
	}
	private static Mongo mongo = null;
	public Mongo getMongo(List<ServerAddress> serverList) {
		try {

			if (mongo == null) {
				mongo = new Mongo(serverList);
			}
			return mongo;
		} catch (Exception ex) {
			if (mongo != null) {
				mongo.close();
			}
			ex.printStackTrace();
		}
		return null;
	}

	public DB getDB(Mongo mongo,String mongodatabase) {
		try {

			return mongo.getDB(mongodatabase);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	public void destory(Mongo mongo,DB db) {
		
		
		// This only clears the parameter, so the shared client stays open across calls from
		// CallInfoBackDaoImpl.
		db=null;
	}
}
