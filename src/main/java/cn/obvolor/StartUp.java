/*
 * Starts the call-analysis module by loading database and runtime settings into CommStats and then
 * starting the worker threads. The settings must load first, because every thread and the timer
 * are built from the static values they fill in. An IllegalStateException from a bad settings file
 * is not caught here, so it ends main.
 */
package cn.obvolor;

import cn.obvolor.commom.CommStats;
import cn.obvolor.dataannalysismanager.CallInfoPickupThread;
import cn.obvolor.dataannalysismanager.ComputerThread;
import cn.obvolor.dataannalysismanager.ExecuteAnalysisThread;
import cn.obvolor.dataannalysismanager.TimerManager;

import com.mongodb.ServerAddress;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class StartUp {
	/**
	 * The root is the classpath root cut before its first "bin", so both text files are read from
	 * the folder that holds bin.
	 */
	String root = getClass().getClassLoader().getResource("").getPath().split("bin")[0];
	String datapro = root+"datapro.txt";
	String config = root+"config.txt";
	public static void main(String[] args) throws InterruptedException {
		String flag = args.length > 0 ? args[0] : "0";
		System.out.println("话务解析模块启动");
		StartUp up = new StartUp();
		try {
			//获取数据库配置
			String datapro = URLDecoder.decode(up.datapro,"UTF-8");
			CommStats.getData(datapro);

			//获取相关配置
			String root = URLDecoder.decode(up.root,"UTF-8");
			List<ServerAddress> callserverList = CommStats.callinfoserverList;
			String callmongodatabase = CommStats.callinfomongodatabase;
			List<ServerAddress> reporterserverList = CommStats.reporterserverList;
			String reportermongodatabase = CommStats.reportermongodatabase;
			String conf = URLDecoder.decode(up.config,"UTF-8");
			CommStats.getOpdisconnecttime(conf);
			new Thread(new CallInfoPickupThread(callserverList,callmongodatabase,reporterserverList,reportermongodatabase)).start();
			// threadcount is at least 1 after getOpdisconnecttime, so at least 4 compute threads
			// start, for example 4 with the default.
			for(int i=0;i<CommStats.threadcount+3;i++){
				new Thread(new ComputerThread()).start();
			}
			for(int i=0;i<CommStats.threadcount;i++){
				// Only a first argument of exactly "1" passes true; with no argument the flag is
				// "0".
				new Thread(new ExecuteAnalysisThread(reporterserverList,reportermongodatabase,"1".equals(flag),root)).start();
			}
			if (CommStats.periodDeleteCallInfo) {
				new TimerManager(callserverList, callmongodatabase, reporterserverList, reportermongodatabase,CommStats.period,CommStats.periodhour ,CommStats.periodminute ,CommStats.periodsecond );
			}
		} catch (UnsupportedEncodingException e) {
			System.out.println("话务解析模块启动失败");
			e.printStackTrace();
		}
	}
}
