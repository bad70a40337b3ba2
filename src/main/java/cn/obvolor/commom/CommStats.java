package cn.obvolor.commom;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mongodb.ServerAddress;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CommStats {
	protected Logger logger = Logger.getLogger(getClass());
	public static List<ServerAddress> callinfoserverList;
	public static List<ServerAddress> reporterserverList;
	public static String callinfomongodatabase;
	public static String reportermongodatabase;
	public static String username;
	public static String password;
	public static List<String> notCreateReporterList;//	客户端版本，不生产报表的类型
	/**
	 * Loads the database settings from a JSON file into the static fields. On any parse error,
	 * including a missing server array, the error is printed and rethrown, so the start stops.
	 */
	public static void getData(String filePath) {
		String fileStr = OpFile.readTxtFile(filePath);
		// 创建json解析工具对象
		try {
			JSONObject jsontool = JSONObject.parseObject(fileStr);
			// json转换为Java对象

			JSONArray jsonArray = jsontool.getJSONArray("callinfomongoserver");
			callinfoserverList = new ArrayList<ServerAddress>();
			for (int i = 0; i < jsonArray.size(); i++) {
				// Each server entry must be "host:port"; an entry without a colon or with a
				// non-numeric port throws and stops the rest of the parsing.
				String[] url = jsonArray.getString(i).split(":");
				ServerAddress server = new ServerAddress(url[0],
						Integer.parseInt(url[1]));
				callinfoserverList.add(server);
			}
			callinfomongodatabase = jsontool.getString("callinfomongodatabase");
			JSONArray reporterjsonArray = jsontool.getJSONArray("reportermongoserver");
			reporterserverList = new ArrayList<ServerAddress>();
			for (int i = 0; i < reporterjsonArray.size(); i++) {
				String[] url = reporterjsonArray.getString(i).split(":");
				ServerAddress server = new ServerAddress(url[0],
						Integer.parseInt(url[1]));
				reporterserverList.add(server);
			}
			reportermongodatabase = jsontool
					.getString("reportermongodatabase");
			username = jsontool.getString("username");
			password = jsontool.getString("password");
		} catch (Exception e) {
			System.out.println("读取数据库配置文件的时候，json格式错误：" + e.getMessage());
			throw new IllegalStateException(e);
		}
	}
	
/**
 * （有时会出现远程端已经发送下线，但是没有日志返回客户端，又超过70秒没有点对点信息为accept的情况）
 */
	public static int opdisconnecttime = 70;
	public static int threadcount = 1;
	public static boolean periodDeleteCallInfo = false;
	public static int period = 24 * 60;
	public static int periodhour = 0;
	public static int periodminute = 0;
	public static int periodsecond = 0;
	public static boolean isbackdata = false;
	/**
	 * Reads the optional runtime settings; a key that is absent or empty keeps the default
	 * declared above it. A parse error is printed and rethrown, so the start stops.
	 */
	public static void getOpdisconnecttime(String filePath) {
		String fileStr = OpFile.readTxtFile(filePath);
		// 创建json解析工具对象
		try {
			JSONObject jsontool = JSONObject.parseObject(fileStr);
			// json转换为Java对象

			String optime = jsontool.getString("opdisconnecttime");
			if(optime!=null&&!"".equals(optime)){
				opdisconnecttime = Integer.parseInt(optime);
			}
			String thcount = jsontool.getString("threadcount");
			if(thcount!=null&&!"".equals(thcount)){
				threadcount = Integer.parseInt(thcount);
			}
			// A configured count of zero or below is raised to 1, so at least one worker of each
			// kind always starts.
			threadcount = threadcount<1?1:threadcount;
			String strperiodDeleteCallInfo = jsontool.getString("periodDeleteCallInfo");
			if(strperiodDeleteCallInfo!=null&&!"".equals(strperiodDeleteCallInfo)){
				periodDeleteCallInfo = Boolean.valueOf(strperiodDeleteCallInfo);
			}
			String strperiod = jsontool.getString("period");
			if(strperiod!=null&&!"".equals(strperiod)){
				period = Integer.parseInt(strperiod);
			}
			String periodBegin = jsontool.getString("periodBegin");
			if(periodBegin!=null&&!"".equals(periodBegin)){
				// The start time must be "H:M:S", for example "2:30:0"; fewer than three parts
				// throws and skips the settings after it.
				String[] periodBeginarray = periodBegin.split(":");
				periodhour = Integer.parseInt(periodBeginarray[0]);
				periodminute = Integer.parseInt(periodBeginarray[1]);
				periodsecond = Integer.parseInt(periodBeginarray[2]);
			}
			String strisbackdata = jsontool.getString("isbackdata");
			if(strisbackdata!=null&&!"".equals(strisbackdata)){
				isbackdata = Boolean.valueOf(strisbackdata);
			}
			// Unlike the other keys, notCreateReporter is required: if it is missing, getString
			// returns null and split throws. Empty items, such as those left by "a,,b", are
			// skipped.
			String[] notCreateReporter = jsontool.getString("notCreateReporter").split(",");
			notCreateReporterList = new ArrayList<String>();
			for (String name : notCreateReporter) {
				if(name!=null && !"".equals(name)){
					notCreateReporterList.add(name);
				}
			}
		} catch (Exception e) {
			System.out.println("读取处理未收到挂机事件配置时间的时候，json格式错误：" + e.getMessage());
			throw new IllegalStateException(e);
		}
	}
}
