// Feeds one complete call into call_info_tab of the stand-in on 127.0.0.1:27017 and prints the
// report and summary the running program makes of it (run from the project root, see README.md).
import com.mongodb.*;
import cn.obvolor.commom.GZipUtils;

String sid = "sid=1_2_100_200_5_100 ";
String getpath = "{\"src_user_info\":{\"device_type\":1,\"net_type\":2,\"isp_index\":3,\"domain_index\":4,\"user_type\":0,\"udp_ip\":\"198.51.100.1\"},"+
		"\"dest_user_info\":{\"net_type\":1,\"isp_index\":2,\"domain_index\":3,\"udp_ip\":\"198.51.100.2\"},\"relay_info\":\"relay-1\","+
		"\"resp_cmd_path_array\":[{\"path_id\":1001,\"property\":\"fixed\",\"sub_path_array\":[{\"quality\":{},"+
		"\"segment\":{\"U_R\":{\"dest_ip\":\"203.0.113.5\",\"delay\":20,\"lost\":1},\"R_U\":{\"src_ip\":\"203.0.113.6\",\"delay\":30,\"lost\":2}}}]}]}";
String[] lines = {
	"eventtype=recordCount count=5 logIndex=-3 time=2026-12-12-10:00:00",
	"eventtype=event event=sip_event_connected logIndex=0 time=2026-12-12-10:00:00",
	"eventtype=path path_type=lpath pid=1001 cid=7 property=1 logIndex=1 time=2026-12-12-10:00:01",
	"eventtype=ortp sub_type=CSR a_recv=1000 a_loss=20 a_loss_r=0.02 v_original_real_recv=5000 v_original_loss=100 v_original_loss_r=0.02 v_after_fec_recover_loss=50 v_after_fec_recover_loss_r=0.01 vf_recover_r=0.5 logIndex=2 time=2026-12-12-10:00:30",
	"eventtype=ortp sub_type=CLU cid=7 path_id=1001 src=198.51.100.1_0 dst=203.0.113.5_12 loss_r=1.5 delay_aver=25 logIndex=3 time=2026-12-12-10:00:31",
	"eventtype=event event=sip_event_disconnected reason=16 logIndex=4 time=2026-12-12-10:01:05",
	"eventtype=dataGetpath pathinfo=" + getpath + " logIndex=-1 time=2026-12-12-10:00:00"
};
StringBuilder data = new StringBuilder();
for (String line : lines) data.append(data.length() == 0 ? "" : "-#log#-").append(sid).append(line);

Mongo mongo = new Mongo("127.0.0.1", 27017);
mongo.getDB("call").getCollection("call_info_tab").insert(new BasicDBObject("bucket_id", 1).
		append("data", GZipUtils.compress(data.toString().getBytes("UTF-8"))).
		append("insertTime", System.currentTimeMillis()), WriteConcern.ACKNOWLEDGED);
System.out.println("fed call 1_2_100_200_5_100; the program waits 13 s before it reports a complete call");

DBCollection summaries = mongo.getDB("report").getCollection("report_summary_tab");
DBObject summary = null;
for (int i = 0; i < 60 && summary == null; i++) {
	Thread.sleep(1000);
	summary = summaries.findOne(new BasicDBObject("sidReporter", "1_2_100_200_5_100"));
}
System.out.println("report_summary_tab: " + summary);
DBObject report = mongo.getDB("report").getCollection("report_tab").findOne(new BasicDBObject("sid", "1_2_100_200_5_100"));
System.out.println("report_tab callState: " + (report == null ? null : report.get("callState")) + ", callNetAnalysis: " +
		(report == null ? null : new String(GZipUtils.decompress((byte[]) report.get("callNetAnalysis")), "UTF-8")));
System.out.println("call_info_tab: " + mongo.getDB("call").getCollection("call_info_tab").findOne(new BasicDBObject(), new BasicDBObject("dealFlag", 1)));
/exit
