/*
 * Gives the program a logback logger per log file name, writing through a size-triggered rolling
 * file appender whose rotation is handled by SJcRollingPolicy. The constructor builds the logger
 * the first time a path is seen. For a path already recorded in the shared static name set, it
 * only updates level, size and count on the existing logger. Each structured call flows from the
 * level method to putLog(function, items, level), then to putLog(msg, level), then to the
 * single-string level method. That last method wraps the text in process, user and memory
 * sections. A message containing an OutOfMemoryError trace makes putLog create a flag file under
 * the data path.
 */
package lanvivan.sn2.com.utility.Logger;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.nio.charset.Charset;
import java.util.HashSet;

import org.slf4j.LoggerFactory;

import lanvivan.sn2.com.SJcConst;
import lanvivan.sn2.com.utility.Logger.inf.SJcCustomLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcSystemUty;

public class SJcLogger implements SJcCustomLoggerInterface {
	private static final String SECTION_PAUSE_START = "[";
	private static final String SECTION_PAUSE_END = "]";
	private static final String NO_SLF4J_LOGGER_MSG = "Please set Log4J Logger";
	/**
	 * Each output line is "[date time][LEVEL][thread]" followed by the message, with the level
	 * left-aligned and padded to five characters.
	 */
	private static final String LOG_OUTPUT_PATTERN = SECTION_PAUSE_START + "%d{yy/MM/dd HH:mm:ss.SSS}" + SECTION_PAUSE_END
			+ SECTION_PAUSE_START + "%-5level" + SECTION_PAUSE_END + SECTION_PAUSE_START + "%thread" + SECTION_PAUSE_END + "%msg%n";
	private static final String CHAR_SET = "utf-8";
	private static final String NUMBER_SYMBOL = "_%i";
	private static final String LOG_SIZE_UNIT = "MB";
	private static final String MEMORY_SIZE_UNIT = "KB";
	private static final String LOG_ITEM_SEPARETOR = ":";
	private static final String SEARCH_TEXT = ".";
	private static final String MEMORY_SEPARETOR = "/";
	private static final String LINE_FEED_CODE = SJcEnvUty.getProperty("line.separator");
	private static final String USER_INFO_DEFAULT = "System";
	private static final int CONVERT_BYTE = 1024;
	private static final String SJCAPPENDER = "SJCAPPENDER";
	
	/**
	 * Stays null until initialize assigns it; every public log method dereferences it, so
	 * initialize must have run first.
	 */
	private Logger logger = null;
	private String userInfo = USER_INFO_DEFAULT;
	/**
	 * Shared by all instances and filled only once; an empty string marks "already tried" when the
	 * runtime bean is unavailable.
	 */
	private static String processInfo = null;
	/**
	 * Holds the upper-cased paths that currently own a file appender; setLogSize and setLogCount
	 * remove an entry when they detach that appender.
	 */
	private static HashSet<String> loggerNameSet = new HashSet<>();
	/**
	 * When null, putLog never creates the restart flag file; it is set only for loggers that have
	 * the file appender.
	 */
	private String flagFilePath = null;

	/**
	 * Kept private so an instance cannot exist without a path, size and count.
	 */
	@SuppressWarnings("unused")
	private SJcLogger()
	{
		//lint -e1506
		return;
	}
	
	/**
	 * 初期化
	 */
	public SJcLogger(String path, int logSize, int logCount){
		initialize(path, logSize, logCount);
	}
	
