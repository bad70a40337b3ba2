/*
 * Writes and reads call-summary documents in report_summary_tab, keyed by sidReporter. save tries
 * a plain insert and falls back to an upsert when the insert fails, while update alone sets the
 * same metrics with $set. Both writers copy the entity field by field, leave out reporttype when
 * it is 0 and add appkey, guid and mac only for flash entries. insert, update and
 * findEventTypeBySid call conn.destory from BaseReporterDAO in a finally block after their single
 * operation.
 */
package cn.obvolor.db.dao.impl;

import cn.obvolor.db.dao.ReportSummaryDao;
import cn.obvolor.db.entity.DBIndex;
import cn.obvolor.db.entity.ReportSummaryEntity;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.ServerAddress;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 接收话务数据的DAOImpl
 */
public class ReportSummaryDaoImpl extends BaseReporterDAO implements ReportSummaryDao {
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Collection name used by every method here, including index creation.
     */
    final String REPORT_SUMMARY_TAB = "report_summary_tab";

    public ReportSummaryDaoImpl(List<ServerAddress> serverList,String mongodatabase) {
        super(serverList,mongodatabase);
    }

    /**
     * 新增话务报告检索信息
     * @param entity 话务报告检索信息
     * @param isInsert 是否是插入方式
     * @return boolean
     */
    @Override
    public boolean save(ReportSummaryEntity entity, boolean isInsert) {
        boolean flag = false;
        // In insert mode a failed insert is printed to standard output and retried as an upsert;
        // the result is that of whichever call ran last.
        if (isInsert) {
            flag = this.insert(entity);
            if (!flag) {
                System.out.println("概要信息插入失败，继续用更新的方式操作了一遍");
                flag = this.update(entity);
            }
        } else {
            flag = this.update(entity);
        }
        return flag;
    }

    /**
     * 新增话务报告检索信息
     * @param entity entity 话务报告检索信息
     * @return boolean
     */
    @Override
    public boolean insert(ReportSummaryEntity entity) {
        // The collection is looked up before the try, so an error at this point reaches the caller
        // instead of returning false.
        DBCollection collection = db.getCollection(REPORT_SUMMARY_TAB);
        try {
            DBObject updatedValue = new BasicDBObject();
            // sid
            updatedValue.put("sidReporter", entity.getSidReporter());
            // 主叫
            updatedValue.put("caller", entity.getCaller());
            // 被叫
            updatedValue.put("called", entity.getCalled());
            // 开始时间
            updatedValue.put("starttime", entity.getStarttime());
            // 结束时间
            updatedValue.put("endtime", entity.getEndtime());
            // 持续时间
            updatedValue.put("duration", entity.getDuration());
            // 事件类型
            updatedValue.put("eventType", entity.getEventtype());
            // NATtype
            updatedValue.put("punchresult", entity.getPunchresult());
            // 主用链路类型
            updatedValue.put("pathtype", entity.getPathtype());
            // 辅用链路类型
            updatedValue.put("pathtype2", entity.getPathtype2());
            // PC链路类型
            updatedValue.put("pathtype3", entity.getPathtype3());
            // 主通道丢包
            updatedValue.put("mainpathlossr", entity.getMainpathlossr());
            // 备通道(辅通道)丢包
            updatedValue.put("backpathlossr", entity.getBackpathlossr());
            // 接收视频丢包
            updatedValue.put("recvVideoLossr", entity.getRecvVideoLossr());
            // 接收音频丢包
            updatedValue.put("recvAudioLossr", entity.getRecvAudioLossr());
            // 接收前传丢包
            updatedValue.put("recvFecLossr", entity.getRecvFecLossr());
            // 视频上载分辨率
            updatedValue.put("vformat", entity.getVformat());
            // 视频上载码率
            updatedValue.put("limbps", entity.getLimbps());
            // FEC冗余度
            updatedValue.put("fecRatio", entity.getFecRatio());
            // FEC冗余带宽
            updatedValue.put("maxBw", entity.getMaxBw());
            // FEC理论值冗余带宽
            updatedValue.put("curBw", entity.getCurBw());
            // 主通道失败次数
            updatedValue.put("sendtoFailure", entity.getSendtoFailure());
            // sendto失败后切换失败路次数
            updatedValue.put("pathSwitch", entity.getPathSwitch());
            // 上报类型
            if (entity.getReporttype() != 0) {
                // reporttype 0 means not set, and the field is left out. An insert then stores no
                // reporttype, while an update keeps the stored value; e.g. a stored 2 survives an
                // update that carries 0.
                updatedValue.put("reporttype", entity.getReporttype());
            }
            // 是否是主叫上报
            updatedValue.put("isCaller", entity.isCaller());
            // 是否是有线用户
            updatedValue.put("isFlash", entity.isFlash());

            if (entity.isFlash()) {
                // Device identity fields are written only for flash entries; on a non-flash update
                // any stored appkey, guid and mac stay as they were, since $set touches only the
                // listed fields.
                updatedValue.put("appkey", entity.getAppkey());
                 updatedValue.put("guid", entity.getGuid());
                updatedValue.put("mac", entity.getMac());
            }

            // 执行插入操作
            collection.insert(updatedValue);
        } catch (Exception e) {
            logger.error("话务报告检索信息保存的dao中：", e);
            // Any exception thrown by the insert is logged and yields false, which is what sends
            // save to the update path.
            return false;
        } finally {
            conn.destory(mongo, db);
        }
        // The write result is not examined, so true means only that no exception reached this
        // method.
        return true;
    }

