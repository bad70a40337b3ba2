/*
 * Checks that the program, started with the statistics flag, logs a timing line once 1000 calls
 * have been stored. The test captures the messages of the ExecuteAnalysisThread logger, queues
 * 1000 state-3 CallStructs on StructList.callstructlist and polls for up to 60 s.
 */
package cn.obvolor.dataannalysismanager;

import static org.junit.Assert.assertTrue;

import cn.obvolor.StandIn;
import cn.obvolor.db.entity.CallStruct;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class ExecuteAnalysisThreadTest {

	@Test
	public void statisticsFlagLogsTheWindowAfter1000StoredCalls() throws Exception {
		StandIn.startProgram();
		// The list is synchronized because the appender adds from the program's threads while this
		// test reads.
		final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
		Logger.getLogger("ExecuteAnalysisThread").addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				messages.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		for (int i = 0; i < 1000; i++) {
			CallStruct callStruct = new CallStruct();
			callStruct.setState(3);
			callStruct.setSidReporter("statistics_" + i);
			callStruct.setCallgizp(new JSONObject());
			callStruct.setInsert(true);
			StructList.callstructlist.add(callStruct);
		}
		boolean logged = false;
		for (int i = 0; i < 120 && !logged; i++) {
			Thread.sleep(500);
			// Iterating a synchronizedList requires holding its lock by hand, or a concurrent add
			// could break the loop.
			synchronized (messages) {
				for (String message : messages) {
					logged |= message.contains("1000次总耗时");
				}
			}
		}
		assertTrue(logged);
	}
}
