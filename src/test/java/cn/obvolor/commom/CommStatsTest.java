/*
 * Tests that CommStats reads its two JSON settings files into static fields and rejects bad ones.
 * Each case writes its text to a temp file that is deleted at JVM exit. Good files must set the
 * server lists, database names, timer settings and flags. A server entry without a port, a missing
 * file or cut-off JSON must throw IllegalStateException.
 */
package cn.obvolor.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class CommStatsTest {

	/**
	 * Writes the text as UTF-8 to a new temp file and returns its path.
	 */
	private String file(String text) throws Exception {
		File file = File.createTempFile("commstats", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void goodFilesSetTheSettings() throws Exception {
		// Server entries are host:port strings, and the list keeps their order, so index 1 is the
		// second entry with port 27002.
		CommStats.getData(file("{\"callinfomongoserver\":[\"127.0.0.1:27001\",\"127.0.0.2:27002\"],\"callinfomongodatabase\":\"calls\","
				+ "\"reportermongoserver\":[\"127.0.0.3:27003\"],\"reportermongodatabase\":\"reports\",\"username\":\"u\",\"password\":\"p\"}"));
		assertEquals(2, CommStats.callinfoserverList.size());
		assertEquals(27002, CommStats.callinfoserverList.get(1).getPort());
		assertEquals("calls", CommStats.callinfomongodatabase);
		assertEquals("127.0.0.3", CommStats.reporterserverList.get(0).getHost());
		assertEquals("reports", CommStats.reportermongodatabase);

		// Numbers and flags are given as strings. periodBegin 2:30:15 splits into hour, minute and
		// second, and notCreateReporter a,,b splits on commas with the empty item dropped.
		CommStats.getOpdisconnecttime(file("{\"opdisconnecttime\":\"30\",\"threadcount\":\"0\",\"periodDeleteCallInfo\":\"true\","
				+ "\"period\":\"60\",\"periodBegin\":\"2:30:15\",\"isbackdata\":\"true\",\"notCreateReporter\":\"a,,b\"}"));
		assertEquals(30, CommStats.opdisconnecttime);
		// a count below 1 is raised to 1
		assertEquals(1, CommStats.threadcount);
		assertTrue(CommStats.periodDeleteCallInfo);
		assertEquals(60, CommStats.period);
		assertEquals(2, CommStats.periodhour);
		assertEquals(30, CommStats.periodminute);
		assertEquals(15, CommStats.periodsecond);
		assertTrue(CommStats.isbackdata);
		assertEquals(Arrays.asList("a", "b"), CommStats.notCreateReporterList);
	}

	@Test
	public void brokenOrMissingFileStopsTheStart() throws Exception {
		// This file has a server entry with no port and no reporter keys.
		assertThrows(IllegalStateException.class, () -> CommStats.getData(file("{\"callinfomongoserver\":[\"127.0.0.1\"],\"callinfomongodatabase\":\"lost\"}")));
		assertThrows(IllegalStateException.class, () -> CommStats.getData(new File(System.getProperty("java.io.tmpdir"), "no-such-datapro.txt").getPath()));
		// JSON cut off after the first key.
		assertThrows(IllegalStateException.class, () -> CommStats.getOpdisconnecttime(file("{\"period\":")));
	}
}
