/*
 * Stores and reads per-call report documents in the MongoDB collection report_tab, keyed by sid.
 * save chooses between insert and update, and both writers encode the payloads the same way.
 * getpath becomes GZip bytes wrapped in a MIME Base64 string, while the base log, callinfo and
 * netanalysis are stored as raw GZip bytes. findCallLog reverses the getpath and base log
 * encodings, and findIsFul reads one named field of the same document. The db, mongo and conn
 * fields come from BaseReporterDAO; the two readers call conn.destory after their query, and the
 * writers do not.
 */
package cn.obvolor.db.dao.impl;

import cn.obvolor.commom.GZipUtils;
import cn.obvolor.db.dao.ReportDao;
import cn.obvolor.db.entity.DBIndex;
import cn.obvolor.dto.CallAndGetPath;

import com.alibaba.fastjson.JSONObject;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.ServerAddress;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import java.util.Base64;

/**
 * 接收话务数据的DAOImpl
 */
public class ReportDaoImpl extends BaseReporterDAO implements ReportDao {
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Collection name shared by every read, write and index call in this class.
     */
    final String REPORT_TAB = "report_tab";

    public ReportDaoImpl(List<ServerAddress> serverList,String mongodatabase) {
        super(serverList,mongodatabase);
    }

    /**
     * 新增或者更新话务数据信息
     * @param iscaller 是否是主叫上报结果
     * @param sid sid
     * @param getpath 请求服务数据
     * @param callinfo 主叫呼叫数据
     * @param netanalysis AR网络监测信息
     * @param isfull 真机测试是否需要原始数据
     * @param fullinsert 是否再后期插入全量数据
     * @param erroroutput AR异常上报数据
     * @param baselog 基础业务字段信息
     * @param state 话务上报状态
     * @param reason 失败文案
     * @param isInsert 新增信息
     * @return boolean
     */
    @Override
    public boolean save(boolean iscaller, String sid, String getpath, JSONObject callinfo, String netanalysis,
            boolean isfull, boolean fullinsert, String erroroutput, JSONObject baselog, int state, String reason,
            boolean isInsert) {
        try {
            // Pauses about one millisecond before writing; an interrupt is only printed and the
            // save carries on.
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // For a state-3 report with an empty or null getpath, the value is taken from the base log
        // instead; e.g. state 3, getpath "" and baselog {"getpath":"abc"} stores abc. Other states
        // keep an empty getpath as it is, and baselog must be non-null from here on.
        if (state == 3 && ("".equals(getpath) || getpath == null)) {
            getpath = baselog.getString("getpath");
        }
        // 删除JSON对象中的getpath字段
        baselog.remove("getpath");
        // 插入方式下先插入，插入失败再更新；否则直接更新
        boolean flag = false;
        // Insert first; if the insert reports failure, the same data is written again as an upsert
        // on sid, so the result is true whenever either write succeeds.
        if (isInsert) {
            flag = this.insert(iscaller, sid, getpath, callinfo, netanalysis, isfull, fullinsert, erroroutput, baselog,
                    state, reason);
            if (!flag) {
                flag = this.update(iscaller, sid, getpath, callinfo, netanalysis, isfull, fullinsert, erroroutput,
                        baselog, state, reason);
            }
        } else {
            // Update mode goes straight to the upsert, which still creates the document when no
            // sid matches.
            flag = this.update(iscaller, sid, getpath, callinfo, netanalysis, isfull, fullinsert, erroroutput, baselog,
                    state, reason);
        }
        return flag;
    }

    /**
     * 更新话务数据信息
     * @param iscaller 是否是主叫上报结果
     * @param sid sid
     * @param getpath 请求服务数据
     * @param callinfo 主叫呼叫数据
     * @param netanalysis AR网络监测信息
     * @param isfull 真机测试是否需要原始数据
     * @param fullinsert 是否再后期插入全量数据
     * @param erroroutput AR异常上报数据
     * @param baselog 基础业务字段信息
     * @param state 话务上报状态
     * @param reason 失败文案
     * @return boolean
     */
    @Override
    public boolean update(boolean iscaller, String sid, String getpath, JSONObject callinfo, String netanalysis,
            boolean isfull, boolean fullinsert, String erroroutput, JSONObject baselog, int state, String reason) {
        try {
            // Builds the same encoded fields as insert but writes them with $set, so fields not
            // listed here keep their stored values.
            DBCollection collection = db.getCollection(REPORT_TAB);

            // 更新一个具体的字段
            DBObject updatedValue = new BasicDBObject();
            // 1.getpath字段的数据压缩
            if (getpath != null && !"".equals(getpath)) {
                byte[] input = getpath.getBytes();
                // GZip压缩
                byte[] data = GZipUtils.compress(input);
                // The compressed getpath is kept as MIME Base64 text rather than raw bytes, and
                // findCallLog decodes it with the matching MIME decoder before decompressing. An
                // empty or null getpath is stored unchanged.
                getpath = Base64.getMimeEncoder().encodeToString(data);
            }
            // 2.基础字段的数据压缩
            byte[] basedata = GZipUtils.compress(baselog.toString().getBytes());

            // 3.callinfo字段
            byte[] infoData = null;
            if (callinfo != null) {
                // callinfo is turned into JSON text and encoded as UTF-8 before compression; a
                // null callinfo stores null in the callinfo field.
                byte[] input = callinfo.toString().getBytes("UTF-8");
                infoData = GZipUtils.compress(input);
            }
            // 4.netanalysis字段
            byte[] netData = null;
            if (netanalysis != null && !"".equals(netanalysis)) {
                byte[] input = netanalysis.getBytes();
                netData = GZipUtils.compress(input);
            }
            // 主叫还是被叫
            updatedValue.put("iscaller", iscaller);
            // 呼叫数据
            updatedValue.put("callinfo", infoData);
            // 请求服务的数据
            updatedValue.put("callGetpath", getpath);
            // AR网络检测信息
            updatedValue.put("callNetAnalysis", netData);
            // AR异常上报信息
            updatedValue.put("callErrorData", erroroutput);
            // 真机测试是否需要原始数据
            updatedValue.put("callIsfull", isfull);
            // 基础业务字段信息
            updatedValue.put("callBaseLog", basedata);
            // 上报状态
            updatedValue.put("callState", state);
            // 失败文案
            updatedValue.put("callReason", reason);
            // 插入时间
            updatedValue.put("insertTime", System.currentTimeMillis());
            // The filter matches on sid only; on upsert the new document takes its sid from this
            // filter, because sid is not among the $set fields.
            DBObject where = new BasicDBObject();
            where.put("sid", sid);
            // 设置修改内容
            DBObject updateSetValue = new BasicDBObject("$set", updatedValue);
            // 执行更新
            int i = collection.update(where, updateSetValue, true, false).getN();
            // getN is the count of documents updated or upserted; with multi false this is at most
            // one, so true means one document now holds these fields.
            if (i > 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            // Any failure during encoding or the write is logged and reported as false.
            logger.error("话务报告信息保存的dao中：", e);
            return false;
        }
    }

    /**
     * 插入话务数据信息
     * @param iscaller 是否是主叫上报结果
     * @param sid sid
     * @param getpath 请求服务数据
     * @param callinfo 主叫呼叫数据
     * @param netanalysis AR网络监测信息
     * @param isfull 真机测试是否需要原始数据
     * @param fullinsert 是否再后期插入全量数据
     * @param erroroutput AR异常上报数据
     * @param baselog 基础业务字段信息
     * @param state 话务上报状态
     * @param reason 失败文案
     * @return boolean
     */
    @Override
    public boolean insert(boolean iscaller, String sid, String getpath, JSONObject callinfo, String netanalysis,
            boolean isfull, boolean fullinsert, String erroroutput, JSONObject baselog, int state, String reason) {
        try {
            // Writes a new document with the same encoded fields as update, plus sid itself.
            DBCollection collection = db.getCollection(REPORT_TAB);

            // 要插入的字段
            DBObject updatedValue = new BasicDBObject();
            // 1.getpath字段的数据压缩
            if (getpath != null && !"".equals(getpath)) {
                byte[] input = getpath.getBytes();
                // GZip压缩
                byte[] data = GZipUtils.compress(input);
                getpath = Base64.getMimeEncoder().encodeToString(data);
            }
            // 2.基础字段的数据压缩
            byte[] basedata = GZipUtils.compress(baselog.toString().getBytes());

            // 3.callinfo字段
            byte[] infoData = null;
            if (callinfo != null) {
                byte[] input = callinfo.toString().getBytes("UTF-8");
                infoData = GZipUtils.compress(input);
            }
            // 4.netanalysis字段
            byte[] netData = null;
            if (netanalysis != null && !"".equals(netanalysis)) {
                byte[] input = netanalysis.getBytes();
                netData = GZipUtils.compress(input);
            }
            // 主叫还是被叫
            updatedValue.put("iscaller", iscaller);
            // 呼叫数据
            updatedValue.put("callinfo", infoData);
            // 请求服务的数据
            updatedValue.put("callGetpath", getpath);
            // AR网络检测信息
            updatedValue.put("callNetAnalysis", netData);
            // AR异常上报信息
            updatedValue.put("callErrorData", erroroutput);
            // 真机测试是否需要原始数据
            updatedValue.put("callIsfull", isfull);
            // 基础业务字段信息
            updatedValue.put("callBaseLog", basedata);
            // 上报状态
            updatedValue.put("callState", state);
            // 失败文案
            updatedValue.put("callReason", reason);
            // 插入时间
            updatedValue.put("insertTime", System.currentTimeMillis());
            // ID
            updatedValue.put("sid", sid);
            // A non-null error text from the write result is logged and makes the method return
            // false, which is what sends save to the update path.
            String msg = collection.insert(updatedValue).getError();
            if (msg != null) {
                logger.error(msg);
            }
            if (msg == null) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            logger.error("话务报告信息保存的dao中：", e);
            return false;
        }
    }

    /**
     * Reads only the field named by isfull from the document with this sid and returns true only
     * when its string form is "true"; a Boolean true qualifies. No document, a missing field or
     * any exception gives false.
     */
    @Override
    public boolean findIsFul(String sidReporter, String isfull) {
        try {
            DBCollection collection = db.getCollection(REPORT_TAB);
            DBCursor cur = null;
            // 新建BasicDBObject对象
            BasicDBObject dbo = new BasicDBObject();
            // 设置查询条件
            dbo.put("sid", sidReporter);
            // 执行查询
            cur = collection.find(dbo, new BasicDBObject(isfull, "1")).limit(1);
            // 输出结果
            if (cur.hasNext()) {
                DBObject nexts = cur.next();
                String getisfull = (nexts.get(isfull) == null) ? "false" : nexts.get(isfull).toString();
                return "true".equals(getisfull);
            }
        } catch (Exception e) {
            logger.error("根据" + sidReporter + "获取话务原始数据是否全的时候：", e);
        } finally {
            // conn.destory runs after the query whether it succeeded or not.
            conn.destory(mongo, db);
        }
        return false;
    }

    /**
     * 根据sid查询基础信息以及getpath数据
     * @param sid sid
     * @return CallAndGetPath
     */
    @Override
    public CallAndGetPath findCallLog(String sid) {
        // Stays null when no document matches or the query fails, so callers must check for null;
        // a matched document yields an object whose fields may still be unset.
        CallAndGetPath callpath = null;
        try {
            DBCollection collection = db.getCollection(REPORT_TAB);
            DBCursor cur = null;
            // 新建BasicDBObject对象
            BasicDBObject dbo = new BasicDBObject();
            // 设置查询条件
            dbo.put("sid", sid);
            // 执行查询
            String callBaseLog = "callBaseLog";
            String callGetpath = "callGetpath";
            cur = collection.find(dbo, new BasicDBObject(callBaseLog, "1").append(callGetpath, "1")).limit(1);
            // 输出结果
            if (cur.hasNext()) {
                callpath = new CallAndGetPath();
                DBObject nexts = cur.next();
                // callBaseLog holds the raw GZip bytes written by insert or update, so it is
                // decompressed directly without any Base64 step.
                byte[] data = (byte[]) nexts.get(callBaseLog);
                if (data != null) {
                    byte[] basedata = GZipUtils.decompress(data);
                    callpath.setCallLog(new String(basedata));
                }
                
                // Concatenating with "" turns a missing or null field into the text "null", hence
                // both checks; e.g. an absent callGetpath skips decoding and getpathLog stays
                // unset.
                String callergetpath = nexts.get(callGetpath) + "";
                if (!"".equals(callergetpath) && !"null".equals(callergetpath)) {
                    // Mirrors the writers: MIME Base64 decode, then GZip decompress, then bytes to
                    // text with the platform charset, the same charset getpath.getBytes() used.
                    Base64.Decoder decod = Base64.getMimeDecoder();
                    byte[] bytedata = decod.decode(callergetpath);
                    byte[] output = GZipUtils.decompress(bytedata);
                    String outputStr = new String(output);
                    callpath.setGetpathLog(outputStr);
                }
            }
        } catch (Exception e) {
            logger.error("根据" + sid + "获取话务原始数据的时候：", e);
        } finally {
            conn.destory(mongo, db);
        }
        return callpath;
    }

    /**
     * 创建索引
     */
    @Override
    public void createIndex() {
        // Ascending single-field index on sid named sid_1, passed with the flag true; building it
        // is delegated to BaseReporterDAO.createIndex.
        BasicDBObject sid = new BasicDBObject();
        sid.put("sid", 1);
        List<DBIndex> list = new ArrayList<DBIndex>();
        list.add(new DBIndex("sid_1", sid, true));
        super.createIndex(REPORT_TAB, list);
    }
}
