/*
 * Calls the DAO classes directly against StandIn's MongoDB server. It covers report save and
 * read-back, merging caller and called counts under one sid, link records and findIP, paging raw
 * call records by insert time, and the base64 backup. The count and link tests use database count,
 * and the paging test uses its own database.
 */
package cn.obvolor.db.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.obvolor.StandIn;
import cn.obvolor.commom.GZipUtils;
import cn.obvolor.db.entity.CallInfoBaseNewEntity;
import cn.obvolor.db.entity.CallInfoCountEntity;
import cn.obvolor.db.entity.LinkInfoEntity;
import cn.obvolor.dto.CallAndGetPath;
import cn.obvolor.dto.CallListDTO;

import com.alibaba.fastjson.JSONObject;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DaoTest {

	/**
	 * Builds a base log with recordCount and one line stored under the key "1".
	 */
	private JSONObject baseLog(String line) {
		JSONObject baselog = new JSONObject();
		baselog.put("recordCount", 2);
		baselog.put("1", line);
		return baselog;
	}

	@Test
	public void reportSaveFallsBackToUpdateAndFindCallLogReadsItBack() {
		ReportDaoImpl dao = new ReportDaoImpl(StandIn.SERVERS, "report");
		// The sid index made here is what turns the second insert into an update.
		dao.createIndex();
		String getpath = "{\"relay_info\":\"relay-2\"}";
		assertTrue(dao.save(true, "report_1", "", null, "", false, false, "", baseLog("eventtype=event logIndex=0 time=x"), 6, "first", true));
		// the unique sid index refuses the second insert, so it is written by the update
		assertTrue(dao.save(true, "report_1", getpath, null, "", false, false, "", baseLog("eventtype=event logIndex=7 time=y"), 5, "second", true));
		DBCollection tab = StandIn.REPORT.getCollection("report_tab");
		// There is one document despite two saves, and it holds the later callState 5.
		assertEquals(1, tab.count(new BasicDBObject("sid", "report_1")));
		assertEquals(5, tab.findOne(new BasicDBObject("sid", "report_1")).get("callState"));

		CallAndGetPath back = dao.findCallLog("report_1");
		// The read-back gives the base log and getpath text from the second save.
		assertEquals("eventtype=event logIndex=7 time=y", JSONObject.parseObject(back.getCallLog()).getString("1"));
		assertEquals(getpath, back.getGetpathLog());

		// the update path creates a report that is not there yet
		assertTrue(dao.save(false, "report_2", "", null, "", false, false, "", baseLog("eventtype=event logIndex=0 time=x"), 6, "", false));
		assertNotNull(tab.findOne(new BasicDBObject("sid", "report_2")));
	}

	@Test
	public void callerAndCalledCountsOfOneSidMergeInOneDocument() throws Exception {
		// Uses database count, not the call database that the program reads.
		CallInfoCountDaoImpl dao = new CallInfoCountDaoImpl(StandIn.SERVERS, "count");
		dao.createIndex();
		CallInfoCountEntity caller = new CallInfoCountEntity();
		caller.setCall_device(3);
		CallInfoCountEntity called = new CallInfoCountEntity();
		called.setCall_device(4);
		assertTrue(dao.save(true, "count_1", caller));
		// The caller save sets caller_device and the called save sets called_device, both on sid
		// count_1.
		assertTrue(dao.save(false, "count_1", called));
		DBCollection tab = StandIn.CALL.getMongo().getDB("count").getCollection("call_info_count_tab");
		// the writes are unacknowledged, so they are awaited
		DBObject merged = StandIn.await(tab, new BasicDBObject("sid", "count_1").append("called_device", 4), 5);
		assertEquals(3, merged.get("caller_device"));
		// A single document shows that the second save merged into the first.
		assertEquals(1, tab.count(new BasicDBObject("sid", "count_1")));
	}

	private LinkInfoEntity link(String sid, long connectTime, int srcNodeIp) {
		LinkInfoEntity link = new LinkInfoEntity();
		link.setSid(sid);
		link.setConnect_time(connectTime);
		link.setSrc_node_ip(srcNodeIp);
		return link;
	}

	@Test
	public void linkSaveUpdateAndFindIP() throws Exception {
		LinkInfoDaoImpl dao = new LinkInfoDaoImpl(StandIn.SERVERS, "count");
		dao.createIndex();
		// link_1 connects at 1000 with node 5, and link_2 connects at 2000 with node 9.
		assertTrue(dao.save(Arrays.asList(link("link_1", 1000, 5), link("link_2", 2000, 9))));
		LinkInfoEntity changed = link("link_1", 1000, 5);
		changed.setDelay(77);
		assertTrue(dao.update(Arrays.asList(changed)));
		DBCollection tab = StandIn.CALL.getMongo().getDB("count").getCollection("link_info_tab");
		assertNotNull(StandIn.await(tab, new BasicDBObject("sid", "link_1").append("delay", 77), 5));
		assertNotNull(StandIn.await(tab, new BasicDBObject("sid", "link_2"), 5));

		// the largest src_node_ip with startTime <= connect_time < endTime
		assertEquals(9, dao.findIP(3000, 0, -1));
		// With 2000 as the first argument link_2 is excluded, because its connect_time of 2000 is
		// not below it, which leaves 5.
		assertEquals(5, dao.findIP(2000, 0, -1));
	}

	@Test
	public void pagesReturnEveryRecordOfAnInsertTimeThatAPageSplits() throws Exception {
		// a database of its own, which the running program does not read
		CallInfoDaoImpl dao = new CallInfoDaoImpl(StandIn.SERVERS, "paging");
		// Insert times 1, 2 and 2 mean a page size of 2 splits the two records at time 2.
		DBCollection tab = StandIn.CALL.getMongo().getDB("paging").getCollection("call_info_tab");
		for (long insertTime : new long[] { 1, 2, 2 }) {
			tab.insert(new BasicDBObject("data", GZipUtils.compress("sid=x".getBytes())).append("insertTime", insertTime));
		}
		Set<String> read = new HashSet<String>();
		// Each page starts from the last insert time of the page before, until a page comes back
		// empty. The set counts distinct ids, so a record read twice counts once.
		for (CallListDTO page = dao.findNew(2, 0); page.getCount() > 0; page = dao.findNew(2, page.getLastTime())) {
			for (CallInfoBaseNewEntity record : page.getCallList()) {
				read.add(record.get_id());
			}
		}
		// All three ids must be seen, so the time-2 record left off the first page has to appear
		// on a later page.
		assertEquals(3, read.size());
	}

	@Test
	public void backupStoresTheRawDataGzippedInBase64() throws Exception {
		assertTrue(new CallInfoBackDaoImpl(StandIn.SERVERS, "report").save("back_1", "sid=1_2_3_4_5_3 eventtype=event"));
		DBObject back = StandIn.REPORT.getCollection("call_info_back_tab").findOne(new BasicDBObject("sidReporter", "back_1"));
		// The MIME decoder also accepts base64 that is broken into lines.
		byte[] data = Base64.getMimeDecoder().decode((String) back.get("backdata"));
		// The text is ASCII, so the default charset decodes it the same way.
		assertEquals("sid=1_2_3_4_5_3 eventtype=event", new String(GZipUtils.decompress(data)));
	}
}
