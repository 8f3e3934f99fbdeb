package lanvivan.snl.com.util.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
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

import lanvivan.snl.com.util.SJsnlSystemUtility;

/**
 * <p>
 * Wrapper of the logback logger
 * </p>
 * <br>
 * <p>
 * The logger name is created from the log file path. A logger created once
 * is reused and only its level, size and count are updated.
 * </p>
 * <br>
 * <p>
 * If the log size or the log count is 0, no file is written. Otherwise a
 * RollingFileAppender with a size based triggering policy is used.
 * </p>
 */
public class SJsnlLogger {
    // log level of INFO
    public static final int LOG_LEVEL = Level.INFO_INT;
    // log level of ERROR
    public static final int LOG_LEVEL_ERROR = Level.ERROR_INT;

    private static final String SECTION_PAUSE_START = "[";
    private static final String SECTION_PAUSE_END = "]";
    private static final String NO_SLF4J_LOGGER_MSG =
            "Please set Log4J Logger";
    /**
     * %-5level pads the level to five characters, and %n appends the platform line separator.
     */
    private static final String LOG_OUTPUT_PATTERN =
            SECTION_PAUSE_START + "%d{yy/MM/dd HH:mm:ss.SSS}"
            + SECTION_PAUSE_END + SECTION_PAUSE_START + "%-5level"
            + SECTION_PAUSE_END + SECTION_PAUSE_START + "%thread"
            + SECTION_PAUSE_END +"%msg%n";
    private static final String CHAR_SET = "utf-8";
    private static final String NUMBER_SYMBOL = "_%i";
    private static final String LOG_SIZE_UNIT = "MB";
    private static final String MEMORY_SIZE_UNIT = "KB";
    private static final String LOG_ITEM_SEPARETOR = ":";
    private static final String SEARCH_TEXT = ".";
    private static final String MEMORY_SEPARETOR = "/";
    private static final String LINE_FEED_CODE = System.getProperty(
        "line.separator", "\n");
    private static final String USER_INFO_DEFAULT = "System";
    private static final int CONVERT_BYTE = 1024;
    /**
     * This fixed appender name is how setLogSize and setLogCount find the file appender again.
     */
    private static final String SJCAPPENDER = "SJSDLAPPENDER";

    // Logger object
    private Logger logger = null;
    private String userInfo = USER_INFO_DEFAULT;
    // process info
    private static String processInfo = null;
    // names of the loggers already created
    private static HashSet<String> loggerNameSet = new HashSet<String>();

    private String logDir = null;

    public SJsnlLogger(String logDir, String fileName, int logSize,
            int logCount) {
        this.initialize(logDir, fileName, logSize, logCount);
    }

