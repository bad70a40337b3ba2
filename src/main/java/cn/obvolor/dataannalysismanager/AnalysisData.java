/*
 * Turns one stored call-statistics record into the fields of a CallStruct: a call summary, a
 * call-info JSON and a network-path analysis string. The record is a JSON object of bookkeeping
 * keys plus free-form "eventtype=... time=..." lines. analysis uses key counts to decide whether
 * the record is new and complete, then hands off to fulltoCallStruct. fulltoCallStruct runs analy
 * first, which sorts every line by its eventtype into the summary entity, the per-cid channel map
 * and the pathid-to-cid map. netanalysis then reads those same instance fields with the parsed
 * getpath JSON: it matches each path segment against the cid's link lines via addElement and
 * addQualityElement, annotates getpath in place and appends link rows to the list it is given.
 */
package cn.obvolor.dataannalysismanager;

import cn.obvolor.commom.DataTypesConvert;
import cn.obvolor.commom.ValidateUtil;
import cn.obvolor.db.entity.CallEntity;
import cn.obvolor.db.entity.CallStruct;
import cn.obvolor.db.entity.EventEntity;
import cn.obvolor.db.entity.FAdjustEntity;
import cn.obvolor.db.entity.GCountEntity;
import cn.obvolor.db.entity.LinkInfoEntity;
import cn.obvolor.db.entity.PathSwitchEntity;
import cn.obvolor.db.entity.ReportSummaryEntity;
import cn.obvolor.db.entity.StreamEntity;
import cn.obvolor.db.entity.StreamSummaryEntity;
import cn.obvolor.db.entity.SummaryEntity;
import cn.obvolor.db.entity.TotalEntity;
import cn.obvolor.db.entity.VoipEntity;
import cn.obvolor.dto.FlashVoipEntity;
import cn.obvolor.dto.ParamExtDTO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The summary entity, the two maps, summaryFlag and detectLink live on the instance and are only
 * ever overwritten or added to, never cleared, so a second call on the same instance starts with
 * whatever the previous call left there.
 */
public class AnalysisData {
	private Logger logger = Logger.getLogger(getClass());

	private ReportSummaryEntity reportSummaryEntity = new ReportSummaryEntity();// 最终汇总对象
	private Map<Integer, VoipEntity> voipMap = new HashMap<Integer, VoipEntity>();// 业务通道信息
	private Map<Integer, Integer> pathidcid = new HashMap<Integer, Integer>();// pathid 到 cid 的映射
	/**
	 * Set to true by analy as soon as one non-bookkeeping key is seen. It chooses between the full
	 * serialized CallEntity and a three-field callinfo, and between state 5 and 6 for incomplete
	 * reports.
	 */
	private boolean summaryFlag = false;

	/**
	 * 解析一条话统记录并填充 callStruct
	 */

	public boolean analysis(String sidReporter, JSONObject json,
			CallStruct callStruct) {
		// Returns true only when a complete record was turned into a report. Every other path sets
		// a state and reason on callStruct: 3 for a bad sid or any exception, 5 for unchanged
		// data, and 5 or 6 for an incomplete report from fulltoCallStruct.
		try {
			List<LinkInfoEntity> listlink = new ArrayList<LinkInfoEntity>();
			if (ValidateUtil.machSid(sidReporter)) {
				StringBuffer erroroutput = new StringBuffer();
				// sid is everything before the last underscore, so a sidReporter of "a_b_c" gives
				// "a_b".
				int lastUnderscoreIndex = sidReporter.lastIndexOf("_");
				String sid = sidReporter.substring(0, lastUnderscoreIndex);
				// -1 marks a missing key. A missing recordStatus is also how a first-time record
				// is recognised in isCreateReport below.
				int recordCount = json.containsKey("recordCount") ? json
						.getIntValue("recordCount") : -1;
				int lastRecordStatus = json.containsKey("recordStatus") ? json
						.getIntValue("recordStatus") : -1;
				// This counts all keys, bookkeeping keys included. It is the value compared with
				// lastRecordStatus on the next pass.
				int recordStatus = json.keySet().size();
				// realCount is the number of data lines. For example, 15 keys of which _id,
				// getpath, recordCount and recordStatus are bookkeeping gives otherCount 1+4=5 and
				// realCount 10.
				int otherCount = otherCount(json);
				int realCount = recordStatus - otherCount;
				boolean existGetpath = json.containsKey("existGetpath");
				String mygetpath = json.getString("getpath");
				// Complete means the announced recordCount equals the lines actually present, and
				// either getpath has arrived or the record has no existGetpath key at all.
				// existGetpath without getpath keeps the record incomplete.
				boolean isComlogRec = recordCount == realCount
						&& ((!existGetpath && mygetpath == null) || mygetpath != null);
				// 10000 is the status written for a complete report, so once a record reaches it
				// no further report is built. Otherwise a report is built only on the first pass
				// or when the key count has grown since the stored status.
				boolean isCreateReport = (lastRecordStatus == -1 || (lastRecordStatus < recordStatus && lastRecordStatus != 10000));
				callStruct.setCreateReport(isCreateReport);
				if (isCreateReport) {
					// A complete report always stores 10000. An incomplete one stores the current
					// key count, plus one on the first pass: for example, 12 keys with no prior
					// status stores 13.
					int insertRecordStatus = 10000;

					if (!isComlogRec) {
						insertRecordStatus = recordStatus;
						if (lastRecordStatus == -1) {
							insertRecordStatus += 1;
						}
					}
					callStruct.setRecordStatus(insertRecordStatus);

					// The boolean result and the final state come from fulltoCallStruct, not from
					// this method.
					return fulltoCallStruct(callStruct, listlink, json,
							sidReporter, sid, isComlogRec, recordCount,
							realCount, erroroutput);

				} else {
					// Reached when the key count did not grow past the stored status, or the
					// stored status is already 10000.
					callStruct.setState(5);
					callStruct.setReason("和上一次一样的数据");
					return false;
				}
			} else {
				// sid 格式问题不入库
				callStruct.setState(3);
				callStruct.setReason("sid 格式错误");
				logger.error(sidReporter + "=sid ,analysis方法的sid格式有问题");
				return false;
			}
		} catch (Exception e) {
			// analy rethrows its own failures as RuntimeException, so a malformed data line ends
			// up here with state 3 and the message as reason.
			callStruct.setState(3);
			callStruct.setReason(e.getMessage());
			logger.error(sidReporter + "=sid ,analysis方法：" + e.getLocalizedMessage(),
					e);
			return false;
		}
	}

	/**
	 * Fills callStruct from one record, and the order of calls matters. analy must run before
	 * netanalysis, because netanalysis reads voipMap, pathidcid and the start time and duration
	 * that analy writes into reportSummaryEntity. It returns true with state 4 for a complete
	 * record, otherwise false with state 6, or 5 when summaryFlag is set.
	 */
	public boolean fulltoCallStruct(CallStruct callStruct,
			List<LinkInfoEntity> listlink, JSONObject json, String sidReporter,
			String sid, boolean isComlogRec, int recordCount, int realCount,
			StringBuffer erroroutput) {
		// Besides returning the CallEntity, this call sets summaryFlag, which the branch just
		// below depends on.
		CallEntity callEntity = analy(json, sidReporter, sid, isComlogRec,
				recordCount, realCount, erroroutput);
		JSONObject callinfo = null;
		// With data lines present the whole entity is serialized. Without any, only the
		// completeness counters are kept.
		if (summaryFlag) {
			callinfo = (JSONObject) JSONObject.toJSON(callEntity);
		} else {
			callinfo = new JSONObject();
			callinfo.put("comlogRec", isComlogRec);
			callinfo.put("realCount", realCount);
			callinfo.put("recordCount", recordCount);
		}

		String pathjsonstr = "";
		String netanalysis = "";
		JSONObject getpath = null;
		if (json.containsKey("getpath")) {
			String getpathStr = json.getString("getpath");
			// Only a getpath value containing "{" is parsed. Anything else leaves pathjsonstr
			// empty and getpath null, and netanalysis then returns an empty string.
			if (getpathStr != null && getpathStr.contains("{")) {
				// 去掉换行再解析
				pathjsonstr = getpathStr.replaceAll("\n", "");
				getpath = JSONObject.parseObject(pathjsonstr);
			}

		}
		callStruct.setCallinfo(callinfo);
		// listlink is the fresh list created in analysis, and netanalysis appends the link rows it
		// builds to it.
		netanalysis = netanalysis(listlink, isComlogRec, getpath, sid, voipMap,
				pathidcid);
		callStruct.setNetanalysis(netanalysis);
		callStruct.setGetpath(pathjsonstr);
		callStruct.setComlogRec(isComlogRec);
		callStruct.setErroroutput(erroroutput.toString());
		callStruct.setSummaryFlag(summaryFlag);
		if (summaryFlag) {
			callStruct.setReportSummaryEntity(reportSummaryEntity);
		}
		// The reason strings are stored as they stand; only the state number distinguishes the
		// cases for callers.
		if (!isComlogRec) {
			int state = 6;
			if (summaryFlag) {
				state = 5;
			}
			callStruct.setState(state);
			callStruct.setReason("生成了一个不完整的报告");
			return false;
		} else {
			callStruct.setState(4);
			callStruct.setReason("已删除");
			return true;
		}
	}