	/**
	 * 初期化
	 */
	private void initialize(String path, int logSize, int logCount){
		//プロセス情報設定　※一度だけ行う。
		setProcessInfo();
		
		//ファイルパスを取得
		String filePath = getFilePath(path);
		// The upper-cased path serves as both the logger name and the set key, so "app.log" and
		// "APP.log" share one logger.
		String filePathUP = filePath.toUpperCase();
		
		//ロガー取得
		Logger logger = (Logger)LoggerFactory.getLogger(filePathUP);
		
		//ログレベル設定
		int logLevel = SJcEnvUty.getProperty2int("SN_Log_Level", 20000);
		// A configured 0 means "log everything"; otherwise the value is taken as a logback level
		// integer, and the default 20000 equals Level.INFO_INT.
		if(logLevel == 0){
			logLevel = Level.ALL_INT;
		}
		
		//ロガーが既に存在する場合は設定値のみ更新する。
		if(loggerNameSet.contains(filePathUP)){
			// this.logger must be assigned before the setters below, because each setter returns
			// early while it is null.
			this.logger = logger;
			this.setLogLevel(logLevel);
			this.setLogSize(logSize);
			this.setLogCount(logCount);
			// A size or count of 0 may have just detached the appender, so the flag path is set
			// only if the appender is still attached.
			if(logger.getAppender(SJCAPPENDER) != null){
				flagFilePath = SJcFileUty.setEndPathSeparator(SJcEnvUty.getProperty("SN_DataPath")) + "force_sn_service_reboot";
			}
			trace("LoggerUtility", this.getClass().getSimpleName(), "initialize", "Set exist logger : " + logger.getName());
			return;
		}
		
		//ログレベル
		Level level = Level.toLevel(logLevel, Level.INFO);
		logger.setLevel(level);
		
		// Both size and count must be non-zero to get file output; otherwise the logger gets no
		// appender from this class and is not recorded in the set.
		if((logSize != 0) && (logCount != 0)){
			LoggerContext context = logger.getLoggerContext();
			
			//レイアウト
			PatternLayout layout = new PatternLayout();
			layout.setContext(context);
			layout.setPattern(LOG_OUTPUT_PATTERN);
			// A PatternLayout must be started before the encoder can format with it.
			layout.start();
			
			//アペンダー
			RollingFileAppender<ILoggingEvent> appender = new RollingFileAppender<ILoggingEvent>();
			appender.setName(SJCAPPENDER);
			appender.setContext(context);
			
			//ログ出力ファイルを設定
			appender.setFile(filePath);
			
			LayoutWrappingEncoder encoder = new LayoutWrappingEncoder();
			encoder.setContext(context);
			//文字コード
			encoder.setCharset(Charset.forName(CHAR_SET));
			// Each event is flushed right away, so the file is current even if the process dies
			// abruptly.
			encoder.setImmediateFlush(true);
			
			//レイアウト設定
			encoder.setLayout(layout);
			appender.setEncoder(encoder);
			
			SJcRollingPolicy policy = new SJcRollingPolicy();
			String fileRotationPath = getRotationFilePath(path);
			//レイヤー内部にて"(,)"が正規表現として扱われるため対応
			fileRotationPath = fileRotationPath.replace("(", "\\(");
			fileRotationPath = fileRotationPath.replace(")", "\\)");
			policy.setFileNamePattern(fileRotationPath);
			// SJcRollingPolicy reads the max index as the number of rotated files to keep.
			policy.setMaxIndex(logCount);
			policy.setContext(context);
			//親アペンダーを指定
			policy.setParent(appender);
			
			appender.setRollingPolicy(policy);
			policy.start();
			
			SizeBasedTriggeringPolicy triggerPolicy = new SizeBasedTriggeringPolicy();
			// For example, logSize 10 gives "10MB", which FileSize parses into a byte limit.
			String size = String.valueOf(logSize) + LOG_SIZE_UNIT;
			triggerPolicy.setMaxFileSize(FileSize.valueOf(size));
			triggerPolicy.setContext(context);
			triggerPolicy.start();
			
			appender.setTriggeringPolicy(triggerPolicy);
			
			// The appender is started only after both policies are attached, because it needs them
			// to roll.
			appender.start();
			
			logger.addAppender(appender);
			
			this.logger = logger;
			// This log line already goes through the new appender, since the appender is attached
			// and this.logger is set.
			this.info("LoggerUtility", this.getClass().getSimpleName(), "initialize", "Set new logger : " + logger.getName());
			//ロガー格納
			loggerNameSet.add(filePathUP);
			flagFilePath = SJcFileUty.setEndPathSeparator(SJcEnvUty.getProperty("SN_DataPath")) + "force_sn_service_reboot";
			this.info("LoggerUtility", this.getClass().getSimpleName(), "initialize", "Flag file path : " + flagFilePath);
			return;
		}else{
			this.logger = logger;
			this.trace("LoggerUtility", this.getClass().getSimpleName(), "initialize", "Set No file output logger : " + logger.getName());
			return;
		}
	}

	/**
	 * Runs on every construction but fills the static value only once per JVM.
	 */
	private void setProcessInfo(){
		//lint -e550
		if(processInfo == null){
			processInfo = "";
			RuntimeMXBean r = ManagementFactory.getRuntimeMXBean();
			if(r != null){
				processInfo = r.getName();
			}
		}
		//lint +e550
	}
	
