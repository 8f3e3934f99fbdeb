/*
 * Builds a fake catalina.base/logs folder and runs SJcLogTask once with a keep count of 3. Logs
 * from past days are zipped into one archive per day, and a taken archive name gets a serial
 * suffix. Today's log and a log of an unmatched name stay in place. TOMCAT_LOG.history lists the
 * kept archives oldest first, and older archives are deleted to meet the count.
 */
package lanvivan.sn2.com.utility.LogTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;

public class SJcLogTaskTest {

	/**
	 * File.list has no fixed order, so the names are sorted before comparing.
	 */
	private static String[] names(File dir) {
		String[] names = dir.list();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void archivesPastDaysAndTrimsOldArchives() throws Exception {
		SJcTestEnv.setUp();
		Path base = Files.createTempDirectory("catalina");
		File logs = base.resolve("logs").toFile();
		logs.mkdirs();
		// Today's date makes this log current, so the task must leave it unarchived.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (String n : new String[] { "localhost_access_log.2020-01-01.log", "tomcat7-stdout.20200101.log",
				"localhost_access_log.2020-01-02.log", "localhost_access_log." + today + ".log", "other.2020-01-01.log" }) {
			// Each file holds its own name, so the content is easy to tell apart.
			Files.write(new File(logs, n).toPath(), n.getBytes());
		}
		// an archive of 2020-01-01 exists already: the new one takes the next serial
		Files.write(new File(logs, "20200101.zip").toPath(), new byte[0]);
		Files.write(new File(logs, "20190101_2.zip").toPath(), new byte[0]);
		Files.write(new File(logs, "20190101.zip").toPath(), new byte[0]);

		System.setProperty("catalina.base", base.toString());
		// With 3 kept, only the three archives this run lists in the history remain. The earlier
		// 2019 archives exceed the count.
		System.setProperty("SN_Log_KeepCount", "3");
		try {
			new SJcLogTask().run();
		} finally {
			System.clearProperty("SN_Log_KeepCount");
		}

		// 5 archives: the two of 2019 are not in the history and go first, oldest first
		assertEquals(Arrays.asList("20200101.zip", "20200101_1.zip", "20200102.zip", "TOMCAT_LOG.history",
				"localhost_access_log." + today + ".log", "other.2020-01-01.log"), Arrays.asList(names(logs)));
		// The 2020-01-01 access log and the 20200101 stdout log fall on the same day, so both go
		// into that day's new archive, with their names prefixed by "./".
		try (ZipFile zip = new ZipFile(new File(logs, "20200101_1.zip"))) {
			List<String> entries = new ArrayList<String>();
			zip.stream().forEach(e -> entries.add(e.getName()));
			Collections.sort(entries);
			assertEquals(Arrays.asList("./localhost_access_log.2020-01-01.log", "./tomcat7-stdout.20200101.log"), entries);
		}
		List<String> history = Files.readAllLines(new File(logs, "TOMCAT_LOG.history").toPath());
		// oldest first, so that trimming deletes the oldest archives
		assertEquals(Arrays.asList("20200101.zip", "20200101_1.zip", "20200102.zip"), history);
		// The suffixed 2019 archive is gone too, so trimming covers files that are not in the
		// history.
		assertFalse(new File(logs, "20190101_2.zip").exists());
	}
}
