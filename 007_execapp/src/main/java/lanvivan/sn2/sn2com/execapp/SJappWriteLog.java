package lanvivan.sn2.sn2com.execapp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log of the application runner: one line per record on standard output (the starter sends it to
 * its log file). The runner uses no other library, so it runs from the classes alone.
 */
public class SJappWriteLog {

	public static void info(String title, String function, String subtitle, String msg) {
		write("INFO ", title, function, subtitle, msg);
	}

	public static void warn(String title, String function, String subtitle, String msg) {
		write("WARN ", title, function, subtitle, msg);
	}

	public static void error(String title, String function, String subtitle, String msg) {
		write("ERROR", title, function, subtitle, msg);
	}

	private static synchronized void write(String level, String title, String function, String subtitle, String msg) {
		System.out.println("[" + new SimpleDateFormat("yy/MM/dd HH:mm:ss.SSS").format(new Date()) + "][" + level
				+ "][" + function + "][" + title + "][" + subtitle + "][" + msg + "]");
		System.out.flush();
	}
}
