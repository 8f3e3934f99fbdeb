/*
 * Writes trace-log records at info, warn or error level by passing each call on unchanged to the
 * logger that SJcLogUty returns for TR_LOG_FILE.
 */
package lanvivan.sn2.com.utility;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;

/**
 * Trace-log (TR log) records: [component][message id][text][source] in SN_TRLog.log.
 */
public class SJcTRLogUty {
	/** File of the trace log. */
	public static final String TR_LOG_FILE = "SN_TRLog.log";

	private SJcTRLogUty() {
	}

	/**
	 * Looked up on every call rather than cached, so each record goes to the logger SJcLogUty
	 * holds for the file at that moment.
	 */
	private static SJcLoggerInterface logger() {
		return SJcLogUty.getLogger(TR_LOG_FILE);
	}

	public static void info(String component, String msgId, String text, String source) {
		logger().info(component, msgId, text, source);
	}

	public static void warn(String component, String msgId, String text, String source) {
		logger().warn(component, msgId, text, source);
	}

	public static void error(String component, String msgId, String text, String source) {
		logger().error(component, msgId, text, source);
	}
}
