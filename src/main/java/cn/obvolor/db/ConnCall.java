/*
 * Lazily builds one Mongo client, shared process-wide, from the first server list passed in, and
 * sets slaveOk on it. Databases are handed out from that client, and later calls reuse it and
 * ignore their server list.
 */
package cn.obvolor.db;

import com.mongodb.DB;
import com.mongodb.Mongo;
import com.mongodb.ServerAddress;

import java.util.List;

public class ConnCall {
	private static ConnCall conn = null;

	private ConnCall() {
	}

	public synchronized static ConnCall getInstace() {
		if (conn == null) {
			conn = new ConnCall();
		}
		return conn;
	}

	private static Mongo mongo = null;

	public Mongo getMongo(List<ServerAddress> serverList) {
		try {

			if (mongo == null) {
				mongo = new Mongo(serverList);
				mongo.slaveOk();
			}
			return mongo;
		} catch (Exception ex) {
			// If construction throws, mongo is still null here, so nothing is closed and the
			// method returns null.
			if (mongo != null) {
				mongo.close();
			}
			ex.printStackTrace();
		}
		return null;
	}

	public DB getDB(Mongo mongo, String mongodatabase) {
		try {
			return mongo.getDB(mongodatabase);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public void destory(Mongo mongo, DB db) {

	}

}
