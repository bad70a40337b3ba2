/*
 * Runs an endless worker loop that takes CallStruct items from the shared StructList queue and
 * writes them to MongoDB through the report and report-summary DAOs. Items in state 3 are saved
 * straight as reports. Any other item is saved only when it is marked to create a report, and its
 * summary is saved only when that report save succeeds. Per-window counters cover each run of 1000
 * processed items and are logged at the end of the window when islog is set.
 */
package cn.obvolor.dataannalysismanager;

import cn.obvolor.db.dao.ReportDao;
import cn.obvolor.db.dao.ReportSummaryDao;
import cn.obvolor.db.dao.impl.ReportDaoImpl;
import cn.obvolor.db.dao.impl.ReportSummaryDaoImpl;
import cn.obvolor.db.entity.CallStruct;

import com.mongodb.ServerAddress;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 报告入库
 */
public class ExecuteAnalysisThread implements Runnable {

	// 打印日志
	protected Logger logger = Logger.getLogger("ExecuteAnalysisThread");

	private ReportSummaryDao reportSummaryDao = null;

	private ReportDao reportDao = null;

	/**
	 * Replaced with a fresh buffer for each item; it is only written out on the slow-write path.
	 */
	private StringBuffer sb = null;

	/**
	 * Set only by the four-argument constructor; the two-argument one leaves it false, so no
	 * window statistics are logged.
	 */
	private boolean islog;

	String root;

	DateFormat dfhour = new SimpleDateFormat("yyyy-MM-dd-HH");

	public ExecuteAnalysisThread(List<ServerAddress> reportserverList,
			String reportmongodatabase, boolean islog, String root) {
		this.reportSummaryDao = new ReportSummaryDaoImpl(reportserverList,
				reportmongodatabase);
		this.reportDao = new ReportDaoImpl(reportserverList,
				reportmongodatabase);

		this.islog = islog;
		this.root = root;
		// Index creation happens only in this constructor, so a thread built with the two-argument
		// constructor relies on indexes that already exist.
		reportSummaryDao.createIndex();
		reportDao.createIndex();
	}

	public ExecuteAnalysisThread(List<ServerAddress> reportserverList,
			String reportmongodatabase) {
		this.reportSummaryDao = new ReportSummaryDaoImpl(reportserverList,
				reportmongodatabase);
		this.reportDao = new ReportDaoImpl(reportserverList,
				reportmongodatabase);
	}

	@Override
	public void run() {
		SimpleDateFormat df3 = new SimpleDateFormat("HH:mm:ss");
		int i = 0;
		int emptyPolls = 0;
		long starttime = 0;
		long windowWriteTime = 0;
		long max = 0;
		long slowWriteCount = 0;
		while (true) {

			// get removes and returns the head, or returns null at once when the queue is empty,
			// so the loop never blocks and instead sleeps on the null branch.
			CallStruct callStruct = StructList.get(0);
			if (callStruct != null) {
				i++;
				// The window clock starts at the first item, not at the last reset, so idle polls
				// before that item are not counted in the logged elapsed time.
				if (i == 1) {
					starttime = System.currentTimeMillis();
				}

				sb = new StringBuffer();
				long totalstartcalltime = System.currentTimeMillis();
				this.dataToDb(callStruct);
				long totalendcalltime = System.currentTimeMillis();
				long total = totalendcalltime - totalstartcalltime;
				windowWriteTime = windowWriteTime + total;
				// Tracks the single longest write in the current window.
				max = max > total ? max : total;
				// For example, a 150 ms write increments slowWriteCount and then pauses this
				// thread for one second before the next poll.
				if (total > 120) {
					slowWriteCount = slowWriteCount + 1;
					try {

						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// windowWriteTime covers only the current 1000-item window, so this logs only
					// once that window's write time passes 40 seconds.
					if (windowWriteTime > 40000) {

						// The figure appended is this item's own duration, not the window total.
						sb.append("\n\t: 总耗时：" + total);
						logger.info(sb.toString());
					}
				}
			} else {
				emptyPolls++;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Only processed items advance i; empty polls do not, so one window can span any
			// amount of wall time.
			if (i == 1000) {
				if (islog) {
					long endtime = System.currentTimeMillis();
					logger.info(isCreateReportCount + ":porter " + emptyPolls + ":null "
							+ slowWriteCount + ":>120 max:" + max + " 1000次总耗时："
							+ (endtime - starttime) + " 话务耗时：" + windowWriteTime);
				}
				i = 0;
				emptyPolls = 0;

				windowWriteTime = 0;
				max = 0;
				slowWriteCount = 0;
				// This field is incremented in todblast and is reset here together with the local
				// counters.
				isCreateReportCount = 0;
			}

		}

	}

	int isCreateReportCount = 0;

	/**
	 * State 3 saves the report with fullinsert false and no summary, whatever isCreateReport says;
	 * every other state goes through todblast.
	 */
	private void dataToDb(CallStruct callStruct) {

		int state = callStruct.getState();
		if (state != 3) {

			this.todblast(callStruct, true, false);
		} else {
			reportDao.save(callStruct.isIscaller(), callStruct.getSidReporter(),
					callStruct.getGetpath(), callStruct.getCallinfo(),
					callStruct.getNetanalysis(), callStruct.isComlogRec(),
					false, callStruct.getErroroutput(),
					callStruct.getCallgizp(), callStruct.getState(),
					callStruct.getReason(), callStruct.isInsert());
			// Runs after the save whether it returned true or false.
			CallInfoPickupThread.callInfoDelelteCheck(callStruct.getDbo(),
					callStruct.isInsert());
		}
	}

	/**
	 * Does nothing for an item whose isCreateReport is false. Otherwise it saves the report, saves
	 * the summary only if save returned true and summaryFlag is set, and then runs the delete
	 * check whatever the save result was.
	 */
	public void todblast(CallStruct callStruct, boolean upset, boolean fullinsert) {
		if (callStruct.isCreateReport()) {
			isCreateReportCount++;
			boolean flag = reportDao.save(callStruct.isIscaller(),
					callStruct.getSidReporter(), callStruct.getGetpath(),
					callStruct.getCallinfo(), callStruct.getNetanalysis(),
					callStruct.isComlogRec(), fullinsert,
					callStruct.getErroroutput(), callStruct.getCallgizp(),
					callStruct.getState(), callStruct.getReason(),
					callStruct.isInsert());

			if (flag) {
				if (callStruct.isSummaryFlag()) {
					reportSummaryDao.save(callStruct.getReportSummaryEntity(),
							callStruct.isInsert());
				}

			}
			CallInfoPickupThread.callInfoDelelteCheck(callStruct.getDbo(),
					callStruct.isInsert());
		}
	}

}
