/*
 * Test data shared by the end-to-end and analysis tests: the sid and log lines of one complete
 * call, a getpath JSON text, and helpers that build the data text of a raw record and turn a log
 * time into epoch milliseconds.
 */
package cn.obvolor;

import java.text.SimpleDateFormat;

/**
 * Log lines of calls as the client reports them.
 */
public class Calls {
	/**
	 * The analysis test expects caller 100 and called 200 for this sid, and a netanalysis sid made
	 * of its first five fields.
	 */
	public static final String COMPLETE = "1_2_100_200_5_100";
	// dest_user_info has no udp_ip
	public static final String GETPATH = "{\"src_user_info\":{\"net_type\":2,\"isp_index\":3,\"domain_index\":4,\"udp_ip\":\"198.51.100.1\"},"
			+ "\"dest_user_info\":{\"net_type\":1},\"relay_info\":\"relay-1\",\"resp_cmd_path_array\":[{\"path_id\":1001,\"sub_path_array\":[{\"quality\":{},"
			+ "\"segment\":{\"U_R\":{\"dest_ip\":\"203.0.113.5\",\"delay\":20,\"lost\":1},\"R_U\":{\"src_ip\":\"203.0.113.6\"}}}]}]}";
	/**
	 * The recordCount line announces 6. The lines are not in time order: the CP2P line (logIndex
	 * 5) comes after the disconnect (4) but carries an earlier time.
	 */
	public static final String[] COMPLETE_LINES = {
			"eventtype=recordCount count=6 logIndex=-3 time=2026-12-12-10:00:00",
			"eventtype=event event=sip_event_connected logIndex=0 time=2026-12-12-10:00:00",
			"eventtype=path path_type=lpath pid=1001 cid=7 property=1 logIndex=1 time=2026-12-12-10:00:01",
			"eventtype=ortp sub_type=CSR a_loss_r=0.02 v_after_fec_recover_loss_r=0.01 vf_recover_r=0.5 logIndex=2 time=2026-12-12-10:00:30",
			"eventtype=ortp sub_type=CLU cid=7 path_id=1001 src=198.51.100.1_0 dst=203.0.113.5_12 loss_r=1.5 delay_aver=25 logIndex=3 time=2026-12-12-10:00:31",
			"eventtype=event event=sip_event_disconnected reason=16 logIndex=4 time=2026-12-12-10:01:05",
			"eventtype=ortp sub_type=CP2P_L2R cid=7-2 path_role=main total=200 loss=5 delay_aver=40 logIndex=5 time=2026-12-12-10:00:40",
			"eventtype=dataGetpath pathinfo=" + GETPATH + " logIndex=-1 time=2026-12-12-10:00:00" };

	/** The data of a raw record: the lines, each led by its sid, joined by "-#log#-" */
	public static String join(String sid, String... lines) {
		// The builder is empty until the first line, so the separator goes only between lines:
		// join("s", "a", "b") gives sid=s a-#log#-sid=s b.
		StringBuilder data = new StringBuilder();
		for (String line : lines) {
			data.append(data.length() == 0 ? "" : "-#log#-").append("sid=").append(sid).append(" ").append(line);
		}
		return data.toString();
	}

	/**
	 * Parses text in the yyyy-MM-dd-HH:mm:ss form in the default time zone.
	 */
	public static long time(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").parse(text).getTime();
	}
}