	/**
	 * ファイル名取得
	 * @param path
	 * @return
	 */
	private String getFilePath(String path){
		// With SN_LogPath unset, the directory is the data path followed by logs/others. Otherwise
		// it is the data path followed by logs/<SN_LogPath>.
		String dir = SJcEnvUty.getProperty("SN_LogPath", null);
		if(dir == null){
			dir = SJcFileUty.concatFolderPath("logs", "others"); 
		}else{
			dir = SJcFileUty.concatFolderPath("logs", dir); 
		}
		String logDirPath = SJcFileUty.concatFolderPath(SJcEnvUty.getProperty("SN_DataPath"), dir);
		// The relative path is appended as is, so any separator between directory and name must
		// come from concatFolderPath's result.
		String result = logDirPath + path;
		return result;
	}

	//@param	ログファイル名
	//@return	ローテーションファイルパス
	private String getRotationFilePath(String path){
		// Derives the rotation pattern by inserting "_%i" before the last dot of the file name
		// only. For example, "sub/app.log" becomes "sub" + separator + "app_%i.log", and "a.b.log"
		// becomes "a.b_%i.log". A name with no dot, such as "app", becomes "app_%i".
		File file = new File(path);
		
		String fileName = file.getName();
		int separatePosition = fileName.lastIndexOf(SEARCH_TEXT);
		if(separatePosition == -1){
			separatePosition = fileName.length();
		}
		
		String rotationFile = fileName.substring(0, separatePosition) + NUMBER_SYMBOL + fileName.substring(separatePosition);
		if(file.getParent() != null){
			rotationFile = file.getParent() + SJcConst.sjc_PathSeparator + rotationFile;
		}
		//システムパスの連結
		rotationFile = getFilePath(rotationFile);
		
		return rotationFile;
	}
	
	/**
	 * ログレベル設定
	 * @param logLevel
	 */
	private void setLogLevel(int logLevel){
		if(logger == null){
			return;
		}
		Level nowLevel = logger.getLevel();
		
		int nowLevelInt = nowLevel.toInt();
		// The level is changed only when it differs, so re-constructing with the same level logs
		// nothing.
		if(nowLevelInt != logLevel){
			Level level = Level.toLevel(logLevel, Level.INFO);
			logger.setLevel(level);
			this.logger.trace("Set new level. " + level);
		}
	}
	
	/**
	 * ログサイズ設定
	 * @param logSize
	 */
	private void setLogSize(int logSize){
		if(logger == null){
			return;
		}
		
		RollingFileAppender<ILoggingEvent> appender = (RollingFileAppender<ILoggingEvent>)logger.getAppender(SJCAPPENDER);
		if(appender == null){
			return;
		}
		
		// A size of 0 detaches and stops the appender and drops the name from the set. A later
		// construction with non-zero values then builds a fresh appender.
		if(logSize == 0){
			logger.detachAppender(SJCAPPENDER);
			appender.stop();
			loggerNameSet.remove(logger.getName());
			trace("LoggerUtility", this.getClass().getSimpleName(), "setLogSize", "Appender Stop" + logger.getName());
			return;
		}
		
		// The cast relies on initialize having installed a SizeBasedTriggeringPolicy.
		SizeBasedTriggeringPolicy triggeringPolicy = (SizeBasedTriggeringPolicy)appender.getTriggeringPolicy();
		if(triggeringPolicy == null){
			return;
		}
		
		String size = String.valueOf(logSize) + LOG_SIZE_UNIT;
		triggeringPolicy.setMaxFileSize(FileSize.valueOf(size));
		this.trace("LoggerUtility", this.getClass().getSimpleName(), "setLogSize", "Set new size. " + size);
	}
	
	/**
	 * 新旧数設定
	 * @param logCount
	 */
	private void setLogCount(int logCount){
		if(logger == null){
			return;
		}
		
		RollingFileAppender<ILoggingEvent> appender = (RollingFileAppender<ILoggingEvent>)logger.getAppender(SJCAPPENDER);
		if(appender == null){
			return;
		}
		
		if(logCount == 0){
			logger.detachAppender(SJCAPPENDER);
			appender.stop();
			loggerNameSet.remove(logger.getName());
			trace("LoggerUtility", this.getClass().getSimpleName(), "setLogCount", "Appender Stop" + logger.getName());
			return;
		}
		
		// The cast holds because SJcRollingPolicy, installed by initialize, extends
		// FixedWindowRollingPolicy.
		FixedWindowRollingPolicy rollingPolicy = (FixedWindowRollingPolicy)appender.getRollingPolicy();
		if(rollingPolicy == null){
			return;
		}
		
		int maxIndex = rollingPolicy.getMaxIndex();
		if(maxIndex != logCount){
			rollingPolicy.setMaxIndex(logCount);
			this.trace("LoggerUtility", this.getClass().getSimpleName(), "setLogCount", "Set new max index. " + logCount);
		}
	}
	