	/**
	 * 识别每个关键对象项
	 */
	private CallEntity analy(JSONObject json, String sidReporter, String sid,
			boolean isComlogRec, int recordCount, int realCount,
			StringBuffer erroroutput) {
		CallEntity callEntity = new CallEntity();
		// Walks every data line once and classifies it by its eventtype. Typed values go into
		// local entities and into reportSummaryEntity, voipMap and pathidcid, and the assembled
		// CallEntity is returned. Any exception is logged and rethrown as a RuntimeException, so
		// one bad line fails the whole record.
		try {

			callEntity.setRecordCount(recordCount);
			callEntity.setRealCount(realCount);
			callEntity.setComlogRec(isComlogRec);
			// 创建关键对象
			FlashVoipEntity flashVoip = new FlashVoipEntity();
			String sidarray[] = sidReporter.split("_");
			reportSummaryEntity.setSidReporter(sidReporter);
			// Records whether the third and sixth underscore-separated parts of sidReporter are
			// equal. A sidReporter with fewer than six parts throws here and fails the record.
			reportSummaryEntity.setCaller(sidarray[2].equals(sidarray[5]));
			// 为flash 标示,拆分对象
			List<EventEntity> event = new ArrayList<EventEntity>();
			List<PathSwitchEntity> pathswitch = new ArrayList<PathSwitchEntity>();
			StreamEntity stream = new StreamEntity();
			GCountEntity g_count_result = new GCountEntity();
			stream.setG_count_result(g_count_result);
			FAdjustEntity flashAdjust = new FAdjustEntity();
			callEntity.setFlashAdjust(flashAdjust);
			TotalEntity total = new TotalEntity();
			StreamSummaryEntity streamSummary = new StreamSummaryEntity();
			SummaryEntity summary = new SummaryEntity();
			List<String> others = new ArrayList<String>();
			ParamExtDTO paramExt = new ParamExtDTO();

			// Zero means "not seen". starttime and endtime come only from connect and disconnect
			// events, while the min and max track every line's time and serve as fallbacks after
			// the loop.
			long starttime = 0;
			long minStarttime = 0;// 如果没有开始事件以其他初始时间缺省
			long endtime = 0;
			long maxEndtime = 0;

			int count = 0;
			String time = "";
			long timeMillis = 0;

			// -1 means the byte count was absent. The loss ratios after the loop are computed only
			// when both counts of a pair were seen.
			int g_f_lreal_v_byte = -1;
			int g_c_rreal_v_byte = -1;

			int g_f_lreal_a_byte = -1;
			int g_c_rreal_a_byte = -1;

			int g_f_rv_lost_byte = -1;
			int g_f_rreal_v_byte = -1;

			int g_f_ra_lost_byte = -1;
			int g_f_rreal_a_byte = -1;
			// 一级分类表
			Set<String> keyset = json.keySet();
			for (String mykey : keyset) {
				// The excluded keys are the same bookkeeping keys that otherCount subtracts, so
				// every key left here is expected to be an "eventtype=" line.
				if (!"_id".equals(mykey) && !"sidReporter".equals(mykey)// 选出变长的json对象
						&& !"getpath".equals(mykey) && !"optime".equals(mykey)
						&& !"callState".equals(mykey)
						&& !"callReason".equals(mykey)
						&& !"recordCount".equals(mykey)
						&& !"recordStatus".equals(mykey)
						&& !"lastTime".equals(mykey)
						&& !"firstTime".equals(mykey)
						&& !"insertTime".equals(mykey)
						&& !"callIsfull".equals(mykey)
						&& !"existGetpath".equals(mykey)) {
					summaryFlag = true;
					String param = json.getString(mykey);
					// An empty type means the line failed the pattern in mach. It is reported in
					// erroroutput rather than thrown.
					String type = mach(param);
					if (!"".equals(type)) {
						// Percent signs are removed before parsing, so "loss_r=3%" becomes
						// "loss_r=3". The time is everything after the last "time=" and is parsed
						// with the default pattern; a parse failure gives 0.
						param = param.replaceAll("%", "");
						// 保存时间,去关键对象中的的时间
						time = param.substring(param.lastIndexOf("time=") + 5);
						timeMillis = StrTimeToLong(time);
						// 记录最小开始时间和最大结束时间,如果缺省的话
						minStarttime = minStarttime == 0 ? timeMillis
								: (minStarttime < timeMillis || timeMillis == 0 ? minStarttime
										: timeMillis);
						maxEndtime = maxEndtime == 0 ? timeMillis
								: (maxEndtime > timeMillis ? maxEndtime
										: timeMillis);

						if ("event".equals(type)) {// 事件
							EventEntity evente = new EventEntity();
							evente.setEventinfo(param);
							evente.setEventtime(time);
							event.add(evente);

							// The third and fourth sid parts must be numeric. A non-numeric part
							// throws and fails the whole record.
							summary.setCaller(Long.parseLong(sidarray[2]));
							summary.setCalled(Long.parseLong(sidarray[3]));

							reportSummaryEntity.setCaller(Long
									.parseLong(sidarray[2]));
							reportSummaryEntity.setCalled(Long
									.parseLong(sidarray[3]));

							summary.setSid(sid);// 设置关联业务表的主键

							Map<String, String> values = paramToMap(param);
							// Only a connected event sets the real start time. Without one, the
							// duration is later forced to 0.
							if ("sip_event_connected".equals(values
									.get("event"))) {// 连接
								summary.setStarttime(time);
								starttime = timeMillis;
								reportSummaryEntity.setStarttime(starttime);
							}
							if ("sip_event_disconnected".equals(values
									.get("event"))) {// 断开
								endtime = timeMillis;
								reportSummaryEntity.setEndtime(endtime);
								// A disconnect without a reason stores event type 0. A call with
								// no disconnect at all gets -10000 after the loop.
								int reason = Integer.parseInt(values
										.get("reason") == null ? "0" : values
										.get("reason"));
								reportSummaryEntity.setEventtype(reason);
							}
						} else if ("p2p".equals(type)) {
							callEntity.setPunch(param);

							Map<String, String> values = paramToMap(param);
							// The punch result is the third colon-separated part of ice_res, so
							// "a:b:c" stores "c". Fewer than three parts throws.
							String result = values.get("ice_res") == null ? ""
									: values.get("ice_res").split(":")[2];
							reportSummaryEntity.setPunchresult(result);
							Integer.parseInt(values.get("loc_dev") == null ? "-1"
									: values.get("loc_dev"));
							Integer.parseInt(values.get("loc_net") == null ? "-1"
									: values.get("loc_net"));
							Integer.parseInt(values.get("loc_isp") == null ? "-1"
									: values.get("loc_isp"));
							Integer.parseInt(values.get("loc_dom") == null ? "-1"
									: values.get("loc_dom"));
							Integer.parseInt(values.get("loc_user_Type") == null ? "-1"
									: values.get("loc_user_Type"));

						} else if ("param".equals(type)) {
							callEntity.setParam(param);

							Map<String, String> values = paramToMap(param);
							String vformat = values.get("vformat");
							// Bandwidth values carry a "K" suffix that is cut off, so "512K"
							// becomes 512. A missing value counts as 0.
							int limbps = Integer.parseInt(values.get("limbps") == null ? "0"
									: values.get("limbps").split("K")[0]);
							String fecRatio = values.get("vfecratio");
							int maxBw = Integer.parseInt(values.get("maxbw") == null ? "0"
									: values.get("maxbw").split("K")[0]);
							int curBw = Integer.parseInt(values.get("curbw") == null ? "0"
									: values.get("curbw").split("K")[0]);
							int targetbps = Integer.parseInt(values
									.get("targetbps") == null ? "0" : values
									.get("targetbps").split("K")[0]);
							reportSummaryEntity.setVformat(vformat);
							reportSummaryEntity.setLimbps(limbps);
							reportSummaryEntity.setFecRatio(fecRatio);
							reportSummaryEntity.setMaxBw(maxBw);
							reportSummaryEntity.setCurBw(curBw);
						} else if ("path".equals(type)) {
							Map<String, String> values = paramToMap(param);
							// Only lpath and p2ppath lines build channel entries, keyed by the
							// part of cid before "-". For example, "7-2" is stored under 7.
							if ("lpath".equals(values.get("path_type"))
									|| "p2ppath".equals(values.get("path_type"))) {
								String path_id = values.get("pid");
								String cidStr = values.get("cid") == null ? ""
										: values.get("cid").split("-")[0];
								int cid = Integer
										.parseInt("".equals(cidStr) ? "0"
												: cidStr);
								int tiao = 0;
								if (path_id != null && !"".equals(path_id)) {
									// The first digit of pid selects which of the three path-type
									// fields is set. A pid of "21" sets pathtype2 to 2, and digits
									// other than 1 to 3 set nothing.
									tiao = Integer.parseInt(path_id.substring(
											0, 1));
									if (tiao == 1) {
										reportSummaryEntity.setPathtype(tiao);
									} else if (tiao == 2) {
										reportSummaryEntity.setPathtype2(tiao);
									} else if (tiao == 3) {
										reportSummaryEntity.setPathtype3(tiao);
									}
								}
								VoipEntity voi = voipMap.get(cid);
								if (voi == null) {
									voi = new VoipEntity();
								}
								voi.setPathinfo(param);
								int intpathid = Integer.parseInt(path_id == null ? "0"
										: path_id);
								// A pid missing or below 1 falls back to the cid, so pathid equals
								// cid in that case. netanalysis later skips such entries unless
								// their property is 200.
								intpathid = intpathid < 1 ? cid : intpathid;
								voi.setPathid(intpathid);

								int property = Integer.parseInt(values
										.get("property") == null ? "0" : values
										.get("property"));
								voi.setProperty(property);
								voi.setCid(cid);
								// Each pathid maps to the cid it was seen with. A later line with
								// the same pathid replaces the mapping.
								pathidcid.put(intpathid, cid);
								// For lpath only, an empty pathsub list is created if none exists.
								// Lines already collected from CLU, CRD or CISRV are kept.
								if ("lpath".equals(values.get("path_type"))) {
									List<String> listclucisrv = voi.getPathsub();
									if (listclucisrv == null) {
										listclucisrv = new ArrayList<String>();
									}
									// 放在这里,因为有可能有剩余
									voi.setPathsub(listclucisrv);
								}
								voipMap.put(cid, voi);
							} else {
								// lpath 和 p2ppath外的先忽略掉
							}

						} else if ("ortp".equals(type)) {
							Map<String, String> values = paramToMap(param);
							String sub_type = values.get("sub_type");
							// Path-switch lines are kept in order of arrival. The summary count is
							// the largest count value seen, not the number of lines.
							if ("UPC".equals(sub_type)) {
								PathSwitchEntity pswitch = new PathSwitchEntity();
								pswitch.setSwitchinfo(param);
								pswitch.setSwitchtime(time);
								pathswitch.add(pswitch);
								int swcount = Integer
										.parseInt(values.get("count") == null ? "0"
												: values.get("count"));
								count = (swcount > count ? swcount : count);
							} else if ("CSR".equals(sub_type)) {// CSR：音视频流接收情况
								// Only the last CSR line's figures survive, because each one
								// overwrites the summary fields.
								stream.setRecv(param);
								int recvAudio = Integer
										.parseInt(values.get("a_recv") == null ? "0"
												: values.get("a_recv"));
								int recvAudioLost = Integer
										.parseInt(values.get("a_loss") == null ? "0"
												: values.get("a_loss"));
								float recvAudioLostr = Float
										.parseFloat(values.get("a_loss_r") == null ? "0"
												: values.get("a_loss_r"));

								int recvFec = Integer
										.parseInt(values.get("v_recover_by_fec") == null ? "0"
												: values.get("v_recover_by_fec"));
								int recvFecLost = Integer
										.parseInt(values
												.get("v_after_fec_recover_loss") == null ? "0"
												: values.get("v_after_fec_recover_loss"));
								float recvFecLossr = Float
										.parseFloat(values.get("vf_recover_r") == null ? "0"
												: values.get("vf_recover_r"));
								float recvFecLostr = Float
										.parseFloat(values
												.get("v_after_fec_recover_loss_r") == null ? "0"
												: values.get("v_after_fec_recover_loss_r"));

								int recvVideo = Integer
										.parseInt(values
												.get("v_original_real_recv") == null ? "0"
												: values.get("v_original_real_recv"));
								int recvVideoLost = Integer
										.parseInt(values
												.get("v_original_loss") == null ? "0"
												: values.get("v_original_loss"));
								float recvVideoLostr = Float
										.parseFloat(values.get("v_original_loss_r") == null ? "0"
												: values.get("v_original_loss_r"));

								streamSummary.setRecvAudioLossR(recvAudioLostr);
								streamSummary.setRecvAudioLoss(recvAudioLost);
								streamSummary.setRecvAudio(recvAudio);
								streamSummary.setRecvFecLossR(recvFecLossr);
								streamSummary.setRecvFecLoss(recvFecLost);
								streamSummary.setRecvFec(recvFec);
								streamSummary.setRecvFecLostR(recvFecLostr);
								streamSummary.setRecvVideoLossR(recvVideoLostr);
								streamSummary.setRecvVideoLoss(recvVideoLost);
								streamSummary.setRecvVideo(recvVideo);

								total.setStreamSummary(streamSummary);

								summary.setRecvAudioLossR(recvAudioLostr);
								summary.setRecvVideoLossR(recvVideoLostr);

								// 客户端接收方
								reportSummaryEntity
										.setRecvAudioLossr(recvAudioLostr);
								reportSummaryEntity
										.setRecvFecLossr(recvFecLossr);
								// The report's video loss field receives the after-FEC loss ratio,
								// not v_original_loss_r.
								reportSummaryEntity
										.setRecvVideoLossr(recvFecLostr);

							} else if ("CSS".equals(sub_type)) {
								stream.setSend(param);
								int sendtoFailure = Integer
										.parseInt(values.get("sendto_failure") == null ? "0"
												: values.get("sendto_failure"));
								reportSummaryEntity
										.setSendtoFailure(sendtoFailure);

								int a_send = values.get("a_send") == null ? -1
										: Integer.parseInt(values
												.get("a_send"));
								int v_send = values.get("v_send") == null ? -1
										: Integer.parseInt(values
												.get("v_send"));
								// Report type 2 means both audio and video were sent, and 3 means
								// audio only. If a_send is missing or 0 the type is left
								// untouched.
								if (a_send > 0) {
									if (v_send > 0) {
										reportSummaryEntity.setReporttype(2);
									} else {// 客户端没有发视频
										reportSummaryEntity.setReporttype(3);// 音频
									}
								}
							} else if ("SBW".equals(sub_type)) {
								// Only the raw bandwidth line is stored on the stream entity.
								stream.setBw(param);

								int avg = values.get("avg") == null ? -1
										: Integer.parseInt(values.get("avg")
												.split("KB/s")[0]) * 8;
								int max = values.get("max") == null ? -1
										: Integer.parseInt(values.get("max")
												.split("KB/s")[0]) * 8;
							} else if ("CP2P_L2R".equals(sub_type)
									|| "CE2E_L2R".equals(sub_type)) {
								// total and loss are both required here, so a line without them
								// throws. For example, loss 5 and total 200 give a ratio of 0.025,
								// stored as the main or back path loss according to path_role.
								Float pathtotal = Float.parseFloat(values
										.get("total"));
								Float pathloss = Float.parseFloat(values
										.get("loss"));
								Float newpathlossr = pathtotal == 0 ? 0
										: (pathloss / pathtotal);

								Integer delayaver = Integer
										.parseInt(values.get("delay_aver") == null ? "0"
												: values.get("delay_aver"));

								if ("main".equals(values.get("path_role"))) {
									reportSummaryEntity
											.setMainpathlossr(newpathlossr);
								} else if ("back".equals(values
										.get("path_role"))) {
									reportSummaryEntity
											.setBackpathlossr(newpathlossr);
								}

								// These lines are appended to the cid's cp2pce2e list, which
								// addQualityElement later searches for the measured end-to-end
								// loss and delay.
								String cidStr = values.get("cid") == null ? ""
										: values.get("cid").split("-")[0];
								int cid = Integer.parseInt("".equals(cidStr) ? "0"
										: cidStr);
								VoipEntity voi = voipMap.get(cid);
								if (voi == null) {
									voi = new VoipEntity();
								}
								voi.setCid(cid);
								List<String> ce2ep2plist = voi.getCp2pce2e();
								if (ce2ep2plist == null) {
									ce2ep2plist = new ArrayList<String>();
								}
								ce2ep2plist.add(param);
								voi.setCp2pce2e(ce2ep2plist);
								voipMap.put(cid, voi);

							} else if ("CLU".equals(sub_type)
									|| "CRD".equals(sub_type)) {
								String cidStr = values.get("cid") == null ? ""
										: values.get("cid").split("-")[0];
								int cid = Integer.parseInt("".equals(cidStr) ? "0"
										: cidStr);

								// path_id defaults to the cid, and a value below 1 also falls back
								// to the cid, the same as for path lines.
								int pathid = Integer.parseInt(values
										.get("path_id") == null ? cid + ""
										: values.get("path_id"));
								pathid = pathid < 1 ? cid : pathid;

								pathidcid.put(pathid, cid);

								VoipEntity voi = voipMap.get(cid);
								if (voi == null) {
									voi = new VoipEntity();
								}
								voi.setPathid(pathid);
								voi.setCid(cid);
								List<String> listclucisrv = voi.getPathsub();
								if (listclucisrv == null) {
									listclucisrv = new ArrayList<String>();
								}
								// Every CLU or CRD line is appended to the cid's pathsub list.
								// addElement matches these lines against getpath segments, and the
								// rest become link rows in netanalysis.
								listclucisrv.add(param);
								voi.setPathsub(listclucisrv);
								voipMap.put(cid, voi);

							} else if ("CRU".equals(sub_type)
									|| "CLD".equals(sub_type)
									|| "CRISRV".equals(sub_type)) {
								// These sub-types are only kept as raw text.
								others.add(param);
							} else if ("CISRV".equals(sub_type)) {
								// Handled exactly like CLU and CRD, so its lines join the same
								// pathsub list.
								String cidStr = values.get("cid") == null ? ""
										: values.get("cid").split("-")[0];
								int cid = Integer.parseInt("".equals(cidStr) ? "0"
										: cidStr);
								int pathid = Integer.parseInt(values
										.get("path_id") == null ? cid + ""
										: values.get("path_id"));
								pathid = pathid < 1 ? cid : pathid;
								pathidcid.put(pathid, cid);
								VoipEntity voi = voipMap.get(cid);
								if (voi == null) {
									voi = new VoipEntity();
								}
								voi.setPathid(pathid);
								voi.setCid(cid);
								List<String> listclucisrv = voi.getPathsub();
								if (listclucisrv == null) {
									listclucisrv = new ArrayList<String>();
								}
								listclucisrv.add(param);
								voi.setPathsub(listclucisrv);
								voipMap.put(cid, voi);
							}

						} else if ("version".equals(type)) {
							total.setVersion(param);
						} else if ("adjust_ability".equals(type)) {
							paramExt.setAdjust_ability(param);
							Map<String, String> values = paramToMap(param);
							int ldev_type = Integer.parseInt(values.get("ldev_type") == null ? "-1"
									: values.get("ldev_type"));// 本端设备类型
							int lnet_type = Integer.parseInt(values.get("lnet_type") == null ? "-1"
									: values.get("lnet_type"));// 本端网络类型
						} else if ("adjust_result".equals(type)) {
							Map<String, String> values = paramToMap(param);
							String adjust_mode = values.get("adjust_mode");
							int call_curr_bindwidth = 0;
							// adjust_mode is passed as the argument of endsWith, so "0" matches
							// the first branch and "1" the second. A missing adjust_mode throws a
							// NullPointerException, which fails the record.
							if ("0".endsWith(adjust_mode)) {
								paramExt.setAdjust_result_adjust_mode_0(param);
								int is_adjust = Integer.parseInt(values.get("is_adjust") == null ? "0"
										: values.get("is_adjust"));
								call_curr_bindwidth = Integer.parseInt(values
										.get("etoe_bw") == null ? "-1" : values
										.get("etoe_bw"));
							} else if ("1".endsWith(adjust_mode)) {
								List<String> adjust_result_adjust_mode_1 = paramExt
										.getAdjust_result_adjust_mode_1();
								if (adjust_result_adjust_mode_1 == null) {
									adjust_result_adjust_mode_1 = new ArrayList<String>();
								}
								adjust_result_adjust_mode_1.add(param);
								paramExt.setAdjust_result_adjust_mode_1(adjust_result_adjust_mode_1);
							}
							int video_bitrate = Integer
									.parseInt(values.get("video_bitrate") == null ? "-1"
											: values.get("video_bitrate"));

						} else if ("cut_enlarge_path".equals(type)) {
							paramExt.setCut_enlarge_path(param);
						} else if ("trans_quality".equals(type)) {
							List<String> trans_quality = paramExt
									.getTrans_quality();
							if (trans_quality == null) {
								trans_quality = new ArrayList<String>();
							}
							trans_quality.add(param);
							paramExt.setTrans_quality(trans_quality);
						} else if ("ext_dev_info".equals(type)) {
							List<String> ext_dev_info = paramExt
									.getExt_dev_info();
							if (ext_dev_info == null) {
								ext_dev_info = new ArrayList<String>();
							}
							ext_dev_info.add(param);
							paramExt.setExt_dev_info(ext_dev_info);

							Map<String, String> values = paramToMap(param);
							int loc_dev = Integer.parseInt(values.get("loc_dev") == null ? "-1"
									: values.get("loc_dev"));
							int loc_net = Integer.parseInt(values.get("loc_net") == null ? "-1"
									: values.get("loc_net"));
							int loc_isp = Integer.parseInt(values.get("loc_isp") == null ? "-1"
									: values.get("loc_isp"));
							int loc_dom = Integer.parseInt(values.get("loc_dom") == null ? "-1"
									: values.get("loc_dom"));
							int loc_user_type = Integer
									.parseInt(values.get("loc_user_type") == null ? "-1"
											: values.get("loc_user_type"));
						} else if ("audio_overflow".equals(type)) {
							List<String> audio_overflow = paramExt
									.getAudio_overflow();
							if (audio_overflow == null) {
								audio_overflow = new ArrayList<String>();
							}
							audio_overflow.add(param);
							paramExt.setAudio_overflow(audio_overflow);
						} else if ("g_call_info".equals(type)) {
							// A g_call_info line marks the report as flash and copies the
							// application key, mac, guid and the two flash endpoint addresses.
							Map<String, String> values = paramToMap(param);

							reportSummaryEntity.setAppkey(values.get("appkey"));
							reportSummaryEntity.setFlash(true);
							reportSummaryEntity.setMac(values.get("mac"));
							reportSummaryEntity.setGuid(values.get("guid"));
							callEntity.setFlashmarkToCallInfo(param);// 当为flash
																		// 时，把这条数据放到总表里

							flashVoip.setFlashsdkIp(values.get("out_ip"));
							flashVoip.setRtmpserverIp(values
									.get("connect_gateway_addr"));

						} else if ("f_trans_quality".equals(type)) {
							Map<String, String> values = paramToMap(param);

							List<String> f_trans_quality = flashAdjust
									.getF_trans_quality();
							if (f_trans_quality == null) {
								f_trans_quality = new ArrayList<String>();
							}
							f_trans_quality.add(param);
							flashAdjust.setF_trans_quality(f_trans_quality);

							// A missing or empty net_delay stores -1. A non-numeric one throws.
							String net_delay = values.get("net_delay");
							// 设置延迟
							flashVoip
									.setDelay((net_delay == null || ""
											.equals(net_delay)) ? -1 : Integer
											.parseInt(net_delay));

						} else if ("g_trans_quality".equals(type)) {

							List<String> g_trans_quality = flashAdjust
									.getG_trans_quality();
							if (g_trans_quality == null) {
								g_trans_quality = new ArrayList<String>();
							}
							g_trans_quality.add(param);
							flashAdjust.setG_trans_quality(g_trans_quality);

						} else if ("g_trans_overflow".equals(type)) {
							List<String> g_trans_overflow = flashAdjust
									.getG_trans_overflow();
							if (g_trans_overflow == null) {
								g_trans_overflow = new ArrayList<String>();
							}
							g_trans_overflow.add(param);
							flashAdjust.setG_trans_overflow(g_trans_overflow);

						} else if ("f_adjust_result".equals(type)) {
							List<String> f_adjust_result = flashAdjust
									.getF_adjust_result();
							if (f_adjust_result == null) {
								f_adjust_result = new ArrayList<String>();
							}
							f_adjust_result.add(param);
							flashAdjust.setF_adjust_result(f_adjust_result);

						} else if ("g_count_result".equals(type)) {
							// Each g_count_result sub-type keeps its raw line. g_f_l, g_c_r and
							// g_f_r also feed the byte counters used for the flash loss ratios
							// below.
							Map<String, String> values = paramToMap(param);
							String sub_type = values.get("sub_type");
							if ("g_f_l".equals(sub_type)) {
								g_count_result.setG_f_l(param);
								String real_v_byte = values.get("real_v_byte");
								g_f_lreal_v_byte = (real_v_byte == null || ""
										.equals(real_v_byte)) ? -1 : Integer
										.parseInt(real_v_byte);
								String real_a_byte = values.get("real_a_byte");
								g_f_lreal_a_byte = (real_a_byte == null || ""
										.equals(real_a_byte)) ? -1 : Integer
										.parseInt(real_a_byte);
							} else if ("g_c_r".equals(sub_type)) {
								g_count_result.setG_c_r(param);
								String real_v_byte = values.get("real_v_byte");
								g_c_rreal_v_byte = (real_v_byte == null || ""
										.equals(real_v_byte)) ? -1 : Integer
										.parseInt(real_v_byte);
								String real_a_byte = values.get("real_a_byte");
								g_c_rreal_a_byte = (real_a_byte == null || ""
										.equals(real_a_byte)) ? -1 : Integer
										.parseInt(real_a_byte);
							} else if ("g_c_l".equals(sub_type)) {
								g_count_result.setG_c_l(param);

							} else if ("g_f_r".equals(sub_type)) {
								g_count_result.setG_f_r(param);

								String v_lost_byte = values.get("v_lost_byte");
								g_f_rv_lost_byte = (v_lost_byte == null || ""
										.equals(v_lost_byte)) ? -1 : Integer
										.parseInt(v_lost_byte);
								String real_v_byte = values.get("real_v_byte");
								g_f_rreal_v_byte = (real_v_byte == null || ""
										.equals(real_v_byte)) ? -1 : Integer
										.parseInt(real_v_byte);

								String a_lost_byte = values.get("a_lost_byte");
								g_f_ra_lost_byte = (a_lost_byte == null || ""
										.equals(a_lost_byte)) ? -1 : Integer
										.parseInt(a_lost_byte);
								String real_a_byte = values.get("real_a_byte");
								g_f_rreal_a_byte = (real_a_byte == null || ""
										.equals(real_a_byte)) ? -1 : Integer
										.parseInt(real_a_byte);

							}

						}
					} else {
						// Bad lines are collected, not fatal, and end up in callStruct's
						// erroroutput.
						erroroutput.append("\n 数据格式错误:"
								+ param);
					}
				}
			}
			// 设置flash 的丢包率
			if (g_f_lreal_a_byte != -1 && g_c_rreal_a_byte != -1) {
				// Source loss compares bytes sent with bytes counted at the other side. For
				// example, 1000 from g_f_l and 950 from g_c_r give (1000-950)/1000 = 0.05. A zero
				// sender count gives 0.
				flashVoip
						.setSrc_a_lost_r(g_f_lreal_a_byte == 0 ? 0
								: ((float) (g_f_lreal_a_byte - g_c_rreal_a_byte) / g_f_lreal_a_byte));
			}
			if (g_f_lreal_v_byte != -1 && g_c_rreal_v_byte != -1) {
				flashVoip
						.setSrc_v_lost_r(g_f_lreal_v_byte == 0 ? 0
								: ((float) (g_f_lreal_v_byte - g_c_rreal_v_byte) / g_f_lreal_v_byte));
			}
			if (g_f_ra_lost_byte != -1 && g_f_rreal_a_byte != -1) {

				// Destination loss is lost over lost plus received. For example, 50 lost and 950
				// received give 50/1000 = 0.05. A zero sum gives 0.
				flashVoip
						.setDest_a_lost_r(g_f_ra_lost_byte
								+ g_f_rreal_a_byte == 0 ? 0
								: ((float) g_f_ra_lost_byte / (g_f_ra_lost_byte + g_f_rreal_a_byte)));
			}
			if (g_f_rv_lost_byte != -1 && g_f_rreal_v_byte != -1) {

				flashVoip
						.setDest_v_lost_r(g_f_rv_lost_byte
								+ g_f_rreal_v_byte == 0 ? 0
								: ((float) g_f_rv_lost_byte / (g_f_rv_lost_byte + g_f_rreal_v_byte)));
			}
			callEntity.setFlashVoip(flashVoip);// 设置flash关键值
			// Without a disconnect event, the end falls back to the latest line time, or to the
			// current time if no time parsed. Event type -10000 records that no disconnect was
			// seen.
			if (endtime == 0) {
				endtime = maxEndtime;
				endtime = endtime == 0 ? System.currentTimeMillis() : endtime;
				reportSummaryEntity.setEndtime(endtime);
				int reason = -10000;
				reportSummaryEntity.setEventtype(reason);
			}
			// The duration is taken before the start-time fallback below, so a call without a
			// connect event always gets duration 0 even though a start time is then filled in.
			long duration = starttime == 0 ? 0 : endtime - starttime;

			if (starttime == 0) {
				starttime = minStarttime;
				starttime = starttime == 0 ? System.currentTimeMillis()
						: starttime;
				reportSummaryEntity.setStarttime(starttime);
				summary.setStarttime(LongTimeToSring(starttime));
			}
			summary.setCount(count);
			// A negative duration, with the end before the start, is clamped to 0. For example,
			// 90000 ms is formatted as "1分30秒".
			summary.setDuration(timeformat(duration < 0 ? 0 : duration));
			reportSummaryEntity.setDuration(duration < 0 ? 0 : duration);
			reportSummaryEntity.setPathSwitch(count);

			total.setSummary(summary);

			callEntity.setTotal(total);

			EventEntity eventarray[] = new EventEntity[event.size()];
			event.toArray(eventarray);
			// 排序
			for (int i = 0; i < eventarray.length; i++) {
				for (int j = i + 1; j < eventarray.length; j++) {
					if (eventarray[j].getEventtime().compareTo(
							eventarray[i].getEventtime()) < 0) {
						EventEntity temp = eventarray[i];
						eventarray[i] = eventarray[j];
						eventarray[j] = temp;
					}
				}
			}
			List<EventEntity> eventsave = new ArrayList<EventEntity>();
			for (int i = 0; i < eventarray.length; i++) {
				eventsave.add(eventarray[i]);
			}

			callEntity.setEvent(eventsave);
			// The live values view of the instance map is handed over, so it includes channels
			// left from earlier calls on this instance.
			callEntity.setVoip(voipMap.values());
			callEntity.setPathswitch(pathswitch);
			callEntity.setStream(stream);
			callEntity.setOthers(others);
			callEntity.setParamExt(paramExt);
		} catch (Exception e) {
			logger.error(sidReporter + "=sid ,analy方法：" + e.getLocalizedMessage(),
					e);
			// The caller in analysis catches this, so the record gets state 3 with this message.
			throw new RuntimeException("analy mothed:" + e.getMessage());
		}
		return callEntity;
	}

