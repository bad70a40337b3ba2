package cn.obvolor.dataannalysismanager;

import com.mongodb.ServerAddress;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * Runs DeleteDataTimerTask first at the next hour:minute:second of the local clock, then every
 * period minutes.
 */
public class TimerManager {
	private Logger logger = Logger.getLogger(getClass());

	public TimerManager(List<ServerAddress> serverList, String mongodatabase, List<ServerAddress> reportserverList, String reportmongodatabase, int period, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		// Only the time of day is changed, so the first run is at most about 24 hours away.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time already passed today starts tomorrow
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		logger.info("定时删除开始于：" + calendar.getTime() + "，间隔" + period + "分钟");
		// Timer.schedule is fixed-delay, so a late run moves later runs back. A period of 0 throws
		// IllegalArgumentException, and the non-daemon timer thread keeps the JVM alive.
		new Timer().schedule(new DeleteDataTimerTask(serverList, mongodatabase, reportserverList, reportmongodatabase), calendar.getTime(), period * 60 * 1000L);
	}
}
