/*
 * Lazily builds one process-wide Mongo client from the first server list passed in, separate from
 * ConnCall's because each class keeps its own static field. Databases are handed out from it, and
 * failures are printed and turned into null.
 */
package cn.obvolor.db;

import com.mongodb.DB;
import com.mongodb.Mongo;
import com.mongodb.ServerAddress;

import java.util.List;

public class ConnCount {
	private static ConnCount conn = null;
	private ConnCount() {
	}
	public synchronized static ConnCount getInstace() {
		if (conn == null) {
			conn = new ConnCount();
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
		db=null;
	}
}