	/**
	 * Builds the getpath analysis. For every path in resp_cmd_path_array it finds the channel
	 * through pathidcid, matches each segment with addElement, and writes measured and calculated
	 * quality into the getpath objects. For complete records it also turns pathsub lines that no
	 * segment used into link rows. It returns the summary JSON text, or "" when getpath is null.
	 */
	private String netanalysis(List<LinkInfoEntity> listlink,
			boolean isComlogRec, JSONObject getpath, String sid,
			Map<Integer, VoipEntity> voipMaplocal,
			Map<Integer, Integer> pathidcid) {
		// The channel entries are copied with new lists, so the removeAll further down changes
		// only these copies and not the lists held in the instance voipMap.
		Map<Integer, VoipEntity> voipMap = new HashMap<Integer, VoipEntity>();
		Set<Integer> s = voipMaplocal.keySet();
		for (Integer intkey : s) {
			VoipEntity oldentyty = voipMaplocal.get(intkey);
			VoipEntity localentity = new VoipEntity();
			List<String> lse2e = new ArrayList<String>();
			if (oldentyty.getCp2pce2e() != null) {
				lse2e.addAll(oldentyty.getCp2pce2e());
			}
			localentity.setCp2pce2e(lse2e);

			localentity.setPathid(oldentyty.getPathid());
			localentity.setCid(oldentyty.getCid());
			localentity.setProperty(oldentyty.getProperty());
			localentity.setPathinfo(oldentyty.getPathinfo());
			List<String> lssub = new ArrayList<String>();
			if (oldentyty.getPathsub() != null) {
				lssub.addAll(oldentyty.getPathsub());
			}
			localentity.setPathsub(lssub);
			voipMap.put(intkey, localentity);
		}

		JSONObject json = new JSONObject();
		LinkInfoEntity linkinfo = new LinkInfoEntity();
		int src_net_type = -1;
		int src_isp_index = -1;
		long src_domain_index = -1;
		int dest_net_type = -1;
		int dest_isp_index = -1;
		long dest_domain_index = -1;

		// Both values were set by analy in the same call, which is why analy must run first.
		long connect_time = reportSummaryEntity.getStarttime();
		long duration = reportSummaryEntity.getDuration();

		linkinfo.setSid(sid);
		linkinfo.setConnect_time(connect_time);
		linkinfo.setDuration(duration);
		
		// Records, per pathid, the pathsub lines already turned into link rows by addElement. The
		// final loop removes them so no line is stored twice.
		Map<Integer, List<String>> storedLinesByPath = new HashMap<Integer, List<String>>();
		if (getpath != null) {
			String src_user_info = null;
			String dest_user_info = null;
			int src_call_device = -1;
			int src_call_net = -1;
			int src_call_isp = -1;
			long src_call_domain = -1;
			int src_call_usertype = -1;

			int intsrc_node_ip = -1;
			int intdest_node_ip = -1;

			String src_node_ip = "-1";
			String dest_node_ip = "-1";

			if (getpath.containsKey("src_user_info")) {// 发起方
				src_user_info = getpath.getString("src_user_info");// 发起方用户信息

				JSONObject src_user_json = getpath
						.getJSONObject("src_user_info");
				// User-info fields may arrive as numbers or strings; appending "" lets the same
				// parse handle both, and a missing field gives -1.
				src_call_device = Integer
						.parseInt(src_user_json.get("device_type") == null ? "-1"
								: (src_user_json.get("device_type") + ""));
				src_call_net = Integer.parseInt(src_user_json.get("net_type") == null ? "-1"
						: (src_user_json.get("net_type") + ""));
				src_call_isp = Integer.parseInt(src_user_json.get("isp_index") == null ? "-1"
						: (src_user_json.get("isp_index") + ""));
				src_call_domain = Long.parseLong(src_user_json
						.get("domain_index") == null ? "-1"
						: (src_user_json.get("domain_index") + ""));
				src_call_usertype = Integer
						.parseInt(src_user_json.get("user_type") == null ? "-1"
								: (src_user_json.get("user_type") + ""));

				src_node_ip = src_user_json.getString("udp_ip") == null ? "-1"
						: src_user_json.getString("udp_ip");
				intsrc_node_ip = src_node_ip == null ? -1 : DataTypesConvert
						.ipToInt(src_node_ip);

				src_net_type = src_call_net;
				src_isp_index = src_call_isp;
				src_domain_index = src_call_domain;
			}

			if (getpath.containsKey("dest_user_info")) {// 接收方
				dest_user_info = getpath.getString("dest_user_info");// 接收方用户信息

				JSONObject dest_user_json = getpath
						.getJSONObject("dest_user_info");
				int dest_call_net = Integer.parseInt(dest_user_json
						.get("net_type") == null ? "-1"
						: (dest_user_json.get("net_type") + ""));
				int dest_call_isp = Integer.parseInt(dest_user_json
						.get("isp_index") == null ? "-1"
						: (dest_user_json.get("isp_index") + ""));
				long dest_call_domain = Long.parseLong(dest_user_json
						.get("domain_index") == null ? "-1"
						: (dest_user_json.get("domain_index") + ""));

				dest_node_ip = dest_user_json.getString("udp_ip") == null ? "-1"
						: dest_user_json.getString("udp_ip");
				intdest_node_ip = dest_node_ip == null ? -1 : DataTypesConvert
						.ipToInt(dest_node_ip);

				dest_net_type = dest_call_net;
				dest_isp_index = dest_call_isp;
				dest_domain_index = dest_call_domain;

			}

			linkinfo.setSrc_net_type(src_net_type);
			linkinfo.setSrc_isp_index(src_isp_index);
			linkinfo.setSrc_domain_index(src_domain_index);
			linkinfo.setDest_net_type(dest_net_type);
			linkinfo.setDest_isp_index(dest_isp_index);
			linkinfo.setDest_domain_index(dest_domain_index);
			linkinfo.setSrc_node_ip(intsrc_node_ip);
			linkinfo.setDest_node_ip(intdest_node_ip);

			// OverloadRate is copied through unchanged into the output JSON.
			Object overloadRate = getpath.get("OverloadRate");
			JSONArray s2d = null;
			if (getpath.containsKey("resp_cmd_path_array")) {// 路径信息
				s2d = getpath.getJSONArray("resp_cmd_path_array");
				if (s2d != null) {
					// 记录中继间链路的探测时间

					if (getpath.containsKey("rr_link_info")) {
						// Detect times between relays are stored under "src_target". For example,
						// relays 12 and 3 give "12_3".
						JSONArray rrlinkinfoArray = getpath
								.getJSONArray("rr_link_info");
						if (rrlinkinfoArray != null) {
							for (Object rrlinkobj : rrlinkinfoArray) {
								JSONObject rrlinkfirst = (JSONObject) rrlinkobj;

								JSONArray link_infoArray = rrlinkfirst
										.getJSONArray("link_info");
								for (Object subobj : link_infoArray) {
									JSONObject rrlink = (JSONObject) subobj;
									int srcRelayID = rrlink.getInteger("srcRelayID");
									int targetRelayID = rrlink
											.getInteger("targetRelayID");
									String updateTime = rrlink
											.getString("updateTime");
									long detectTime = StrTimeToLong(updateTime,
											"yyyy-MM-dd HH:mm:ss:SSS");
									// The detect-time key is the two relay ids joined by "_".
									// For example, 12 and 3 give "12_3". Later lookups build the
									// key the same way from the node ids.
									detectLink.put(srcRelayID + "_" + targetRelayID, detectTime);
								}
							}
						}
					}

					// 记录用户与中继间链路的探测时间
					JSONObject ur_link_info = getpath
							.getJSONObject("ur_link_info");
					if (ur_link_info != null) {

						JSONArray urselfArray = ur_link_info
								.getJSONArray("U_R_self");
						if (urselfArray != null) {
							for (Object subobj : urselfArray) {
								JSONObject rrlink = (JSONObject) subobj;
								// User-to-relay times use 0 as the user's node id, so relay 4 is
								// stored as "0_4". Relay-to-user times below give "4_0". The link
								// rows look these keys up with node ids parsed the same way.
								int srcRelayID = 0;
								int targetRelayID = rrlink.getInteger("relayID");
								String updateTime = rrlink
										.getString("updateTime");
								long detectTime = StrTimeToLong(updateTime,
										"yyyy-MM-dd HH:mm:ss:SSS");
								detectLink.put(srcRelayID + "_" + targetRelayID, detectTime);
							}
						}

						JSONArray ruselfArray = ur_link_info
								.getJSONArray("R_U_self");
						if (ruselfArray != null) {
							for (Object subobj : ruselfArray) {
								JSONObject rrlink = (JSONObject) subobj;
								int srcRelayID = rrlink.getInteger("relayID");
								int targetRelayID = 0;
								String updateTime = rrlink
										.getString("updateTime");
								long detectTime = StrTimeToLong(updateTime,
										"yyyy-MM-dd HH:mm:ss:SSS");
								detectLink.put(srcRelayID + "_" + targetRelayID, detectTime);
							}
						}

					}

					// s2d is the same array later put into the output, so paths without a known
					// cid are removed from what is returned.
					for (int i = 0; i < s2d.size(); i++) {
						JSONObject d2sentity = (JSONObject) s2d.get(i);

						int pathid = d2sentity.getIntValue("path_id");
						String property = d2sentity.getString("property");
						// israndom and pathid are set on the shared linkinfo template and copied
						// into every row addElement builds for this path.
						linkinfo.setIsrandom("random".equals(property));

						// A pathid seen in getpath but never in the data lines has no cid and is
						// dropped.
						Integer cid = pathidcid.get(pathid);
						if (cid != null) {
							List<String> myclucrdlist = new ArrayList<String>();
							storedLinesByPath.put(pathid, myclucrdlist);
							// Every cid in pathidcid was also put into voipMap by analy, and the
							// copy above has the same keys, so this lookup finds an entry.
							List<String> clucrdlist = voipMap.get(cid)
									.getPathsub();
							linkinfo.setPathid(pathid);
							JSONArray subPathArray = d2sentity
									.getJSONArray("sub_path_array");
							// Shared by all sub-paths of one path, so a segment type and address
							// pair produces at most one link row per path.
							Map<String, String> newipoldip = new HashMap<String, String>();
							for (Object subobj : subPathArray) {
								int totaldeley = 0;
								// accessLoss is a product of pass rates and totaldeley a sum of
								// matched delays. Unmatched segments add delay 0 and pass rate 1.
								float accessLoss = 1.0f;
								JSONObject subobjentity = (JSONObject) subobj;
								JSONObject quality = subobjentity
										.getJSONObject("quality");

								JSONObject segment = subobjentity
										.getJSONObject("segment");
								JSONObject R_U = segment.getJSONObject("R_U");

								calc calru = addElement(listlink, isComlogRec,
										R_U, clucrdlist, "R_U", linkinfo, myclucrdlist,newipoldip);
								totaldeley += calru.getDeley();
								// A loss_r of 2 gives a pass rate of 0.98. For example, R_U at 2,
								// U_R unmatched and one R_R at 3 give 0.98*1*0.97 = 0.9506, which
								// addQualityElement reports as 4.94. A segment at 100 gives 0,
								// which is replaced by 1 just like an unmatched one.
								accessLoss *= (calru.getLoss_r() == 0.0f ? 1.0f
										: calru.getLoss_r());

								JSONObject U_R = segment.getJSONObject("U_R");
								calc calur = addElement(listlink, isComlogRec,
										U_R, clucrdlist, "U_R", linkinfo, myclucrdlist,newipoldip);
								totaldeley += calur.getDeley();
								accessLoss *= (calur.getLoss_r() == 0.0f ? 1.0f
										: calur.getLoss_r());

								if (segment.containsKey("R_R")) {
									JSONArray R_R = segment
											.getJSONArray("R_R");
									for (Object R_Robj : R_R) {
										JSONObject R_Rentity = (JSONObject) R_Robj;
										calc calrr = addElement(listlink,
												isComlogRec, R_Rentity,
												clucrdlist, "R_R", linkinfo, myclucrdlist,newipoldip);
										totaldeley += calrr.getDeley();
										accessLoss *= (calrr.getLoss_r() == 0.0f ? 1.0f
												: calrr.getLoss_r());
									}
								}

								List<String> listce2e = voipMap.get(cid)
										.getCp2pce2e();

								// The end-to-end lines of the same cid supply the measured values
								// written next to the calculated ones.
								addQualityElement(quality, listce2e,
										totaldeley, accessLoss, cid + "");
							}
						} else {
							// 坏的cid移除路径注意i
							s2d.remove(i);
							// Removing element i shifts the next path into slot i; stepping back
							// keeps it from being skipped.
							i--;
						}
					}
				}
			}

			// The user-info values are the raw JSON text from getpath, and relay_info is copied
			// without parsing.
			json.put("sid", sid);
			json.put("src_user_info", src_user_info);// 发起方用户信息
			json.put("dest_user_info", dest_user_info);// 接收方用户信息
			String relay_info = getpath.getString("relay_info");// 中继节点信息
			json.put("relay_info", relay_info);// 中继节点信息
			json.put("s2d", s2d);// 路径信息
			json.put("OverloadRate", overloadRate);
		}
		// Only complete records store link rows for channel lines that no getpath segment matched.
		if (isComlogRec) {
			Set<Integer> morekay = voipMap.keySet();
			for (Integer intkey : morekay) {
				VoipEntity oldentyty = voipMap.get(intkey);

				// Entries whose pathid equals their cid, which is the case when analy fell back to
				// the cid, are skipped unless their property is 200. A pathid of 0 is always
				// skipped.
				if (oldentyty != null && oldentyty.getPathid() != 0
						&& (oldentyty.getCid() != oldentyty.getPathid() || oldentyty.getProperty() == 200)) {// 过滤掉cid和pathid相同的
					List<String> clucrdlist = oldentyty.getPathsub();

					if (storedLinesByPath.get(oldentyty.getPathid()) != null) {// 过滤掉和上面一样的
						// Lines already stored through addElement for this pathid are removed
						// here, from the copied list only.
						clucrdlist.removeAll(storedLinesByPath.get(oldentyty.getPathid()));
					}

					float loss_r = 0;
					int delay_aver = 0;
					if (clucrdlist.size() > 0) {
						for (String param : clucrdlist) {
							LinkInfoEntity linkinfosave = new LinkInfoEntity();
							linkinfosave.setPathid(oldentyty.getPathid());
							// Here israndom comes from the channel property being 2, whereas
							// addElement takes it from getpath's "random" property.
							linkinfosave.setIsrandom(oldentyty.getProperty() == 2);
							// -1 marks rows that have no getpath measurement to compare against.
							linkinfosave.setDetect_delay(-1);
							linkinfosave.setDetect_lost_r(-1);
							
							
							String[] paramArray = param.split(" ");
							Map<String, String> values = new HashMap<String, String>();
							for (String string : paramArray) {
								if (string != "" && string.indexOf("=") != -1) {
									String endString[] = string.split("=");
									if (endString.length == 2) {
										values.put(endString[0], endString[1]);
									}
								}

							}
							String strDst[] = values.get("dst") != null ? values
									.get("dst").split("_") : null;// 目的
							String strSrc[] = values.get("src") != null ? values
									.get("src").split("_") : null;// 源头
							
							loss_r = Float
									.parseFloat(values.get("loss_r") != null ? values
											.get("loss_r") : "0");
							delay_aver = Integer
									.parseInt(values.get("delay_aver") != null ? values
											.get("delay_aver") : "0");
							
							linkinfosave.setSid(linkinfo.getSid());
							linkinfosave.setConnect_time(linkinfo
									.getConnect_time());
							linkinfosave.setDuration(linkinfo.getDuration());

							linkinfosave.setSrc_net_type(linkinfo
									.getSrc_net_type());
							linkinfosave.setSrc_isp_index(linkinfo
									.getSrc_isp_index());
							linkinfosave.setSrc_domain_index(linkinfo
									.getSrc_domain_index());

							linkinfosave.setDest_net_type(linkinfo
									.getDest_net_type());
							linkinfosave.setDest_isp_index(linkinfo
									.getDest_isp_index());
							linkinfosave.setDest_domain_index(linkinfo
									.getDest_domain_index());
							linkinfosave.setSrc_node_ip(linkinfo.getSrc_node_ip());
							linkinfosave.setDest_node_ip(linkinfo
									.getDest_node_ip());

							linkinfosave.setDelay(delay_aver);
							linkinfosave.setLost_r(loss_r);
							// The node id is the part after "_" in src and dst, so "x_5" gives 5.
							// A value without "_" gives 0, and a non-numeric id throws.
							Integer srcnodeid = strSrc == null ? 0
									: (strSrc.length > 1 ? Integer
											.parseInt(strSrc[1]) : 0);
							Integer destnodeid = strDst == null ? 0
									: (strDst.length > 1 ? Integer
											.parseInt(strDst[1]) : 0);
							linkinfosave.setSrc_node_id(srcnodeid);
							linkinfosave.setDest_node_id(destnodeid);
							// The key is built exactly as detectLink was filled, so a row from
							// node 0 to relay 4 finds the time stored for "0_4". A missing entry
							// gives 0.
							Long detectTime = detectLink.get(srcnodeid  + "_" + destnodeid);
							
							linkinfosave.setDetect_time(detectTime  == null ? 0 : detectTime);
							
							// The row sid replaces the plain sid set above with sidReporter,
							// pathid and both node ids joined by "_".
							linkinfosave.setSid(reportSummaryEntity
									.getSidReporter()
									+ "_"
									+ linkinfosave.getPathid()
									+ "_"
									+ linkinfosave.getSrc_node_id()+ "_" + linkinfosave.getDest_node_id()
									);
							
							try {
								listlink.add(linkinfosave);
							} catch (Exception e) {
								logger.error("link count 匹配后剩余的段入库："+e);
							}
						
						}
					}

				}

			}
		}

		// With getpath null nothing was put, so the result is "".
		return json.isEmpty() ? "" : json.toString();
	}

