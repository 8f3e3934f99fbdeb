/*
 * Hands out one logger per name, creating it on the first request and caching it; every logger
 * writes under ../log/. The second family keys its loggers with a prefix, so the same name yields
 * two separate loggers held in two separate maps.
 */
package lanvivan.snl.com.manager;

import java.util.HashMap;
import java.util.Map;

import lanvivan.snl.com.util.log.SJsnlSNLLogger;

public class SJsnlLoggerManager {
	
	private static Map<String, SJsnlSNLLogger> loggerMap = null;
	
	private static Map<String, SJsnlSNLLogger> sn2LoggerMap = null;
	
	public static boolean debug = false;
	
	/**
	 * For example getSN2Logger("main") creates and caches a logger named SN2_main, apart from the
	 * one getLogger("main") returns.
	 */
	private static final String PREFIX_SN2 = "SN2_";
	
	public static SJsnlSNLLogger getLogger(String logName) {
		
		SJsnlSNLLogger logger = getLoggerMap().get(logName);
		
		if(logger == null) {
			
			logger = new SJsnlSNLLogger(logName, "../log/");
			
			getLoggerMap().put(logName, logger);
			
		}
		
		return logger;
		
	}
	
	private static Map<String, SJsnlSNLLogger> getLoggerMap() {
		
		if(loggerMap == null) {
			
			loggerMap = new HashMap<String, SJsnlSNLLogger>();
			
		}
		
		return loggerMap;
		
	}
	
	public static SJsnlSNLLogger getSN2Logger(String logName) {
		
		String key = PREFIX_SN2 + logName;
		
		SJsnlSNLLogger logger = getSN2LoggerMap().get(key);
		
		if(logger == null) {
			
			logger = new SJsnlSNLLogger(key, "../log/");
			
			getSN2LoggerMap().put(key, logger);
			
		}
		
		return logger;
		
	}
	
	private static Map<String, SJsnlSNLLogger> getSN2LoggerMap() {
		
		if(sn2LoggerMap == null) {
			
			sn2LoggerMap = new HashMap<String, SJsnlSNLLogger>();
			
		}
		
		return sn2LoggerMap;
		
	}

}