	@Override
	public void trace(String function, String item1, String item2, String item3){
		// The level check comes first so disabled levels skip building the bracketed message and
		// memory text.
		if(logger.isTraceEnabled()){
			putLog(function, item1, item2, item3, Level.TRACE_INT);
		}
	}
	
	@Override
	public void trace(String function, String item1, String item2, String item3, Throwable ex){
		if(logger.isTraceEnabled()){
			putLog(function, item1, item2, item3, ex, Level.TRACE_INT);
		}
	}

	@Override
	public void debug(String function, String item1, String item2, String item3){
		if(logger.isDebugEnabled()){
			putLog(function, item1, item2, item3, Level.DEBUG_INT);
		}
	}
	
	@Override
	public void debug(String function, String item1, String item2, String item3, Throwable ex){
		if(logger.isDebugEnabled()){
			putLog(function, item1, item2, item3, ex, Level.DEBUG_INT);
		}
	}
	
	@Override
	public void info(String function, String item1, String item2, String item3){
		if(logger.isInfoEnabled()){
			putLog(function, item1, item2, item3, Level.INFO_INT);
		}
	}
	
	@Override
	public void info(String function, String item1, String item2, String item3, Throwable ex){
		if(logger.isInfoEnabled()){
			putLog(function, item1, item2, item3, ex, Level.INFO_INT);
		}
	}
	
	@Override
	public void warn(String function, String item1, String item2, String item3){
		if(logger.isWarnEnabled()){
			putLog(function, item1, item2, item3, Level.WARN_INT);
		}
	}
	
	@Override
	public void warn(String function, String item1, String item2, String item3, Throwable ex){
		if(logger.isWarnEnabled()){
			putLog(function, item1, item2, item3, ex, Level.WARN_INT);
		}
	}
	
	@Override
	public void error(String function, String item1, String item2, String item3){
		if(logger.isErrorEnabled()){
			putLog(function, item1, item2, item3, Level.ERROR_INT);
		}
	}
	
	@Override
	public void error(String function, String item1, String item2, String item3, Throwable ex){
		if(logger.isErrorEnabled()){
			putLog(function, item1, item2 ,item3, ex, Level.ERROR_INT);
		}
	}

	/**
	 * Appends ":" plus a line separator and the full stack trace to item3, then delegates. For
	 * example, item3 "failed" with an exception becomes "failed:" followed by a newline and the
	 * trace text.
	 */
	@Override
	public void putLog(String function, String item1, String item2, String item3, Throwable ex, int level){
		StringBuffer buf = new StringBuffer();
		//lint -e818
		buf.append(item3);
		
		StringWriter writer = null;
		PrintWriter pWriter = null;
		try{
			if(ex != null){
				writer = new StringWriter();
				pWriter = new PrintWriter(writer);
				ex.printStackTrace(pWriter);
				pWriter.flush();
				writer.flush();
				buf.append(LOG_ITEM_SEPARETOR);
				buf.append(LINE_FEED_CODE);
				buf.append(writer.toString());
			}
		}finally{
			try{
				if(writer != null){
					writer.close();
				}
				if(pWriter != null){
					pWriter.close();
				}
			}catch(Throwable e){
				System.out.println("Exception occured.");
			}
		}
		// Passes the combined text as item3, so the trace sits inside the last bracket section.
		putLog(function, item1, item2, buf.toString(), level);
	}
	
	@Override
	public void putLog(String function, String item1, String item2, String item3, int level){
		// For example, ("LoggerUtility", "SJcLogger", "initialize", "x") becomes
		// "[LoggerUtility][SJcLogger][initialize][x]".
		StringBuffer msg = new StringBuffer();
		msg.append(SECTION_PAUSE_START);
		msg.append(function);
		msg.append(SECTION_PAUSE_END);
		msg.append(SECTION_PAUSE_START);
		msg.append(item1);
		msg.append(SECTION_PAUSE_END);
		msg.append(SECTION_PAUSE_START);
		msg.append(item2);
		msg.append(SECTION_PAUSE_END);
		msg.append(SECTION_PAUSE_START);
		msg.append(item3);
		msg.append(SECTION_PAUSE_END);
		
		putLog(msg.toString(), level);
	}
	
