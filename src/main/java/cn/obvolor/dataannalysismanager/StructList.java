/*
 * Holds one process-wide synchronized queue of CallStruct items; get removes and returns the item
 * at an index, or returns null when empty.
 */
package cn.obvolor.dataannalysismanager;

import cn.obvolor.db.entity.CallStruct;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StructList {

	public static List<CallStruct> callstructlist = Collections
			.synchronizedList(new LinkedList<CallStruct>());

	public synchronized static CallStruct get(int index) {
		CallStruct callStruct = null;
		if (callstructlist.size() > 0) {
			callStruct = callstructlist.get(index);
			callstructlist.remove(callStruct);
		}
		return callStruct;
	}
}
