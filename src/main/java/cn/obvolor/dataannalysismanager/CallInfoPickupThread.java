/*
 * Polls new raw call records a page at a time, splits each record into log parts and gathers the
 * parts in the shared map, keyed by sid. dealNotFull then moves entries into
 * CallinfoList.callinfolist for the compute threads. An entry goes once it is complete and
 * unchanged for 13 s, or when it is still incomplete and unchanged for notFullWaitTime minutes.
 * Complete entries leave the map when they are queued. Incomplete ones stay, marked as not
 * waiting, until new parts arrive for their sid. The constructor sets the static callDao, so it
 * must run before callInfoDelelteCheck is called.
 */
package cn.obvolor.dataannalysismanager;

import cn.obvolor.db.dao.CallInfoDao;
import cn.obvolor.db.dao.ReportDao;
import cn.obvolor.db.dao.impl.CallInfoDaoImpl;
import cn.obvolor.db.dao.impl.ReportDaoImpl;
import cn.obvolor.db.entity.CallInfoBaseEntity;
import cn.obvolor.db.entity.CallInfoBaseNewEntity;
import cn.obvolor.dto.CallAndGetPath;
import cn.obvolor.dto.CallListDTO;
import cn.obvolor.dto.Call_cache_tab;
import cn.obvolor.dto.Call_log_obj;
import cn.obvolor.dto.Source_rec_obj;

