/*
 * Runs Test.main with the host and port of StandIn's server and checks that the document it writes
 * to flash_info_tab in database flashdata has bucket_id 1 and an event_login line.
 */
package cn.obvolor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obvolor.StandIn;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import org.bson.types.ObjectId;

public class TestMainTest {

	@org.junit.Test
	public void mainWritesItsDocumentToTheGivenServer() {
		Test.main(new String[] { "127.0.0.1", String.valueOf(StandIn.SERVERS.get(0).getPort()) });
		DBObject written = StandIn.CALL.getMongo().getDB("flashdata").getCollection("flash_info_tab")
				.findOne(new BasicDBObject("_id", new ObjectId("222228d07ebb953664a0ee03")));
		assertEquals(1, written.get("bucket_id"));
		assertTrue(((String) written.get("data")).contains("eventtype=event_login"));
	}
}
