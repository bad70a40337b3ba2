/*
 * This is the queue between the pickup thread, which appends entities, and the compute threads,
 * which take them through get. get removes the entity it returns and returns null when the queue
 * is empty.
 */
package cn.obvolor.dataannalysismanager;

import cn.obvolor.db.entity.CallInfoBaseEntity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CallinfoList {
	public static List<CallInfoBaseEntity> callinfolist = Collections.synchronizedList(new LinkedList<CallInfoBaseEntity>());
	public synchronized static CallInfoBaseEntity get(int index){
		CallInfoBaseEntity callInfoBaseEntity = null;
		if(callinfolist.size()>0){
			callInfoBaseEntity = callinfolist.get(index);
			callinfolist.remove(callInfoBaseEntity);
		}
		return callInfoBaseEntity;
	}
}