import com.mongodb.ServerAddress;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class CallInfoPickupThread implements Runnable {
	private Logger logger = Logger.getLogger(getClass());
	public static Map<String, Call_cache_tab> map = Collections.synchronizedMap(new Hashtable<String, Call_cache_tab>());
	/**
	 * Returns null both when the map is empty and when the key is absent.
	 */
	public static synchronized Call_cache_tab get(String key){
		Call_cache_tab call_cache_tab = null;
		if(map.size()>0){
			 call_cache_tab = map.get(key);
		}
		return call_cache_tab;
	}
	public static synchronized void remove(String key){
		map.remove(key);
	}
	/**
	 * This is a static cursor shared by every instance. It is passed to findNew and replaced by
	 * the value returned on each poll.
	 */
	static long lastTime = 0;   // 记录上一次查询的时间
	int notFullWaitTime = 1;		// 检查不完善的等待时间  默认单位为分钟
	private static CallInfoDao callDao = null;	// 话务数据DAO
	private ReportDao reportDao = null;	// 数据分析DAO
	public CallInfoPickupThread(List<ServerAddress> callserverList,String callmongodatabase,List<ServerAddress> reportserverList,String reportmongodatabase){
		System.out.println("原始数据地址："+callserverList+"数据库名称："+callmongodatabase);
		System.out.println("报告数据地址："+reportserverList+"数据库名称："+reportmongodatabase);
		callDao = new CallInfoDaoImpl(callserverList,callmongodatabase);
		callDao.createIndex();
		reportDao = new ReportDaoImpl(reportserverList,reportmongodatabase);
	}
	public void run() {
		List<CallInfoBaseNewEntity> callList = null;
		int pageSize = 100;
		// The loop never ends. Any exception is logged and the next poll starts at once.
		while(true){
			try{
				CallListDTO calldto = callDao.findNew(pageSize,lastTime);
				// 获取上次最高时间
				lastTime = calldto.getLastTime();
				int count = calldto.getCount();
				// 如果查找不到数据，休眠5s重新进行查找
				if(count<1){
					// Even with no new data, dealNotFull still runs, so waiting entries reach
					// their timeouts while the source is idle.
					Thread.sleep(5000);
					if(map.size()!=0){
						dealNotFull();
					}
					continue;
				}
				callList = calldto.getCallList();
				/*
				 * 初步解析原始数据
				 * 分拣数据，校验sid，拼装数据等，将所有上报的数据整理到map集合中，后根据具体情况放入到队列中等待计算线程处理
				 */
				forList(callList);
				// 如果查找的数量小于单页大小，那么休眠2s
				if(count<pageSize){
					// A short page means the reader has caught up, so it waits before the next
					// poll.
					Thread.sleep(2000);
				}
				// 检查并处理不完整的数据
				if(map.size()!=0){
					dealNotFull();
				}
			}catch (Exception e) {
				logger.error("CallInfoPickupThread线程", e);
			}
		}
	}
	/**
	 * 遍历数组，进行初步处理
	 * @param callList
	 */
	private void forList(List<CallInfoBaseNewEntity> callList) {
		// The text before "eventtype=" carries the sid. For example, "sid=1_2_3 eventtype=call
		// logIndex=7 x" gives the sid "1_2_3" and the log text "eventtype=call logIndex=7 x".
		for(CallInfoBaseNewEntity callinfo : callList){
			// 创建原始数据表ID对象
			Source_rec_obj sro = new Source_rec_obj();
			// 话务数据ID
			sro.setMy_id(callinfo.get_id());
			// A failure in one record is logged and skips that record's remaining parts. The next
			// record is still processed.
			try{
				// 拆分数据，放入数组中
				String[] dataArray = callinfo.getData().split("-#log#-");
				/*
				 * 1.根据sid进行逻辑划分，同一sid的数据放入同一队列中（dataArray）
				 * 2.话务日志的开头以sid=开始，根据sid=来判断每一条日志的开始
				 */
				for(String part : dataArray){
					if(part==null){
						continue;
					}
					// 根据关键字分割
					String[] oneCall = part.split("eventtype=");
					// 获取session suid
					String sid = oneCall[0].trim();
					sid = sid.split("sid=")[1].trim();
					Call_cache_tab c = null;
					
					// 根据sid判断，如果是一个新的通话话务数据，创建一个新容器
					boolean iscreat = false;
					// A new container is added to the map only at the end, after it has been
					// filled, so other threads never see it half built.
					synchronized (map) {
						c = map.get(sid);
					}
					Call_log_obj clo = null;
					// 如果等于空说明map中没有此sid的缓存数据，那么新建一个新容器
					if(c==null){	
						c = new Call_cache_tab();
						clo = new Call_log_obj();
						iscreat = true;
					}else{		
						// 如果已经有了，那么读取
						clo = c.getValue();
					}
					
					// 设置话务ID
					clo.setSid(sid);
					// 创建MAP集合引用对象
					Map<String, String> log_rec = new HashMap<String, String>();
					String calldata = "eventtype="+oneCall[1];
					if(calldata.contains("loc_dev_name")||calldata.contains("eventtype=version")){
						// 将控制字符替换为'-'
						byte[] dataByte = calldata.getBytes();
						for (int i = 0; i < dataByte.length; i++) {
							// Only bytes 0 to 31 are replaced. Bytes of multibyte characters are
							// negative in Java and stay unchanged.
							if(dataByte[i]<=31&&dataByte[i]>=0){
								dataByte[i] = '-';
							}
						}
						calldata = new String(dataByte);
					} 
					
					int logoffset = calldata.indexOf("logIndex=");
					// The value -10 marks a log with no logIndex.
					int logIndex = -10;
					if(logoffset!=-1){
						// "logIndex=7 x" gives 7. The number ends at the next space.
						logIndex = Integer.parseInt(calldata.split("logIndex=")[1].split(" ")[0]);
					}

					// 封装话务数据
					log_rec.put(callinfo.get_id(), calldata);	
					clo.append_log_rec(sro, log_rec, logIndex);
					// 如果储存的总数不同，那么将总数改变，同时也说明了本条语句为下载语句（如果包含下载语句，那么会先有下载语句，被下载信息会在另外一条日志中保存）
					int recordCountIndex = calldata.indexOf("eventtype=recordCount");
					if(recordCountIndex!=-1){			// 包含
						// "count=4 x" sets the expected total to 4.
						int total_num = Integer.parseInt(calldata.split("count=")[1].split(" ")[0]);
						clo.setTotal_num(total_num);
					}
					c.setDeal_flag(clo.getTotal_num()==clo.getReal_num()&&clo.isPutIn());
					c.set_id(sid);
					// Marking the entry as waiting lets dealNotFull queue it again, even if an
					// earlier incomplete copy was already queued.
					clo.setIswaitindb(true);
					c.setValue(clo);
					// This time drives both timeouts in dealNotFull.
					c.setUpdate_time(System.currentTimeMillis());
					if(iscreat){
						synchronized (map) {
							map.put(sid, c);
						}
					}
				}
			}catch(Exception e){
				logger.error(callinfo.get_id()+"____forList:",e);
			}
		}
	}
	/**
	 * 不完整的数据，需要处理其中不完整的数据
	 * 数据拆分成：
	 * 1.建议通话：总条数为1
	 * 2.其它：总条数为2
	 * 
	 * 录音下载：如果下载条数小于总条数，那么重叠处理那条数据
	 */
	private void dealNotFull() {
		Iterator<String> it = null;
		// Iteration happens under the map lock, and entries are removed only through it.remove
		// inside putInList. This avoids a concurrent-modification failure.
		synchronized (map) {
			it = map.keySet().iterator();
			while (it.hasNext()) {
				// 获取对象
				String key = it.next();
				Call_cache_tab cache = map.get(key);
				// 如果flag为true，说明是正常合并处理的数据，不存在不完整问题，不需要其它操作
				if(cache.isDeal_flag()){
					// 如果超过13秒的数据，没有正常放入入结果集合中，那么直接放入
					if(cache.getUpdate_time() < (System.currentTimeMillis() - 13*1000)){
						Call_log_obj clo = cache.getValue();
						// isInsert is true here, so putInList removes the entry from the map.
						putInList(clo,true,it);
					}
					continue;
				}
				// 如果flag为false，那么判断是否超过等待时间（notFullWaitTime分钟）
				// 如果在内存中的数量超过一定值，那么将等待时间缩短
				if(map.size()>2000){
					notFullWaitTime = 1;
				}
				// With the default of 1, the limit is 60000 ms.
				if(cache.getUpdate_time() < (System.currentTimeMillis()-(notFullWaitTime*1000*60))){
					// 将data数据解析并放入List集合中
					Call_log_obj clo = cache.getValue();
					// 只处理等待放入队列的数据，已放入的跳过
					if(clo.isIswaitindb()){
						// Parts already stored in the report database for this sid are merged in
						// before the incomplete entry is queued.
						CallAndGetPath oldReportLog = reportDao.findCallLog(key);
						if(oldReportLog !=null){
							clo.append_log_rec(oldReportLog);
						}
						putInList(clo,false,it);
					}
					
				}
			}
		}
		// When more than 1009 entities are waiting, polling pauses until the compute threads drain
		// the queue.
		if(CallinfoList.callinfolist.size()>1009){
			scount = 1;
			mysleep();
		}
	}
	/**
	 * For a sid with six parts, for example "1_2_3_4_5_3", the first five parts form "1_2_3_4_5".
	 * iscaller is true because part 2 ("3") equals part 5. A sid with fewer than six parts is used
	 * whole, with iscaller false.
	 */
	private void putInList(Call_log_obj clo,boolean isInsert,Iterator<String> it){	
		String sidReporter = clo.getSid();	// sid
		CallInfoBaseEntity callEntity = new CallInfoBaseEntity();
		String[] sidarray = sidReporter.split("_");
		if(sidarray.length<6){
			callEntity.setSid(sidReporter);
			callEntity.setSidReporter(sidReporter);
			callEntity.setIscaller(false);
		}else{
			boolean iscaller = sidarray[2].equals(sidarray[5]);
			String sid = new StringBuilder().append(sidarray[0]).append("_").append(sidarray[1]).append("_").append(sidarray[2]).append("_").append(sidarray[3]).append("_").append(sidarray[4]).toString();
			callEntity.setSid(sid);
			callEntity.setSidReporter(sidReporter);
			callEntity.setIscaller(iscaller);
		}
		callEntity.setInsert(isInsert);
		Call_log_obj cloclone = (Call_log_obj)clo.clone();
		callEntity.setDbo(cloclone);
		CallinfoList.callinfolist.add(callEntity);
		clo.setIswaitindb(false);
		// it must be the iterator currently walking the map keys, as it is in dealNotFull.
		if (isInsert) {
			it.remove();
		}
	}
	/**
	 * 话务数据删除前的检查
	 * @param clo
	 * @param update
	 */
	public static void callInfoDelelteCheck(Call_log_obj clo, boolean update) {
		// Each log key that matches a source record id adds one use to that record. Once the uses
		// reach the record's total, updateDealFlag(logkey, 1) is called. Unless update is true,
		// the sid is then removed from the map.
		if(clo!=null){
			List<Map<String, String>> logRecs = clo.getLog_recs();
			Map<String, Source_rec_obj> rec_obj_tab = clo.getRec_obj_tab();
			for (Map<String, String> logMap : logRecs) {	// 遍历上面的list
				Set<String> keylog = logMap.keySet();
				for (String logkey : keylog) {	// 遍历电话日志的key
					Set<String> sets = rec_obj_tab.keySet();	
					for (String recKey : sets) {
						Source_rec_obj srj = rec_obj_tab.get(recKey);
						if(recKey.equals(logkey)){
							srj.setUsed_rec_num(srj.getUsed_rec_num()+1);
							if(srj.getUsed_rec_num()==srj.getTotal_rec_num()){
								/**
								 * 如果内存中的录音数量与mongodb中录音数量相同，说明已经处理完成，那么将mongodb中标记置为1
								 * 下次将不在获取
								 */
								callDao.updateDealFlag(logkey, 1);
							}
						}
					}
				}
			}
			if(!update){	// 在正常情况下删除容器，
				synchronized (map) {
					map.remove(clo.getSid());
				}
			}
		}
	}
	/**
	 * This is the step factor of the sleep, reset to 1 before each wait.
	 */
	int scount = 1;
	/**
	 * Sleeps 100 ms, 200 ms and so on up to 1.5 s, stepping up while the queue stays above 1009.
	 */
	private void mysleep(){
		// Sleeps 100 ms, then 200 ms, and so on up to 1.5 s, stepping up while the queue stays
		// above 1009.
		boolean wait = true;
		while(wait){
			try {
				Thread.sleep(100*scount);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			wait = CallinfoList.callinfolist.size()>1009;
			if(wait&&scount<15){
				scount++;
			}
		}
	}
}
