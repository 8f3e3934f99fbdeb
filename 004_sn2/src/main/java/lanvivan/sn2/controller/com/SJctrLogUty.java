/*
 * Routes controller log output to the shared SJcLogUty logger, always tagging it with the function
 * name "Controller", a class or source name and a method or item. The static methods take the
 * class name on each call; an instance fixes the source name when it is built and maps a numeric
 * level onto error, warn or info.
 */
package lanvivan.sn2.controller.com;

import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * コントローラのログ出力。SJcLogUtyのロガーへ機能名"Controller"で出力する。<br>
 * インスタンスはデータコントローラ、データモデル用(getLogUty())で、出力元の名前を持つ。
 */
public class SJctrLogUty {
	private static final String FUNCTION = "Controller";
	/** putlogのレベル(logbackの整数値) */
	private static final int LEVEL_WARN = 30000;
	private static final int LEVEL_ERROR = 40000;

	private final String name;

	public SJctrLogUty(String name) {
		this.name = name;
	}

	public static void info(String cls, String method, String msg) {
		SJcLogUty.getLogger().info(FUNCTION, cls, method, msg);
	}

	public static void warn(String cls, String method, String msg) {
		SJcLogUty.getLogger().warn(FUNCTION, cls, method, msg);
	}

	public static void error(String cls, String method, String msg) {
		SJcLogUty.getLogger().error(FUNCTION, cls, method, msg);
	}

	public static void error(String cls, String method, String msg, Throwable th) {
		SJcLogUty.getLogger().error(FUNCTION, cls, method, msg, th);
	}

	/** 情報ログ */
	public void putlog(String item, String msg) {
		info(name, item, msg);
	}

	/** レベル(logbackの整数値)を指定したログ */
	public void putlog(String item, String msg, Throwable th, int level) {
		// Thresholds are checked from the highest down: 40000 and above goes to error, 30000 to
		// 39999 to warn, and anything lower, including 0 or a negative value, to info. For
		// example, level 35000 logs as warn.
		if (level >= LEVEL_ERROR) {
			SJcLogUty.getLogger().error(FUNCTION, name, item, msg, th);
		} else if (level >= LEVEL_WARN) {
			SJcLogUty.getLogger().warn(FUNCTION, name, item, msg, th);
		} else {
			SJcLogUty.getLogger().info(FUNCTION, name, item, msg, th);
		}
	}
}
