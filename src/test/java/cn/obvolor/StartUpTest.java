/*
 * End-to-end test that starts the program once against StandIn's MongoDB server, feeds two raw
 * records into call_info_tab and polls the report database for the results. The complete call must
 * produce a summary, a report with gzipped callinfo, base log and netanalysis, a base64 getpath,
 * and a dealFlag of 1 on its raw record. The incomplete call must be merged with a report that was
 * stored before its record arrived.
 */
package cn.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.obvolor.commom.GZipUtils;
import cn.obvolor.db.dao.impl.ReportDaoImpl;

import com.alibaba.fastjson.JSONObject;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program started against the stand-in turns raw records of call_info_tab into reports.
 */
public class StartUpTest {
	/**
	 * The raw record fed for this sid has no disconnect line.
	 */
	static final String INCOMPLETE = "1_2_300_400_6_400";
	static Object completeRecord;

	@BeforeClass
	public static void feedCalls() throws Exception {
		StandIn.startProgram();
		// what an earlier pass stored of the incomplete call
		JSONObject stored = new JSONObject();
		// The stored base log holds only the connected line, and its time must become the merged
		// summary's start.
		stored.put("recordCount", 3);
		stored.put("1", "eventtype=event event=sip_event_connected logIndex=0 time=2026-12-12-11:00:00");
		assertTrue(new ReportDaoImpl(StandIn.SERVERS, "report").save(false, INCOMPLETE, "", null, "", false, false, "", stored, 5, "", true));

		// The _id is kept so the test can later check that this record is marked as used.
		completeRecord = StandIn.feed(Calls.join(Calls.COMPLETE, Calls.COMPLETE_LINES));
		StandIn.feed(Calls.join(INCOMPLETE, "eventtype=ortp sub_type=CSR a_loss_r=0.03 logIndex=1 time=2026-12-12-11:00:20"));
	}

	@Test
	public void completeCallBecomesReportAndSummary() throws Exception {
		// Waits up to 60 s for the program to pick up, analyse and write the call.
		DBObject summary = StandIn.await(StandIn.REPORT.getCollection("report_summary_tab"), new BasicDBObject("sidReporter", Calls.COMPLETE), 60);
		assertNotNull(summary);
		assertEquals(100L, summary.get("caller"));
		// 65000 ms is the span between the connected and disconnected lines, which are 65 s apart.
		assertEquals(65000L, summary.get("duration"));
		// 16 is the reason value of the disconnect line.
		assertEquals(16, summary.get("eventType"));

		DBObject report = StandIn.REPORT.getCollection("report_tab").findOne(new BasicDBObject("sid", Calls.COMPLETE));
		// 4 is also the state the analysis test expects for a complete call.
		assertEquals(4, report.get("callState"));
		assertTrue((Boolean) report.get("iscaller"));
		JSONObject callinfo = JSONObject.parseObject(StandIn.gunzip(report.get("callinfo")));
		assertEquals(100, callinfo.getJSONObject("total").getJSONObject("summary").getIntValue("caller"));
		assertTrue(StandIn.gunzip(report.get("callBaseLog")).contains("sip_event_disconnected"));
		assertTrue(StandIn.gunzip(report.get("callNetAnalysis")).contains("\"relay_info\":\"relay-1\""));
		// callGetpath is stored as MIME base64 text of gzip data, not as raw bytes like the other
		// fields. trim drops any whitespace around the JSON.
		byte[] getpath = Base64.getMimeDecoder().decode((String) report.get("callGetpath"));
		assertEquals(Calls.GETPATH, new String(GZipUtils.decompress(getpath), "UTF-8").trim());

		DBObject used = new BasicDBObject("_id", completeRecord).append("dealFlag", 1);
		assertNotNull(StandIn.await(StandIn.CALL.getCollection("call_info_tab"), used, 10));
	}

	@Test
	public void incompleteCallIsMergedWithItsStoredReportAfterItsWait() throws Exception {
		// Waits 150 s because the incomplete call is reported only after its wait.
		DBObject summary = StandIn.await(StandIn.REPORT.getCollection("report_summary_tab"), new BasicDBObject("sidReporter", INCOMPLETE), 150);
		assertNotNull(summary);
		// the start comes from the stored report, the loss from the new line
		assertEquals(Calls.time("2026-12-12-11:00:00"), summary.get("starttime"));
		assertEquals(0.03, (Double) summary.get("recvAudioLossr"), 1e-6);
		// Here the last sid field, 400, equals the called party. COMPLETE ends in its caller, 100,
		// and is reported as caller.
		assertEquals(false, summary.get("isCaller"));

		DBObject report = StandIn.REPORT.getCollection("report_tab").findOne(new BasicDBObject("sid", INCOMPLETE));
		// 5 is the state the analysis test expects for a call that has no disconnect but still has
		// report items.
		assertEquals(5, report.get("callState"));
		// The merged base log must hold the stored connected line and the newly fed CSR line.
		String baseLog = StandIn.gunzip(report.get("callBaseLog"));
		assertTrue(baseLog.contains("sip_event_connected"));
		assertTrue(baseLog.contains("sub_type=CSR"));
	}
}