	/**
	 * Carries one segment's matched loss_r, as a percentage, and delay back to netanalysis.
	 */
	class calc {
		float loss_r;
		int deley;

		/**
		 * Returns the pass rate, not the loss: loss_r 3 gives 0.97.
		 */
		public float getLoss_r() {
			return 1 - (loss_r / 100);
		}

		public void setLoss_r(float loss_r) {
			this.loss_r = loss_r;
		}

		public int getDeley() {
			return deley;
		}

		public void setDeley(int deley) {
			this.deley = deley;
		}

	}

	/**
	 * Writes four values into one sub-path's quality object. The measured delay and loss come from
	 * the last cp2pce2e line whose cid prefix matches; the calculated delay and loss come from the
	 * segment sum and product built in netanalysis.
	 */
	private void addQualityElement(JSONObject quality,
			List<String> listce2ep2p, int totaldeley, float accessLoss,
			String cid) {
		float loss_r = -1;
		int delay_aver = -1;
		if (listce2ep2p != null) {

			// Every matching line overwrites the values, so the last match wins.
			for (String pstr : listce2ep2p) {
				String[] paramArray = pstr.split(" ");
				Map<String, String> values = new HashMap<String, String>();
				for (String string : paramArray) {
					if (string != "" && string.indexOf("=") != -1) {
						String endString[] = string.split("=");
						if (endString.length == 2) {
							values.put(endString[0], endString[1]);
						}
					}

				}
				// As in analy, a cid sent as "7-2" is compared by its part before the dash, 7.
				String newcid = values.get("cid") == null ? "" : values.get("cid").split("-")[0];
				if (cid.equals(newcid)) {

					float loss = Float.parseFloat(values.get("loss") != null ? values
							.get("loss") : "0");
					float total = Float.parseFloat(values.get("total") != null ? values
							.get("total") : "0");
					// For example, loss 5 of total 200 gives 0.025, written below as 2.5. A zero
					// total gives 0.
					loss_r = total == 0 ? 0 : loss / total;
					delay_aver = Integer
							.parseInt(values.get("delay_aver") != null ? values
									.get("delay_aver") : "0");

				}
			}
		}
		// With no matching line, loss_r stays -1, so reallost is written as -100 and realdelay as
		// -1.
		quality.put("realdelay", delay_aver);
		quality.put("reallost", loss_r * 100);
		
		quality.put("calcdelay", totaldeley);
		// For example, an accessLoss of 0.9506 gives a calclost of about 4.94.
		quality.put("calclost", (1 - accessLoss)*100);
	}

