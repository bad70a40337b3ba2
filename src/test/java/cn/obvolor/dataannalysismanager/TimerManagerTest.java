/*
 * Checks that the delete task started by TimerManager removes only the call_info_tab records
 * marked dealFlag 1. It inserts two marked records and one unmarked record, sets the timer two
 * seconds ahead and polls for up to 30 s.
 */
package cn.obvolor.dataannalysismanager;

import static org.junit.Assert.assertEquals;

import cn.obvolor.StandIn;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;

import java.util.Calendar;

import org.junit.Test;

public class TimerManagerTest {

	@Test
	public void deleteTaskRemovesTheUsedRecordsOnly() throws Exception {
		DBCollection tab = StandIn.CALL.getCollection("call_info_tab");
		tab.insert(new BasicDBObject("bucket_id", "timer").append("dealFlag", 1));
		tab.insert(new BasicDBObject("bucket_id", "timer").append("dealFlag", 1));
		tab.insert(new BasicDBObject("bucket_id", "timer").append("insertTime", System.currentTimeMillis()));

		Calendar at = Calendar.getInstance();
		at.add(Calendar.SECOND, 2);
		// A period of 24*60 minutes keeps a second run out of the test.
		new TimerManager(StandIn.SERVERS, "call", StandIn.SERVERS, "report", 24 * 60, at.get(Calendar.HOUR_OF_DAY),
				at.get(Calendar.MINUTE), at.get(Calendar.SECOND));
		// the task waits 10 s before it deletes
		BasicDBObject used = new BasicDBObject("bucket_id", "timer").append("dealFlag", 1);
		for (int i = 0; i < 60 && tab.count(used) > 0; i++) {
			Thread.sleep(500);
		}
		assertEquals(0, tab.count(used));
		// Only the unmarked record with bucket_id timer is left.
		assertEquals(1, tab.count(new BasicDBObject("bucket_id", "timer")));
	}
}
