/*
 * This timer task waits 10 s and then calls callDao.delete(1), logging the start and end times.
 * Any failure is logged, and the task ends without rethrowing.
 */
package cn.obvolor.dataannalysismanager;

import cn.obvolor.commom.CommStats;
import cn.obvolor.db.dao.CallInfoDao;
import cn.obvolor.db.dao.LinkInfoDao;
import cn.obvolor.db.dao.ReportSummaryDao;
import cn.obvolor.db.dao.impl.CallInfoDaoImpl;
import cn.obvolor.db.dao.impl.ReportSummaryDaoImpl;
import cn.obvolor.db.entity.CallInfoBaseEntity;

import com.mongodb.ServerAddress;

import java.util.List;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class DeleteDataTimerTask extends TimerTask {
	private Logger logger = Logger.getLogger(getClass());
	private CallInfoDao callDao = null;			// 话务数据DAO
	private LinkInfoDao linkDao = null;			// 线路断开
	private ReportSummaryDao reportSummaryDao = null;	// 统计结果DAO
	
	public DeleteDataTimerTask(List<ServerAddress> serverList,String mongodatabase,List<ServerAddress> reportserverList,String reportmongodatabase){
		callDao = new CallInfoDaoImpl(serverList,mongodatabase);
		reportSummaryDao = new ReportSummaryDaoImpl(reportserverList,reportmongodatabase);
	}
	public void run() {
		try{
			// The 10 s wait comes before every deletion, so each run starts 10 s after the timer
			// fires.
			Thread.sleep(10*1000);
			logger.info("开始删除数据:"+System.currentTimeMillis());
			callDao.delete(1);
			logger.info("结束删除数据:"+System.currentTimeMillis());
		}catch (Exception e) {
			logger.error("定时删除出现问题"+e);
		}
	}
	private void checkstate(List<CallInfoBaseEntity> callList){
		for(CallInfoBaseEntity callDisconnectEntity : callList){
			String sidReporter = callDisconnectEntity.getSidReporter();
			String sidReporter2 = "";
			// The sid needs at least six underscore-separated parts, or part 5 throws.
			String[] sidarray = sidReporter.split("_");
			boolean iscaller = sidarray[2].equals(sidarray[5]);
			String sid = new StringBuilder().append(sidarray[0]).append("_").append(sidarray[1]).append("_").append(sidarray[2]).append("_").append(sidarray[3]).append("_").append(sidarray[4]).toString();
			// For "1_2_3_4_5_3", the caller case applies because part 2 equals part 5, and the
			// other side's key becomes "1_2_3_4_5_4". For "1_2_3_4_5_4", it becomes "1_2_3_4_5_3".
			if(iscaller){
				sidReporter2 = new StringBuilder().append(sid).append("_").append(sidarray[3]).toString();
			}else{
				sidReporter2 = new StringBuilder().append(sid).append("_").append(sidarray[2]).toString();
			}
			String reason = reportSummaryDao.findEventTypeBySid(sidReporter2);
			// A reason listed in notCreateReporterList means no report is made for this call.
			if(CommStats.notCreateReporterList.contains(reason)){//不需要报告
				continue;
			}
		}
		
		
	}
}