	/**
	 * Finds the channel line for one getpath segment and writes realdelay, reallost, deflectdelay,
	 * deflectlost and isused into the segment object. For complete records it also appends a link
	 * row and records the line in myclucrdlist. The returned calc carries the matched delay and
	 * loss, or 0 for both when nothing matched.
	 */
	private calc addElement(List<LinkInfoEntity> listlink, boolean isComlogRec,
			JSONObject ruORrrORur, List<String> clucrdlist, String type,
			LinkInfoEntity linkinfo, List<String> myclucrdlist,Map<String, String> newipoldip) {

		calc cal = new calc();

		float loss_r = 0f;
		int delay_aver = 0;
		float deflectdelay = 0f;
		float deflectlost = 0f;
		boolean isused = false;

		if (clucrdlist != null) {
			String oldip="";
			// A segment is identified by one address: dest_ip for U_R, src_ip for R_U, and dest_ip
			// followed by src_ip for R_R. The channel lines are reduced to the same form below so
			// the two can be compared as strings.
			if ("U_R".equals(type)) {
				oldip = ruORrrORur.getString("dest_ip");
			} else if ("R_U".equals(type)) {
				oldip = ruORrrORur.getString("src_ip");
			}else{
				oldip = ruORrrORur.getString("dest_ip").concat(ruORrrORur.getString("src_ip") );
			}
			
			for (String param : clucrdlist) {
				String[] paramArray = param.split(" ");
				Map<String, String> values = new HashMap<String, String>();
				for (String string : paramArray) {
					if (string != "" && string.indexOf("=") != -1) {
						String endString[] = string.split("=");
						if (endString.length == 2) {
							values.put(endString[0], endString[1]);
						}
					}

				}
				// dst and src are "address_nodeid"; the part before "_" is compared with the
				// segment address, and the part after it becomes the node id.
				String strDst[] = values.get("dst") != null ? values.get("dst")
						.split("_") : null;// 目的
				String dst = strDst == null ? "" : strDst[0];
				String strSrc[] = values.get("src") != null ? values.get("src")
						.split("_") : null;// 源头
				String src = strSrc == null ? "" : strSrc[0];
				
				String newip="";
				if ("U_R".equals(type)) {
					newip = dst;				
				} else if ("R_U".equals(type)) {
					newip = src;
				}else{
					newip = dst.concat(src);
				}
				
				
				// Every matching line overwrites the values, so with several matches the last
				// one's loss and delay are written.
				if (oldip.equals(newip)) {
					isused = true;
					loss_r = Float
							.parseFloat(values.get("loss_r") != null ? values
									.get("loss_r") : "0");
					delay_aver = Integer
							.parseInt(values.get("delay_aver") != null ? values
									.get("delay_aver") : "0");

					float lost = Float.parseFloat(ruORrrORur
							.containsKey("lost") ? ruORrrORur
							.getString("lost") : "0");
					int delay = Integer.parseInt(ruORrrORur
							.containsKey("delay") ? ruORrrORur
							.getString("delay") : "0");
					// Loss deviation is relative to the segment value, not a percentage: segment
					// lost 2 against line loss_r 3 gives (3-2)/2 = 0.5. When lost is 0, loss_r
					// itself is used.
					deflectlost = lost == loss_r ? 0 : (lost == 0 ? loss_r
							: ((loss_r - lost) / lost));
					// Delay deviation is a percentage: segment delay 40 against delay_aver 50
					// gives (50-40)/40*100 = 25. When delay is 0, delay_aver itself is used.
					deflectdelay = delay == delay_aver ? 0
							: (delay == 0 ? delay_aver
									: (float) (delay_aver - delay) / delay *100);
					
					String key = type.concat(newip);
					// The key is the segment type plus the address, so for one path a second match
					// of the same kind produces neither another row nor another entry in
					// myclucrdlist.
					if(newipoldip.get(key) == null){//同一种类没有同名的,类比如U_R
						newipoldip.put(key, newip);
					if (isComlogRec) {// 收集所有符合要求的链路
						LinkInfoEntity linkinfosave = new LinkInfoEntity();
						linkinfosave.setSid(linkinfo.getSid());
						linkinfosave.setConnect_time(linkinfo.getConnect_time());
						linkinfosave.setDuration(linkinfo.getDuration());

						linkinfosave.setSrc_net_type(linkinfo.getSrc_net_type());
						linkinfosave
								.setSrc_isp_index(linkinfo.getSrc_isp_index());
						linkinfosave
								.setSrc_domain_index(linkinfo
										.getSrc_domain_index());

						linkinfosave
								.setDest_net_type(linkinfo.getDest_net_type());
						linkinfosave
								.setDest_isp_index(linkinfo.getDest_isp_index());
						linkinfosave.setDest_domain_index(linkinfo
								.getDest_domain_index());
						linkinfosave.setSrc_node_ip(linkinfo.getSrc_node_ip());
						linkinfosave.setDest_node_ip(linkinfo.getDest_node_ip());

						linkinfosave.setIsrandom(linkinfo.isIsrandom());
						linkinfosave.setPathid(linkinfo.getPathid());

						linkinfosave.setDetect_delay(delay);
						linkinfosave.setDelay(delay_aver);

						linkinfosave.setDetect_lost_r(lost);
						linkinfosave.setLost_r(loss_r);
						Integer srcnodeid = strSrc == null ? 0 : (strSrc.length > 1 ? Integer
								.parseInt(strSrc[1]) : 0);
						Integer destnodeid = strDst == null ? 0 : (strDst.length > 1 ? Integer
								.parseInt(strDst[1]) : 0);
						linkinfosave.setSrc_node_id(srcnodeid);
						linkinfosave.setDest_node_id(destnodeid);
						Long detectTime = detectLink.get(srcnodeid + "_"
								+ destnodeid);
						linkinfosave.setDetect_time(detectTime == null ? 0 : detectTime);
						
						// Row sids use the same form as the leftover rows in netanalysis, so
						// matched and leftover rows for one node pair share a sid.
						linkinfosave.setSid(reportSummaryEntity.getSidReporter()
								+ "_"
								+ linkinfosave.getPathid()
								+ "_"
								+ linkinfosave.getSrc_node_id()+ "_" + linkinfosave.getDest_node_id()
								);
						
						try {
							listlink.add(linkinfosave);
						} catch (Exception e) {
							logger.error("成功匹配，并且正常得到探测丢包探测延时的时候："+e);
						
						}
						// Only lines recorded here are removed from the leftovers in netanalysis.
						myclucrdlist.add(param);
					}
					}

				}
			}
		
		}
		// -1 in the segment object marks "no matching line", while the returned calc uses neutral
		// zeros so the totals are unaffected.
		if (!isused) {
			delay_aver = -1;
			loss_r = -1;
			deflectdelay = -1;
			deflectlost = -1;
		}

		ruORrrORur.put("realdelay", delay_aver);
		ruORrrORur.put("reallost", loss_r);
		ruORrrORur.put("deflectdelay", deflectdelay);
		ruORrrORur.put("deflectlost", deflectlost);
		ruORrrORur.put("isused", isused);
		cal.setDeley(delay_aver == -1 ? 0 : delay_aver);
		cal.setLoss_r(loss_r == -1 ? 0 : loss_r);
		return cal;
	}

