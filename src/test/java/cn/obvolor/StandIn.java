package cn.obvolor;

import cn.obvolor.commom.GZipUtils;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import java.util.Arrays;
import java.util.List;

import mongodb.MongoStandIn;

/**
 * The one MongoDB stand-in of the test run (the Conn* singletons keep their first client), on the
 * port that the test datapro.txt names, and the program started once against it.
 */
public class StandIn {
	private static final int PORT = 27117;
	public static final List<ServerAddress> SERVERS;
	public static final DB CALL;
	public static final DB REPORT;
	private static boolean programStarted = false;

	static {
		// The server starts before any client connects and is never stopped; it lasts as long as
		// the test JVM.
		MongoStandIn.start(PORT);
		try {
			SERVERS = Arrays.asList(new ServerAddress("127.0.0.1", PORT));
			MongoClient client = new MongoClient(SERVERS.get(0));
			CALL = client.getDB("call");
			REPORT = client.getDB("report");
		} catch (Exception e) {
			// A failed start fails class initialisation, so every test that uses StandIn errors
			// out.
			throw new IllegalStateException(e);
		}
	}

	/** StartUp.main with the statistics flag, reading the datapro.txt and config.txt of test-classes */
	public static synchronized void startProgram() throws Exception {
		// The lock and the flag start the program once per JVM, whichever test class runs first.
		if (!programStarted) {
			StartUp.main(new String[] { "1" });
			programStarted = true;
		}
	}

	/** Stores a raw record in call_info_tab as the client does and gives its _id */
	public static Object feed(String data) throws Exception {
		// The record has no dealFlag, so it counts as not yet used.
		DBObject record = new BasicDBObject("bucket_id", 1).append("data", GZipUtils.compress(data.getBytes("UTF-8")))
				.append("insertTime", System.currentTimeMillis());
		CALL.getCollection("call_info_tab").insert(record);
		return record.get("_id");
	}

	/** The first document matching query, waiting for it at most the given seconds */
	public static DBObject await(DBCollection tab, DBObject query, int seconds) throws InterruptedException {
		DBObject found = tab.findOne(query);
		// Polls every 500 ms. It gives null on timeout instead of failing.
		for (int i = 0; i < seconds * 2 && found == null; i++) {
			Thread.sleep(500);
			found = tab.findOne(query);
		}
		return found;
	}

	public static String gunzip(Object data) throws Exception {
		// The field must be a byte[], or a ClassCastException is thrown.
		return new String(GZipUtils.decompress((byte[]) data), "UTF-8");
	}
}