    private void initialize(String dir, String fileName, int logSize,
            int logCount) {
        // This must run before the info() calls below, which print processInfo. setDir must
        // precede getFilePath, which reads logDir.
        this.setProcessInfo();
        // log file folder
        this.setDir(dir);

        String filePath = this.getFilePath(fileName);
        // The upper-cased path serves as both the logback logger name and the registry key, so
        // paths that differ only in letter case share one logger.
        String loggerName = filePath.toUpperCase();
        Logger targetLogger =
                (Logger) LoggerFactory.getLogger(loggerName);
        // default level of the logger
        int logLevel = LOG_LEVEL;

        // logger already exists
        if (loggerNameSet.contains(loggerName)) {
            // A registered logger is not rebuilt. Its level returns to INFO, and size and count
            // are applied to the appender attached the first time. The file and rotation pattern
            // stay as first created.
            this.logger = targetLogger;
            // update the existing logger
            this.setLogLevel(logLevel);
            this.setLogSize(logSize);
            this.setLogCount(logCount);
            this.info("LoggerUtility", this.getClass()
                .getSimpleName(), "initialize",
                "Set exist logger : " + targetLogger.getName());
            return;
        }

        // set level
        Level l = Level.toLevel(logLevel, Level.INFO);
        targetLogger.setLevel(l);

        // With a zero size or count, no appender is added and the name is not registered. A later
        // construction with non-zero values then builds the file appender. Messages still reach
        // ancestor appenders, because additivity is left at its default.
        if (logSize == 0 || logCount == 0) {
            // logger without file output
            this.logger = targetLogger;

            this.info("LoggerUtility", this.getClass()
                .getSimpleName(), "initialize",
                "Set No file output logger : " + targetLogger.getName());
            return;
        }

        // Pattern layout
        LoggerContext lc = targetLogger.getLoggerContext();
        PatternLayout layout = new PatternLayout();
        layout.setContext(lc);
        layout.setPattern(LOG_OUTPUT_PATTERN);
        layout.start();

        // RollingFileAppender
        RollingFileAppender rollingAppender = new RollingFileAppender();
        rollingAppender.setName(SJCAPPENDER);
        rollingAppender.setContext(lc);
        rollingAppender.setFile(filePath);

        // Encoder
        LayoutWrappingEncoder encoder = new LayoutWrappingEncoder();
        encoder.setContext(lc);
        encoder.setCharset(Charset.forName(CHAR_SET));
        // Every event is flushed, so written lines are on disk even if the process ends abruptly.
        // This costs throughput.
        encoder.setImmediateFlush(true);
        encoder.setLayout(layout);

        rollingAppender.setEncoder(encoder);

        // RollingPolicy
        SJsnlRollingPolicy policy = new SJsnlRollingPolicy();
        policy.setFileNamePattern(this.getRotationFilePath(fileName));
        // With the default minimum index of 1, archives name_1 through name_logCount are kept
        // beside the active file.
        policy.setMaxIndex(logCount);
        policy.setContext(lc);
        // The policy needs its parent appender before start(), because it works on that appender's
        // file.
        policy.setParent(rollingAppender);
        rollingAppender.setRollingPolicy(policy);
        policy.start();

        // TriggeringPolicy
        SizeBasedTriggeringPolicy triggering =
                new SizeBasedTriggeringPolicy();
        // logSize is in megabytes: 10 gives 10MB, which is 10485760 bytes before a roll.
        triggering.setMaxFileSize(FileSize.valueOf(String
            .valueOf(logSize) + LOG_SIZE_UNIT));
        triggering.setContext(lc);
        triggering.start();
        rollingAppender.setTriggeringPolicy(triggering);

        // start the Appender
        rollingAppender.start();
        // RollingFileAppender.start() needs both policies set beforehand. The appender is attached
        // to the logger only after it has started.
        targetLogger.addAppender(rollingAppender);
        this.logger = targetLogger;

        this.info("LoggerUtility", this.getClass()
            .getSimpleName(), "initialize", "Set new logger : "
            + targetLogger.getName());
        // register in the Set
        loggerNameSet.add(loggerName);
    }

    /**
     * Sets the process info
     */
    private void setProcessInfo() {
        // This is computed once per JVM and shared by all instances. RuntimeMXBean.getName() is
        // usually pid@hostname. The value stays empty if no bean is returned.
        if (processInfo == null) {
            processInfo = "";
            RuntimeMXBean rt = ManagementFactory.getRuntimeMXBean();
            if (null != rt) {
                processInfo = rt.getName();
            }
        }
    }

    private String getFilePath(String fileName) {
        // This is plain concatenation, so logDir must end with a separator. Example: C:\logs\ plus
        // app.log.
        return this.logDir + fileName;
    }

    private String getRotationFilePath(String fileName) {
        File file = new File(fileName);
        String name = file.getName();
        // Only the file-name part is searched for a dot, so a dot in a directory is ignored.
        // Example: logs/app.log gives logs, a separator and app_%i.log, and app gives app_%i. Both
        // are then prefixed with logDir, like the active file.
        int dotPos = name.lastIndexOf(SEARCH_TEXT);
        if (dotPos == -1) {
            dotPos = name.length();
        }
        // e.g. name_%i.log
        name =
                name.substring(0, dotPos) + NUMBER_SYMBOL
                        + name.substring(dotPos);
        // with parent path
        if (null != file.getParent()) {
            name = file.getParent() + File.separator + name;
        }

        return this.getFilePath(name);
    }

    /**
     * <p>
     * Sets the level of the logger
     * </p>
     * 
     * @param logLevel
     */
    private void setLogLevel(int logLevel) {
        if (null == this.logger) {
            return;
        }

        // Levels are compared as logback ints. Nothing changes or is traced when the level is
        // already equal, and unknown values fall back to INFO.
        if (this.logger.getLevel().toInt() == logLevel) {
            return;
        }
        Level newLevel = Level.toLevel(logLevel, Level.INFO);
        this.logger.setLevel(newLevel);
        this.logger.trace("Set new level. " + newLevel);
    }