	@Override
	public void putLog(String msg , int level){
		// Any integer other than the five standard levels is logged at INFO.
		if(level == Level.TRACE_INT){
			this.trace(msg);
		}else if(level == Level.DEBUG_INT){
			this.debug(msg);
		}else if(level == Level.INFO_INT){
			this.info(msg);
		}else if(level == Level.WARN_INT){
			this.warn(msg);
		}else if(level == Level.ERROR_INT){
			this.error(msg);
		}else{
			this.info(msg);
		}
		
		// プロセス再起動のためのフラグファイルをセット
		if(flagFilePath != null && msg.indexOf("java.lang.OutOfMemoryError") != -1){
			File f = new File(flagFilePath);
			try {				f.createNewFile();
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * TRACE
	 * @param msg
	 */
	@Override
	public void trace(String msg){
		if(logger.isTraceEnabled()){
			try{
				// The final text is "[process][user]" + msg + "[used KB/committed KB/max KB]". A
				// NullPointerException prints a hint and the trace to the console instead of
				// failing the caller.
				logger.trace(getUserMsg() + msg + getMemoryInfo());
			}catch (NullPointerException ex) {
				System.out.println(NO_SLF4J_LOGGER_MSG);
				ex.printStackTrace();
			}catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * DEBUG
	 * @param msg
	 */
	@Override
	public void debug(String msg){
		if(logger.isDebugEnabled()){
			try{
				logger.debug(getUserMsg() + msg + getMemoryInfo());
			}catch (NullPointerException ex) {
				System.out.println(NO_SLF4J_LOGGER_MSG);
				ex.printStackTrace();
			}catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * INFO
	 * @param msg
	 */
	@Override
	public void info(String msg){
		if(logger.isInfoEnabled()){
			try{
				logger.info(getUserMsg() + msg + getMemoryInfo());
			}catch (NullPointerException ex) {
				System.out.println(NO_SLF4J_LOGGER_MSG);
				ex.printStackTrace();
			}catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * WARN
	 * @param msg
	 */
	@Override
	public void warn(String msg){
		if(logger.isWarnEnabled()){
			try{
				logger.warn(getUserMsg() + msg + getMemoryInfo());
			}catch (NullPointerException ex) {
				System.out.println(NO_SLF4J_LOGGER_MSG);
				ex.printStackTrace();
			}catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * ERROR
	 * @param msg
	 */
	@Override
	public void error(String msg){
		if(logger.isErrorEnabled()){
			try{
				logger.error(getUserMsg() + msg + getMemoryInfo());
			}catch (NullPointerException ex) {
				System.out.println(NO_SLF4J_LOGGER_MSG);
				ex.printStackTrace();
			}catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Each SJcSystemUty value is integer-divided by 1024 and labelled KB, so 3000 becomes 2.
	 */
	private String getMemoryInfo(){
		StringBuffer result = new StringBuffer();
		//使用中メモリサイズ
		long usageMem = SJcSystemUty.getUsedMemory() / CONVERT_BYTE;
		//現在が持つメモリサイズ
		long commitedMem = SJcSystemUty.getCommittedMemory() / CONVERT_BYTE;
		//パラメータで設定された最大のメモリサイズ
		long maxMem = SJcSystemUty.getMaxMemory() / CONVERT_BYTE;
		
		result.append(SECTION_PAUSE_START);
		result.append(usageMem);
		result.append(MEMORY_SIZE_UNIT).append(MEMORY_SEPARETOR);
		result.append(commitedMem);
		result.append(MEMORY_SIZE_UNIT).append(MEMORY_SEPARETOR);
		result.append(maxMem);
		result.append(MEMORY_SIZE_UNIT);
		result.append(SECTION_PAUSE_END);
		
		return result.toString();
	}
	
	/**
	 * processInfo is static and shared, while userInfo is per instance, so loggers on one file can
	 * show different users.
	 */
	private String getUserMsg(){
		StringBuffer msg = new StringBuffer();
		msg.append(SECTION_PAUSE_START);
		msg.append(processInfo);
		msg.append(SECTION_PAUSE_END);
		msg.append(SECTION_PAUSE_START);
		msg.append(userInfo);
		msg.append(SECTION_PAUSE_END);
		return msg.toString();
	}

	@Override
	public void setUserInfo(String userName, String sessionId) {
		// Only both values null restores the default. One null still concatenates, so (null, "s1")
		// gives "null:s1".
		if((userName == null) && (sessionId == null)){
			userInfo = USER_INFO_DEFAULT;
		}else{
			userInfo = userName + ":" + sessionId;
		}
	}

	@Override
	public void putLog(String msg, String level) {
	}

	@Override
	public void putlog(String msg, String level) {
	}

	@Override
	public void putlog(String function, String item1, String item2, String item3, int level) {
	}

	@Override
	public void putlog(String function, String item1, String item2, String item3, Throwable ex, int level) {
	}

}