    /**
     * 更新话务报告检索信息
     * @param entity entity 话务报告检索信息
     * @return boolean
     */
    @Override
    public boolean update(ReportSummaryEntity entity) {
        // Copies the same fields as insert except sidReporter, which becomes the filter of the
        // upsert.
        DBCollection collection = db.getCollection(REPORT_SUMMARY_TAB);
        try {
            DBObject updatedValue = new BasicDBObject();
            // 主叫
            updatedValue.put("caller", entity.getCaller());
            // 被叫
            updatedValue.put("called", entity.getCalled());
            // 开始时间
            updatedValue.put("starttime", entity.getStarttime());
            // 结束时间
            updatedValue.put("endtime", entity.getEndtime());
            // 持续时间
            updatedValue.put("duration", entity.getDuration());
            // 事件类型
            updatedValue.put("eventType", entity.getEventtype());
            // NATtype
            updatedValue.put("punchresult", entity.getPunchresult());
            // 主用链路类型
            updatedValue.put("pathtype", entity.getPathtype());
            // 辅用链路类型
            updatedValue.put("pathtype2", entity.getPathtype2());
            // PC链路类型
            updatedValue.put("pathtype3", entity.getPathtype3());
            // 主通道丢包
            updatedValue.put("mainpathlossr", entity.getMainpathlossr());
            // 备通道(辅通道)丢包
            updatedValue.put("backpathlossr", entity.getBackpathlossr());
            // 接收视频丢包
            updatedValue.put("recvVideoLossr", entity.getRecvVideoLossr());
            // 接收音频丢包
            updatedValue.put("recvAudioLossr", entity.getRecvAudioLossr());
            // 接收前传丢包
            updatedValue.put("recvFecLossr", entity.getRecvFecLossr());
            // 视频上载分辨率
            updatedValue.put("vformat", entity.getVformat());
            // 视频上载码率
            updatedValue.put("limbps", entity.getLimbps());
            // FEC冗余度
            updatedValue.put("fecRatio", entity.getFecRatio());
            // FEC冗余带宽
            updatedValue.put("maxBw", entity.getMaxBw());
            // FEC理论值冗余带宽
            updatedValue.put("curBw", entity.getCurBw());
            // 主通道失败次数
            updatedValue.put("sendtoFailure", entity.getSendtoFailure());
            // sendto失败后切换失败路次数
            updatedValue.put("pathSwitch", entity.getPathSwitch());
            // 上报类型
            if (entity.getReporttype() != 0) {
                updatedValue.put("reporttype", entity.getReporttype());
            }
            // 是否是主叫上报
            updatedValue.put("isCaller", entity.isCaller());
            // 是否是有线
            updatedValue.put("isFlash", entity.isFlash());

            if (entity.isFlash()) {
                updatedValue.put("appkey", entity.getAppkey());
                 updatedValue.put("guid", entity.getGuid());
                updatedValue.put("mac", entity.getMac());
            }

            // 设置修改内容
            DBObject updateSetValue = new BasicDBObject("$set", updatedValue);

            // 执行更新
            collection.update(new BasicDBObject("sidReporter", entity.getSidReporter()), updateSetValue, true, false);

        } catch (Exception e) {
            logger.error("话务报告检索信息保存的dao中：", e);
            return false;
        } finally {
            conn.destory(mongo, db);
        }
        // True whenever no exception occurs. With upsert, a sidReporter that matches nothing
        // creates a new document carrying that key from the filter.
        return true;
    }

    /**
     * Returns the eventType of the matching summary as text. The result is "" when no document
     * matches or the query fails, and "null" when the document lacks the field, because of the +
     * "" concatenation.
     */
    @Override
    public String findEventTypeBySid(String sidReporter) {
        try {
            DBCollection collection = db.getCollection(REPORT_SUMMARY_TAB);
            DBCursor cur = null;
            // 新建BasicDBObject对象
            BasicDBObject dbo = new BasicDBObject();
            // 设置查询条件
            dbo.put("sidReporter", sidReporter);
            // 执行查询
            cur = collection.find(dbo, new BasicDBObject("eventType", 1)).limit(1);
            // 输出结果
            if (cur.hasNext()) {
                return cur.next().get("eventType") + "";
            }
        } catch (Exception e) {
            logger.error("根据" + sidReporter + "获取话务原始数据的时候：", e);
        } finally {
            // Cleanup also runs after the early return inside the try.
            conn.destory(mongo, db);
        }
        return "";
    }

    /**
     * 创建索引
     */
    @Override
    public void createIndex() {
        // Builds two ascending indexes: starttime_1 with flag false, and sidReporter_1 with flag
        // true on the key that update filters on and findEventTypeBySid queries by.
        BasicDBObject starttime = new BasicDBObject();
        starttime.put("starttime", 1);

        BasicDBObject sidReporter = new BasicDBObject();
        sidReporter.put("sidReporter", 1);
        List<DBIndex> list = new ArrayList<DBIndex>();
        list.add(new DBIndex("starttime_1", starttime, false));
        list.add(new DBIndex("sidReporter_1", sidReporter, true));
        super.createIndex(REPORT_SUMMARY_TAB, list);
    }
}