    /**
     * Sets the log size
     * 
     * @param size
     */
    private void setLogSize(int size) {
        if (null == this.logger) {
            return;
        }
        // All file loggers use the same appender name. The lookup is per logger, so it finds only
        // this logger's appender.
        RollingFileAppender rollingAppender = (RollingFileAppender) this.logger
            .getAppender(SJCAPPENDER);
        if (null == rollingAppender) {
            return;
        }

        if (size == 0) {
            this.logger.detachAppender(SJCAPPENDER);
            rollingAppender.stop();
            loggerNameSet.remove(this.logger.getName());
            this.info("LoggerUtility", this.getClass()
                .getSimpleName(), "setLogSize",
                "Appender Stop" + this.logger.getName());
            return;
        }
        SizeBasedTriggeringPolicy triggering =
                (SizeBasedTriggeringPolicy) rollingAppender
                    .getTriggeringPolicy();

        if (null == triggering) {
            return;
        }
        String newSize = String.valueOf(size) + LOG_SIZE_UNIT;
        triggering.setMaxFileSize(FileSize.valueOf(newSize));
        this.info("LoggerUtility", this.getClass()
            .getSimpleName(), "setLogSize", "Set new size. " + newSize);

        return;
    }

    /**
     * Sets the log count
     * 
     * @param count
     */
    private void setLogCount(int count) {
        if (null == this.logger) {
            return;
        }

        RollingFileAppender rollingAppender = (RollingFileAppender) this.logger
            .getAppender(SJCAPPENDER);
        if (null == rollingAppender) {
            return;
        }

        if (count == 0) {
            this.logger.detachAppender(SJCAPPENDER);
            rollingAppender.stop();
            loggerNameSet.remove(this.logger.getName());
            this.info("LoggerUtility", this.getClass()
                .getSimpleName(), "setLogCount",
                "Appender Stop" + this.logger.getName());
            return;
        }
        FixedWindowRollingPolicy rollingPolicy =
                (FixedWindowRollingPolicy) rollingAppender
                    .getRollingPolicy();

        if (null == rollingPolicy) {
            return;
        }
        // Only the window size changes. The file name pattern stays as first set.
        if (rollingPolicy.getMaxIndex() != count) {
            rollingPolicy.setMaxIndex(count);
            this.info("LoggerUtility", this.getClass()
                .getSimpleName(), "setLogCount", "Set new max index. "
                + count);
        }

    }

    /**
     * INFO Level logger put
     * 
     * @param category Category name
     * @param className Class name
     * @param operateName Operate name
     * @param msg Message
     */
    public void info(String category, String className, String operateName,
            String msg) {

        this.putLog(category, className, operateName, msg, LOG_LEVEL);
    }

    /**
     * INFO Level logger put
     * 
     * @param category Category name
     * @param className Class name
     * @param operateName Operate name
     * @param msg Message
     * @param ex
     */
    public void info(String category, String className, String operateName,
            String msg, Throwable ex) {

        this.putLog(category, className, operateName, msg, ex, LOG_LEVEL);
    }

    /**
     * ERROR Level logger put
     * 
     * @param category Category name
     * @param className Class name
     * @param operateName Operate name
     * @param msg Message
     */
    public void error(String category, String className, String operateName,
            String msg) {

        this.putLog(category, className, operateName, msg, LOG_LEVEL_ERROR);
    }

    /**
     * ERROR Level logger put
     * 
     * @param category Category name
     * @param className Class name
     * @param operateName Operate name
     * @param msg Message
     * @param ex
     */
    public void error(String category, String className, String operateName,
            String msg, Throwable ex) {

        this.putLog(category, className, operateName, msg, ex,
            LOG_LEVEL_ERROR);
    }

    /**
     * Generate and send the log information to the logger,
     * with the stack trace of the exception appended.
     * 
     * @param category Category name
     * @param className Class name
     * @param methodName operateName
     * @param message Message
     * @param ex
     * @param logLevel logLevel
     */
    public void putLog(String category, String className,
            String methodName, String message, Throwable ex, int logLevel) {
        // With ex, the message becomes message, ':', a line separator and the full stack trace.
        // Without ex, the message is passed on unchanged.
        StringBuffer bufMsg = new StringBuffer();

        bufMsg.append(message);

        PrintWriter exWriter = null;
        StringWriter exStrWriter = null;
        try {
            if (null != ex) {
                exStrWriter = new StringWriter();
                exWriter = new PrintWriter(exStrWriter);
                ex.printStackTrace(exWriter);
                exWriter.flush();
                exStrWriter.flush();

                // Message to the description.
                bufMsg.append(LOG_ITEM_SEPARETOR);
                bufMsg.append(LINE_FEED_CODE);
                bufMsg.append(exStrWriter.toString());
            }
        } finally {
            try {
                if (null != exStrWriter) {
                    exStrWriter.close();
                }
                if (null != exWriter) {
                    exWriter.close();
                }
            } catch (Throwable e) {
                System.out.println("Exception occured.");
            }
        }

        this.putLog(category, className, methodName, bufMsg.toString(),
            logLevel);
    }

