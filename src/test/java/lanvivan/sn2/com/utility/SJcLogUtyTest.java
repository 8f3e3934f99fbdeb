/*
 * Tests logging to SN_DataPath/logs/others. An INFO record must have a fixed bracketed layout,
 * DEBUG must be dropped, an error must carry its stack trace, an audit line must show the
 * formatted message id, and the same file name must return the same logger. It also drives
 * SJcLogger rollovers directly and checks the timestamped names, the keep count and the history
 * file.
 */
package lanvivan.sn2.com.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.slf4j.LoggerFactory;

import ch.qos.logback.core.rolling.RollingFileAppender;
import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogSSOElemCon;
import lanvivan.sn2.com.utility.Logger.SJcLogger;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;

public class SJcLogUtyTest {
	/**
	 * Set only after setUp, because the folder depends on SN_DataPath.
	 */
	private static File logDir;

	@BeforeClass
	public static void setUp() throws Exception {
		SJcTestEnv.setUp();
		logDir = new File(System.getProperty("SN_DataPath"), "logs/others");
	}

	@Test
	public void loggerWritesRecordsAndAuditLine() throws Exception {
		SJcLoggerInterface logger = SJcLogUty.getLogger("SN_LogTest.log");
		logger.info("Func", "Title", "Sub", "hello");
		logger.debug("Func", "Title", "Sub", "not at INFO");
		logger.error("Func", "Title", "Sub", "failed", new IllegalStateException("boom"));
		SJcLogUty.getAuditLogger().putLog(SJcAuditLogSSOElemCon.createSSOElemCon("HCSSO Authentication", "scr", "user1",
				"127.0.0.1", "Error", new lanvivan.sn2.com.SJcException("107011").getMsg()));

		String text = new String(Files.readAllBytes(new File(logDir, "SN_LogTest.log").toPath()), StandardCharsets.UTF_8);
		// The record must be one line of bracketed fields: a date and time, the level padded to
		// "INFO ", a field, a number@name field, System, the three given names, the message, and
		// three KB figures.
		assertTrue(text, Pattern.compile("(?m)^\\[\\d\\d/\\d\\d/\\d\\d [0-9:.]+\\]\\[INFO \\]\\[[^]]+\\]\\[\\d+@[^]]+\\]\\[System\\]"
				+ "\\[Func\\]\\[Title\\]\\[Sub\\]\\[hello\\]\\[\\d+KB/\\d+KB/\\d+KB\\]$").matcher(text).find());
		// DEBUG is below the level that is written, so the message must not appear.
		assertFalse(text.contains("not at INFO"));
		// The error message is followed by the line separator and then the exception with its
		// message.
		assertTrue(text.contains("[failed:" + System.lineSeparator() + "java.lang.IllegalStateException: boom"));
		String audit = new String(Files.readAllBytes(new File(logDir, SJcLogUty.AUDIT_LOG_FILE).toPath()), StandardCharsets.UTF_8);
		// The message id 107011 appears as 1070-11, after two empty fields that follow the
		// address.
		assertTrue(audit, audit.contains("[HCSSO Authentication][scr][user1][127.0.0.1][][][Error][1070-11]"));
		// the same file gives the same logger
		assertTrue(logger == SJcLogUty.getLogger("SN_LogTest.log"));
	}

	@Test
	public void rolloverRenamesByTimeAndKeepsCount() throws Exception {
		// The 2 matches the two rolled files that must remain below.
		SJcLogger logger = new SJcLogger("SN_RollTest.log", 1, 2);
		File active = new File(logDir, "SN_RollTest.log");
		// The test reaches the logback appender through the logger named by the active file's
		// upper-cased path and the appender name SJCAPPENDER.
		RollingFileAppender<?> appender = (RollingFileAppender<?>) ((ch.qos.logback.classic.Logger) LoggerFactory
				.getLogger(active.getPath().toUpperCase())).getAppender("SJCAPPENDER");
		// logback's size trigger calls the same rollover once the file passes 1 MB
		for (int i = 0; i < 4; i++) {
			logger.info("F", "T", "S", "line " + i);
			appender.rollover();
		}
		logger.info("F", "T", "S", "last");
		// A rolled name is the base name plus yyyyMMdd-HHmmss, with a -n suffix when two rollovers
		// fall in the same second.
		File[] rolled = logDir.listFiles((d, n) -> n.matches("SN_RollTest_\\d{8}-\\d{6}(-\\d+)?\\.log"));
		assertEquals(2, rolled.length);
		List<String> history = Files.readAllLines(new File(logDir, "SN_RollTest.history").toPath());
		assertEquals(2, history.size());
		// the oldest went first: the kept files hold lines 2 and 3
		assertTrue(new String(Files.readAllBytes(new File(logDir, new File(history.get(0)).getName()).toPath())).contains("[line 2]"));
		// The line written after the last rollover goes to the new active file.
		assertTrue(new String(Files.readAllBytes(active.toPath())).contains("[last]"));
	}
}
