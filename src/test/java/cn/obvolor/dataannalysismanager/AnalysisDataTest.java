/*
 * Runs the call analysis without a database. Log lines are gathered into a Call_log_obj, turned
 * into input through CallInfoBaseEntity.parse and analysed into a CallStruct. The tests check a
 * complete call's state, report summary, callinfo and netanalysis. They also check the states
 * given when the disconnect line or every report line is missing, and the state and reason for a
 * malformed sid.
 */
package cn.obvolor.dataannalysismanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obvolor.Calls;
import cn.obvolor.db.entity.CallInfoBaseEntity;
import cn.obvolor.db.entity.CallStruct;
import cn.obvolor.db.entity.ReportSummaryEntity;
import cn.obvolor.dto.Call_log_obj;
import cn.obvolor.dto.Source_rec_obj;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AnalysisDataTest {

	/** The lines of one raw record gathered and analysed as the pickup and compute threads do */
	private CallStruct analyse(String sidReporter, String... lines) {
		Call_log_obj clo = new Call_log_obj();
		clo.setSid(sidReporter);
		// All lines are filed under the single source id record, as if they came from one raw
		// record.
		Source_rec_obj sro = new Source_rec_obj();
		sro.setMy_id("record");
		for (String line : lines) {
			Map<String, String> log_rec = new HashMap<String, String>();
			log_rec.put("record", line);
			// Each line is appended under the number after logIndex=, for example 5 for the CP2P
			// line and -1 for the getpath line.
			clo.append_log_rec(sro, log_rec, Integer.parseInt(line.split("logIndex=")[1].split(" ")[0]));
			// Only the recordCount line sets the expected total, which is 6 for COMPLETE_LINES.
			if (line.startsWith("eventtype=recordCount")) {
				clo.setTotal_num(Integer.parseInt(line.split("count=")[1].split(" ")[0]));
			}
		}
		CallInfoBaseEntity entity = new CallInfoBaseEntity();
		entity.setDbo(clo);
		CallStruct callStruct = new CallStruct();
		// analysis fills the CallStruct passed to it instead of returning one.
		new AnalysisData().analysis(sidReporter, entity.parse(), callStruct);
		return callStruct;
	}

	@Test
	public void completeCallGivesItsSummaryAndNetanalysis() throws Exception {
		CallStruct callStruct = analyse(Calls.COMPLETE, Calls.COMPLETE_LINES);
		assertEquals(4, callStruct.getState());
		assertTrue(callStruct.isComlogRec());
		ReportSummaryEntity summary = callStruct.getReportSummaryEntity();
		assertEquals(100, summary.getCaller());
		assertEquals(200, summary.getCalled());
		assertTrue(summary.isCaller());
		assertEquals(Calls.time("2026-12-12-10:00:00"), summary.getStarttime());
		assertEquals(Calls.time("2026-12-12-10:01:05"), summary.getEndtime());
		assertEquals(65000, summary.getDuration());
		assertEquals(16, summary.getEventtype());
		// The three loss figures are taken from the CSR line: a_loss_r 0.02,
		// v_after_fec_recover_loss_r 0.01 and vf_recover_r 0.5.
		assertEquals(0.02f, summary.getRecvAudioLossr(), 1e-6);
		assertEquals(0.01f, summary.getRecvVideoLossr(), 1e-6);
		assertEquals(0.5f, summary.getRecvFecLossr(), 1e-6);
		assertEquals(1, summary.getPathtype());

		JSONObject total = callStruct.getCallinfo().getJSONObject("total");
		assertEquals(200, total.getJSONObject("summary").getIntValue("called"));
		// This is the text form of the same 65 s.
		assertEquals("1分5秒", total.getJSONObject("summary").getString("duration"));
		// The two event lines are the connected and disconnected events.
		assertEquals(2, callStruct.getCallinfo().getJSONArray("event").size());

		// the CLU line is matched to the U_R segment of path 1001 by its IP
		JSONObject netanalysis = JSONObject.parseObject(callStruct.getNetanalysis());
		// The netanalysis sid is the reporter sid without its last field.
		assertEquals("1_2_100_200_5", netanalysis.getString("sid"));
		assertEquals("relay-1", netanalysis.getString("relay_info"));
		JSONObject subPath = netanalysis.getJSONArray("s2d").getJSONObject(0).getJSONArray("sub_path_array").getJSONObject(0);
		JSONObject segment = subPath.getJSONObject("segment");
		assertTrue(segment.getJSONObject("U_R").getBooleanValue("isused"));
		assertEquals(25, segment.getJSONObject("U_R").getIntValue("realdelay"));
		assertEquals(1.5f, segment.getJSONObject("U_R").getFloatValue("reallost"), 1e-6);
		assertFalse(segment.getJSONObject("R_U").getBooleanValue("isused"));
		// the CP2P line of cid 7-2 measures the path of cid 7: 5 lost of 200
		assertEquals(40, subPath.getJSONObject("quality").getIntValue("realdelay"));
		// 5 of 200 is 2.5 when expressed per hundred.
		assertEquals(2.5f, subPath.getJSONObject("quality").getFloatValue("reallost"), 1e-4);
	}

	@Test
	public void incompleteCallGivesState5WithReportItemsAnd6Without() {
		List<String> lines = new ArrayList<String>(Arrays.asList(Calls.COMPLETE_LINES));
		// Index 5 is the disconnect line, which leaves 7 lines.
		lines.remove(5); // the disconnect event
		CallStruct callStruct = analyse(Calls.COMPLETE, lines.toArray(new String[0]));
		// Without a disconnect the call is incomplete, but the CSR and path lines still give a
		// summary.
		assertEquals(5, callStruct.getState());
		assertFalse(callStruct.isComlogRec());
		assertTrue(callStruct.isSummaryFlag());

		// With only the recordCount line there are no report items, so the state is 6 and there is
		// no summary.
		callStruct = analyse(Calls.COMPLETE, Calls.COMPLETE_LINES[0]);
		assertEquals(6, callStruct.getState());
		assertFalse(callStruct.isSummaryFlag());
	}

	@Test
	public void badSidGivesState3() {
		// A sid with a letter and only three fields gets state 3 and the format reason.
		CallStruct callStruct = analyse("1_a_100", Calls.COMPLETE_LINES);
		assertEquals(3, callStruct.getState());
		assertEquals("sid 格式错误", callStruct.getReason());
	}
}
