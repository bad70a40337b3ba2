/*
 * Each thread loops forever. It takes the oldest queued call entity, parses it, runs AnalysisData
 * on it and appends the resulting CallStruct to StructList.callstructlist. An entity whose parse
 * returns null is dropped. When the queue is empty, the thread sleeps 500 ms before trying again.
 */
package cn.obvolor.dataannalysismanager;

import cn.obvolor.db.entity.CallInfoBaseEntity;
import cn.obvolor.db.entity.CallStruct;

import com.alibaba.fastjson.JSONObject;

import org.apache.log4j.Logger;

public class ComputerThread implements Runnable{
	protected Logger logger = Logger.getLogger(getClass());
	public void run(){
		for(;;){
			CallInfoBaseEntity callInfoBaseEntity = CallinfoList.get(0);
			if(callInfoBaseEntity!=null){
				String sidReporter = callInfoBaseEntity.getSidReporter();
				JSONObject callStr = callInfoBaseEntity.parse();
				if (callStr != null) {
					AnalysisData callanalysis = new AnalysisData();
					CallStruct callStruct = new CallStruct();
					callStruct.setSid(callInfoBaseEntity.getSid());
					callStruct.setSidReporter(sidReporter);
					callStruct.setIscaller(callInfoBaseEntity.isIscaller());
					callStruct.setDbo(callInfoBaseEntity.getDbo());
					callStruct.setInsert(callInfoBaseEntity.isInsert());
					callStruct.setCallgizp(callStr);
					callanalysis.analysis(sidReporter,callStr,callStruct);
					StructList.callstructlist.add(callStruct);
					// Above 1009 waiting structs, this thread stops taking work until consumers
					// drain the list. The wait grows from 100 ms to at most 1.5 s per check.
					if(StructList.callstructlist.size()>1009){
						scount = 1;
						mysleep();
					}
				}
			}else{
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	int scount = 1;
	private void mysleep(){
		boolean wait = true;
		while(wait){
			try {
				Thread.sleep(100*scount);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			wait = StructList.callstructlist.size()>1009;
			if(wait&&scount<15){
				scount++;
			}
		}
	}
}
