package mongodb;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.backend.memory.MemoryDatabase;
import de.bwaldvogel.mongo.bson.Document;

import io.netty.channel.Channel;

/**
 * Stand-in for MongoDB, the program's host, which has no package here: an in-memory server from
 * mongo-java-server bound to 127.0.0.1. Data lives only as long as the process.
 * One fix makes it answer as MongoDB does: after an upsert that inserted a document,
 * getLastError reports n=1 (mongo-java-server 1.41.0 reports 0 for the legacy update message).
 */
public class MongoStandIn {

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
		start(port);
		System.out.println("MongoDB stand-in on 127.0.0.1:" + port);
	}

	public static MongoServer start(int port) {
		MongoServer server = new MongoServer(new MemoryBackend() {
			@Override
			public MemoryDatabase openOrCreateDatabase(String databaseName) {
				return new MemoryDatabase(databaseName, getCursorRegistry()) {
					@Override
					protected void putLastResult(Channel channel, Document result) {
						if (result.containsKey("upserted") && Integer.valueOf(0).equals(result.get("n"))) {
							result.put("n", 1);
						}
						super.putLastResult(channel, result);
					}
				};
			}
		});
		server.bind("127.0.0.1", port);
		return server;
	}
}