	/**
	 * 匹配数据格式，返回 eventtype，不匹配时返回空串
	 */
	private String mach(String file) {
		// A valid line starts with "eventtype=" followed by word characters and contains "time="
		// somewhere after. The type is read from the first space-separated token, so
		// "eventtype=event event=x time=..." returns "event".
		String check = "^(eventtype=\\w*)(\\s*)(.*)(\\s*)(time=.*)$";// all
																		// mach
		Pattern pattern = Pattern.compile(check);
		Matcher matcher = pattern.matcher(file.trim());
		String eventtype = "";
		if (matcher.matches()) {
			eventtype = file.trim().split(" ")[0].split("=")[1];
		}
		return eventtype;
	}

	/**
	 * Formats milliseconds as text. Below 1000 ms it gives "n毫秒". Seconds are truncated, so 1999
	 * gives "1秒". Minutes are used only above 60 seconds and hours only above 60 minutes, so 60000
	 * gives "60秒" and 3725000 gives "1小时2分5秒".
	 */
	private String timeformat(long time) {
		if (time < 0) {
			return "";
		}
		String times = time + "毫秒";
		if (time >= 1000) {
			int timef = Math.round(time / 1000);
			if (timef > 60) {
				int second = Math.round(timef % 60);
				int minite = Math.round(timef / 60);
				if (minite > 60) {
					int mminite = Math.round(minite % 60);
					int hour = Math.round(minite / 60);
					if (hour > 0) {
						times = hour + "小时" + mminite + "分" + second + "秒";
					} else {
						times = mminite + "分" + second + "秒";
					}

				} else {
					times = minite + "分" + second + "秒";
				}
			} else {
				times = timef + "秒";
			}
		}

		return times;
	}

