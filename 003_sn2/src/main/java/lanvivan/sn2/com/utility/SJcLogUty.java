package lanvivan.sn2.com.utility;

import java.util.HashMap;

import lanvivan.sn2.com.utility.Logger.SJcAuditLogger;
import lanvivan.sn2.com.utility.Logger.SJcLogger;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLoggerInterface;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;

/**
 * Hands out the SJcLogger of a log file under ${SN_DataPath}logs/${SN_LogPath or others}/.
 * One logger per file and folder; each file rolls at LOG_SIZE MB and keeps LOG_COUNT old files.
 */
public class SJcLogUty {
	/** File of getLogger(). */
	public static final String DEFAULT_LOG_FILE = "SN_Server.log";
	/** File of getAuditLogger(). */
	public static final String AUDIT_LOG_FILE = "SN_Audit.log";
	/** Size in MB at which a log file rolls. */
	public static final int LOG_SIZE = 10;
	/** Number of rolled files kept. */
	public static final int LOG_COUNT = 10;

	private static final HashMap<String, SJcLogger> LOGGERS = new HashMap<String, SJcLogger>();

	private SJcLogUty() {
	}

	public static SJcLoggerInterface getLogger() {
		return getLogger(DEFAULT_LOG_FILE);
	}

	/**
	 * @param fileName log file name, e.g. "SN_System.log"
	 */
	public static synchronized SJcLoggerInterface getLogger(String fileName) {
		return getCustomLogger(fileName);
	}

	public static SJcAuditLoggerInterface getAuditLogger() {
		return new SJcAuditLogger(getCustomLogger(AUDIT_LOG_FILE));
	}

	private static synchronized SJcLogger getCustomLogger(String fileName) {
		// The folder is read from the settings at each call, so a tool that sets SN_LogPath
		// before logging gets its own folder.
		String key = SJcEnvUty.getProperty("SN_DataPath") + "|" + SJcEnvUty.getProperty("SN_LogPath") + "|" + fileName;
		SJcLogger logger = LOGGERS.get(key);
		if (logger == null) {
			logger = new SJcLogger(fileName, LOG_SIZE, LOG_COUNT);
			LOGGERS.put(key, logger);
		}
		return logger;
	}

	public static void error(String function, String item1, String item2, String item3) {
		getLogger().error(function, item1, item2, item3);
	}

	public static void error(String function, String item1, String item2, String item3, Throwable ex) {
		getLogger().error(function, item1, item2, item3, ex);
	}

	public static void info(String function, String item1, String item2, String item3) {
		getLogger().info(function, item1, item2, item3);
	}
}
