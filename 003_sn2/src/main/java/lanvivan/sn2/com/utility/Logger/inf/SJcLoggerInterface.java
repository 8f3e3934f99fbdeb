/*
 * Offers five levels, trace up to error, each in a plain form and in a form that also takes a
 * Throwable. The callers shown pass a function label, class name, method name and message text, in
 * that order.
 */
package lanvivan.sn2.com.utility.Logger.inf;

/**
 * Logger handed out by SJcLogUty. Each record is [function][item1][item2][item3].
 */
public interface SJcLoggerInterface {
	void trace(String function, String item1, String item2, String item3);
	void trace(String function, String item1, String item2, String item3, Throwable ex);
	void debug(String function, String item1, String item2, String item3);
	void debug(String function, String item1, String item2, String item3, Throwable ex);
	void info(String function, String item1, String item2, String item3);
	void info(String function, String item1, String item2, String item3, Throwable ex);
	void warn(String function, String item1, String item2, String item3);
	void warn(String function, String item1, String item2, String item3, Throwable ex);
	void error(String function, String item1, String item2, String item3);
	void error(String function, String item1, String item2, String item3, Throwable ex);
}