	private Map<String, String> paramToMap(String param) {

		// Appending "" turns a null param into "null", which has no "=" and yields an empty map.
		String[] paramArray = (param + "").split(" ");

		Map<String, String> values = new HashMap<String, String>();
		for (String string : paramArray) {
			// Only tokens that split into exactly one key and one value are kept, so "a=" and
			// "a=b=c" are dropped. A repeated key keeps its last value.
			if (string != "" && string.indexOf("=") != -1) {
				String endString[] = string.split("=");
				if (endString.length == 2) {
					values.put(endString[0], endString[1]);
				}
			}
		}
		return values;
	}

	/**
	 * The default pattern has a dash between date and time, matching the time= values inside data
	 * lines.
	 */
	private long StrTimeToLong(String time) {
		return StrTimeToLong(time, "yyyy-MM-dd-HH:mm:ss");
	}

	private long StrTimeToLong(String time, String format) {
		// A new formatter is created on each call rather than shared.
		DateFormat df = new SimpleDateFormat(format);
		try {
			Date d = df.parse(time);
			return d.getTime();
		} catch (ParseException e) {
			logger.error("时间格式错误：" + format + "：" + time, e);
			// Unparsable times become 0, which the min, max and start-time logic in analy treats
			// as "not seen".
			return 0;
		}
	}
	
