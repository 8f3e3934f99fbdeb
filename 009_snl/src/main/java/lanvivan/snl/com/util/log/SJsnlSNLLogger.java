package lanvivan.snl.com.util.log;

import lanvivan.snl.com.manager.SJsnlLoggerManager;

/**
 * 処理種別ごとのログを出力するクラスです。
 */
public class SJsnlSNLLogger {
	
	/** 処理種別 */
	public String logFunction;
	/** ログファイル名 */
	public String logFileName;

	/** ログファイル出力時のデバッグサフィックス */
	private static final String LOG_FUNCTION_DEBUG = "_DBG";
	/** デフォルト・ログファイルサイズ */
	private static final int LOG_SIZE_DEFAULT = 10;
	/** デフォルト・ログファイルカウント */
	private static final int LOG_COUNT_DEFAULT = 12;
	/** 共通のログファイル指定 */
	public static final int LOGTYPE_COMMON = 0;
	/** 拡張子 */
	public static final String EXTERN = ".log";

	/** ロガー */
	private SJsnlLogger logger = null;

	/**
	 * logType is both the function label and the file name: "conn" writes "conn.log" under logDir,
	 * with fixed size 10 and count 12.
	 */
	public SJsnlSNLLogger(final String logType, final String logDir) {
		this.logFunction = logType;
		this.logFileName = logType + EXTERN;
		logger = new SJsnlLogger(logDir, logFileName, LOG_SIZE_DEFAULT, LOG_COUNT_DEFAULT);
	}

	/**
	 * ログファイルに処理経過等を出力します。
	 *
	 * @param clsName クラス名
	 * @param methodName メソッド名
	 * @param msg ログに出力するメッセージ（経過等）
	 */
	public void putLog(String clsName, String methodName, String msg) {
		logger.info(logFunction, clsName, methodName, msg);
	}

	/**
	 * ログファイルにデバッグ情報を出力します。
	 *
	 * @param clsName クラス名
	 * @param methodName メソッド名
	 * @param msg ログに出力するメッセージ（経過等）
	 */
	public void putDebugLog(String clsName, String methodName, String msg) {
		// Debug lines go to the same file only while the manager's debug flag is set. They are
		// labelled with the function plus "_DBG", e.g. "conn_DBG".
		if (SJsnlLoggerManager.debug) {
			logger.info(logFunction + LOG_FUNCTION_DEBUG, clsName, methodName, msg);
		}
	}

	/**
	 * エラーログに処理経過等を出力します。
	 *
	 * @param clsName クラス名
	 * @param methodName メソッド名
	 * @param msg ログに出力するメッセージ（経過等）
	 * @param e 例外
	 */
	public void putError(String clsName, String methodName, String msg, Throwable e) {
		logger.error(logFunction, clsName, methodName, msg, e);
	}

	/**
	 * エラーログに処理経過等を出力します。
	 *
	 * @param clsName クラス名
	 * @param methodName メソッド名
	 * @param e 例外
	 */
	public void putError(String clsName, String methodName, Throwable e) {
		// Uses the fixed text "Error occurred." when the caller gives no message.
		logger.error(logFunction, clsName, methodName, "Error occurred.", e);
	}

	/**
	 * エラーログに処理経過等を出力します。
	 *
	 * @param clsName クラス名
	 * @param methodName メソッド名
	 * @param msg メッセージ
	 */
	public void putError(String clsName, String methodName, String msg) {
		logger.error(logFunction, clsName, methodName, msg);
	}


}