    /**
     * Generate and send the log information to the logger.
     * 
     * @param category Category name
     * @param className Class name
     * @param methodName operateName
     * @param message Message
     * @param logLevel
     */
    public void putLog(String category, String className,
            String methodName, String message, int logLevel) {

        StringBuffer bufMsg = new StringBuffer();

        // This produces [category][className][methodName][message]. info() and error() then add
        // [process][user] before it and [used/committed/max KB] after it. The layout prefixes
        // [yy/MM/dd HH:mm:ss.SSS][LEVEL][thread].
        bufMsg.append(SECTION_PAUSE_START);
        bufMsg.append(category);
        bufMsg.append(SECTION_PAUSE_END);
        bufMsg.append(SECTION_PAUSE_START);
        bufMsg.append(className);
        bufMsg.append(SECTION_PAUSE_END);
        bufMsg.append(SECTION_PAUSE_START);
        bufMsg.append(methodName);
        bufMsg.append(SECTION_PAUSE_END);
        bufMsg.append(SECTION_PAUSE_START);
        bufMsg.append(message);
        bufMsg.append(SECTION_PAUSE_END);

        this.putLog(bufMsg.toString(), logLevel);
    }

    /**
     * Send the log message to the logger.
     * 
     * @param msg Message
     * @param logLevel
     */
    public void putLog(String msg, int logLevel) {

        // Any level other than ERROR is written at INFO.
        if (logLevel == LOG_LEVEL_ERROR) {
            this.error(msg);
        } else {
            this.info(msg);
        }
    }

    /**
     * INFO LOG PUT
     * 
     * @param msg
     */
    public void info(String msg) {
        if (this.logger.isInfoEnabled()) {
            try {
                // Exceptions raised while building or writing the line are printed, not passed to
                // the caller.
                this.logger.info(this.getUserMsg() + msg
                    + this.getMemoryInfo());
            } catch (NullPointerException ex) {
                System.out.println(NO_SLF4J_LOGGER_MSG);
                ex.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ERROR LOG PUT
     * 
     * @param msg
     */
    public void error(String msg) {
        if (this.logger.isErrorEnabled()) {
            try {
                this.logger.error(this.getUserMsg() + msg
                    + this.getMemoryInfo());

            } catch (NullPointerException ex) {
                System.out.println(NO_SLF4J_LOGGER_MSG);
                ex.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>
     * Memory Info KB (used/committed/max)
     * </p>
     * 
     * @return String
     */
    private String getMemoryInfo() {
        StringBuffer buf = new StringBuffer();

        // Integer division truncates: 1536500 bytes give 1500KB.
        long usedMem = SJsnlSystemUtility.getUsedMemory() / CONVERT_BYTE;
        long totalMem = SJsnlSystemUtility.getCommittedMemory()
            / CONVERT_BYTE;
        long maxMem = SJsnlSystemUtility.getMaxMemory() / CONVERT_BYTE;
        buf.append(SECTION_PAUSE_START);
        buf.append(usedMem);
        buf.append(MEMORY_SIZE_UNIT).append(MEMORY_SEPARETOR);
        buf.append(totalMem);
        buf.append(MEMORY_SIZE_UNIT).append(MEMORY_SEPARETOR);
        buf.append(maxMem);
        buf.append(MEMORY_SIZE_UNIT);
        buf.append(SECTION_PAUSE_END);
        return buf.toString();
    }

    /**
     * <p>
     * User Info
     * </p>
     * 
     * @return String
     */
    private String getUserMsg() {
        StringBuffer buf = new StringBuffer();
        buf.append(SECTION_PAUSE_START);
        buf.append(processInfo);
        buf.append(SECTION_PAUSE_END);
        buf.append(SECTION_PAUSE_START);
        // userInfo is never changed in this class, so this is always System.
        buf.append(this.userInfo);
        buf.append(SECTION_PAUSE_END);
        return buf.toString();
    }

    /**
     * <p>
     * logger folder set
     * </p>
     * 
     * @param dir
     */
    public void setDir(String dir) {
        // This only affects paths computed afterwards. An existing appender keeps its file.
        this.logDir = dir;
    }

}
