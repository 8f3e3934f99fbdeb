package lanvivan.sn2.com.utility.Logger.inf;

/**
 * The logger of one log file (SJcLogger): the SJcLoggerInterface records plus raw messages,
 * logback level numbers and the user field.
 */
public interface SJcCustomLoggerInterface extends SJcLoggerInterface {
	void putLog(String function, String item1, String item2, String item3, Throwable ex, int level);
	void putLog(String function, String item1, String item2, String item3, int level);
	void putLog(String msg, int level);
	void putLog(String msg, String level);
	void putlog(String msg, String level);
	void putlog(String function, String item1, String item2, String item3, int level);
	void putlog(String function, String item1, String item2, String item3, Throwable ex, int level);
	void trace(String msg);
	void debug(String msg);
	void info(String msg);
	void warn(String msg);
	void error(String msg);
	void setUserInfo(String userName, String sessionId);
}
