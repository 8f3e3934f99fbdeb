/*
 * Forwards every log call to the SJsnlSNLLogger that SJsnlLoggerManager holds under one fixed log
 * name. The logger is looked up on each call, so callers pass only a class name, a method name and
 * text or a Throwable.
 */
package lanvivan.snl.com.util;

import lanvivan.snl.com.manager.SJsnlLoggerManager;
import lanvivan.snl.com.util.log.SJsnlSNLLogger;

/**
 * ランチャーのログ（../log/SDLauncher.log）を出力するユーティリティクラスです。
 */
public class SJsnlLogUtility {

	/** ログ名 */
	private static final String LOG_NAME = "SDLauncher";

	/**
	 * Synchronized on the class, so only the lookup is serialized; the logging call itself runs
	 * outside the lock.
	 */
	private static synchronized SJsnlSNLLogger getLogger() {
		return SJsnlLoggerManager.getLogger(LOG_NAME);
	}

	public static void putLog(String clsName, String methodName, String msg) {
		getLogger().putLog(clsName, methodName, msg);
	}

	public static void putDebugLog(String clsName, String methodName, String msg) {
		getLogger().putDebugLog(clsName, methodName, msg);
	}

	public static void putError(String clsName, String methodName, String msg) {
		getLogger().putError(clsName, methodName, msg);
	}

	public static void putError(String clsName, String methodName, Throwable e) {
		getLogger().putError(clsName, methodName, e);
	}

	public static void putError(String clsName, String methodName, String msg, Throwable e) {
		getLogger().putError(clsName, methodName, msg, e);
	}
}