	/**
	 * Detect times keyed by the two node ids joined by "_". Filled by netanalysis and read
	 * by every link row built afterwards on this instance.
	 */
	Map<String,Long> detectLink = new HashMap<String, Long>();
	
	/**
	 * Keys here are joined without "_", unlike detectLink's real keys. "29" is stored and "44" is
	 * looked up, so this prints null.
	 */
	public static void main(String[] args) {
		Map<String,Long> detectLink= new HashMap<String, Long>();
		detectLink.put(2+""+9, 333L);
		System.out.println(detectLink.get(4+""+4));
	}

	/**
	 * Uses the same pattern as StrTimeToLong's default, so a fallback start time is stored in the
	 * same text form as times read from the data lines.
	 */
	private String LongTimeToSring(long time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		return df.format(time);
	}

	/**
	 * Counts the bookkeeping keys so analysis can derive the number of data lines. The sid key is
	 * assumed present and not checked. A key whose value is null is not counted here, although
	 * keySet in analysis still counts it.
	 */
	private int otherCount(JSONObject json) {
		int otherCount = 1;// 1 为sid

		if (json.getString("_id") != null)
			otherCount++;
		if (json.getString("getpath") != null)
			otherCount++;
		if (json.getString("optime") != null)
			otherCount++;
		if (json.getString("callReason") != null)
			otherCount++;

		if (json.getString("callState") != null)
			otherCount++;

		if (json.getString("recordCount") != null)
			otherCount++;
		if (json.getString("recordStatus") != null)
			otherCount++;
		if (json.getString("existGetpath") != null)
			otherCount++;
		if (json.getString("lastTime") != null)
			otherCount++;

		if (json.getString("firstTime") != null)
			otherCount++;
		if (json.getString("insertTime") != null)
			otherCount++;

		if (json.getString("callIsfull") != null)
			otherCount++;
		return otherCount;
	}
}
