/*
 * Static helpers for the Captive Bundle commands: logback setup, system properties for the data
 * path, a cleared work folder, existence checks and single-file copies between internal and
 * external storage through SJcFileUty. initEnv sets SN_DataPath and marks the class initialized;
 * initFolder reads that property into the shared static airPath and workPath, which the getters
 * return. The methods that create, delete or copy are synchronized on the class, so they never
 * overlap each other. Copy failures are logged and rethrown as
 * SJcOpenSSLUtyInternalErrorException.
 */
package lanvivan.sn2.systemcall;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.net.URL;

import org.slf4j.LoggerFactory;

import lanvivan.sn2.base.property.SJbaseSystemPropertiesManager;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.fileuty.SJcFileOnDisk;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyInternalErrorException;

/*
 * Captive Bundle共通基礎.
 *
 */
public class SJcmdCaptiveBundleFileBase {

	/**
	 * Compared by equals in initEnv, so it is the four-letter string, not a null reference;
	 * passing a real null to initEnv throws NullPointerException.
	 */
	public static final String DKCID_NOT_SET = "null";

	/* 戻り値 */
	/** 正常終了. */
	public static final String CODE_NOMAL_END = "0";
	/** 異常終了. */
	public static final String CODE_ERROR_END = "1";

	/* エラーコード */
	/** 正常終了. */
	public static final String ERR_NOMAL_END = "0000";
	/** 回復不能なエラー. */
	public static final String ERR_INVALID_PARAM = "0001";
	/** CaptiveBundleファイルが存在しない. */
	public static final String ERR_NOT_FILE_EXIST = "0002";
	/** CaptiveBundleファイルのフォーマットチェックエラー. */
	public static final String ERR_FAIL_FORMAT_CHECK = "0003";
	/** CaptiveBundleファイルの証明チェックエラー. */
	public static final String ERR_FAIL_VERIFY_CHECK = "0004";
	/** タイムアウトなど.ログ出力は行うが通知不要なエラー. */
	public static final String ERR_INTERNAL = "9998";
	/** エラーコードのswich文で使用する Defalt用エラーコード. */
	public static final String ERR_UNKNOWN = "9999";

	/* 各種パス、ファイル名 */

	// CaptiveBundle作業用保存先ベース
	protected static final String DATA_FOLDER = "data/";
	/**
	 * Joined onto SN_DataPath/data/ by initFolder; each ends with "/" so file names can be
	 * appended directly.
	 */
	protected static final String AIR_FOLDER = "base/air/";
	protected static final String WORK_FOLDER = "base/air/work/";
	protected static final String CB_UPLOAD_ZIP_FILENAME = "captivebundle.zip";
	/**
	 * Signature file name, "captivebundle.zip.sig".
	 */
	protected static final String DAT_FILENAME = CB_UPLOAD_ZIP_FILENAME + ".sig";
	protected static final String CB_UPLOAD_INF_FILENAME = "cb.inf";

	/* その他の変数 */
	private static final String LOG_FUNCTION = "CaptiveBundle";
	private static final String LOG_TITLE = SJcmdCaptiveBundleFileBase.class.getSimpleName();

	/**
	 * Set by initEnv after the properties manager initializes and never cleared; isInitialized
	 * reports it.
	 */
	private static boolean initFlag = false;

	/**
	 * Empty until initFolder runs, so getAirPath and getWorkPath return "" before that.
	 */
	private static String airPath = "";
	private static String workPath = "";

	/**
	 * ログ出力の初期化.
	 *
	 * 引数 : なし 戻り値 : なし
	 *
	 * @throws Exception
	 *             Exception Common - Loggerの初期化にて発生した例外
	 */
	protected static void initLogger() throws Exception {
		// ログ設定 ここから--------------------------------------------------
		// slf4jのログ設定にを読み込むファイル名を指示する

		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		JoranConfigurator configurator = new JoranConfigurator();
		configurator.setContext(lc);
		// reset drops the configuration already loaded, so only the logback.xml found beside
		// SJcmdInitialAccount in its package applies.
		lc.reset();
		URL logurl = lanvivan.sn2.systemcall.SJcmdInitialAccount.class.getResource("logback.xml");
		configurator.doConfigure(logurl);
		// ログ設定 ここまで--------------------------------------------------
	}

	/**
	 * 環境変数の初期化.
	 *
	 * @param dkcId DKCID("null"=未設定)
	 */
	protected static void initEnv(String dkcId) {
		SJbaseSystemPropertiesManager clsEnv = null;

		// The string "null" selects fixed Windows paths; otherwise the paths are built under
		// SJcEnvUty.getSnBasePath(), joined with no separator added.
		if (dkcId.equals(DKCID_NOT_SET)) {
			System.setProperty("SN_DataPath", "C:\\dkc200\\san\\SN2\\SN2Files");
			System.setProperty("SN_EnvFile",
					"C:\\dkc200\\san\\SN2\\SN2Files\\data\\base\\setting\\system\\properties\\SN2_Startup.properties");
			System.setProperty("SN_EnvFileV",
					"C:\\dkc200\\san\\SN2\\SN2Files\\data\\base\\setting\\system\\properties\\SN2_StartupV.properties");
		} else {
			System.setProperty("SN_DataPath", SJcEnvUty.getSnBasePath() + "san/SN2/SN2Files");
			System.setProperty("SN_EnvFile", SJcEnvUty.getSnBasePath()
					+ "san/SN2/SN2Files/data/base/setting/system/properties/SN2_Startup.properties");
			System.setProperty("SN_EnvFileV", SJcEnvUty.getSnBasePath()
					+ "san/SN2/SN2Files/data/base/setting/system/properties/SN2_StartupV.properties");
		}
		System.setProperty("SN_LogPath", LOG_FUNCTION);
		clsEnv = new SJbaseSystemPropertiesManager();
		// initialize runs only after all four properties are set; if it throws, initFlag stays
		// false and the exception reaches the caller.
		clsEnv.initialize(0);
		initFlag = true;
	}

	/**
	 * 作業用フォルダ初期化.
	 *
	 * @return 作業用フォルダ
	 *
	 */
	protected static synchronized String initFolder() {
		String LOG_SUBTITLE = "initFolder";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		// 開始ログ出力
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		// フォルダパスの設定
		airPath = System.getProperty("SN_DataPath") + "/" + DATA_FOLDER + AIR_FOLDER;
		// Both paths depend on SN_DataPath, so initEnv must run first. Without it the paths start
		// with "null/". For example, with SN_DataPath C:/dkc200/san/SN2/SN2Files, workPath is
		// C:/dkc200/san/SN2/SN2Files/data/base/air/work/.
		workPath = System.getProperty("SN_DataPath") + "/" + DATA_FOLDER + WORK_FOLDER;

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Get airPath=" + airPath + ", workPath=" + workPath);

		SJcFileOnDisk workFolder = new SJcFileOnDisk(workPath);
		// Removing an existing work folder with its contents means each run starts from an empty
		// folder, which makeFolder then recreates. airPath itself is not created here.
		if (workFolder.exists()) {
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Delete Dir=" + workFolder);
			workFolder.deleteAll();
		}
		// 保存フォルダが存在しないときは作成する
		makeFolder(workPath);

		// 終了ログ出力
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		// The path ends with a separator, so callers append file names directly.
		return workPath;
	}

	/**
	 * 作業用フォルダ作成
	 *
	 * @param path 作成するフォルダ名称
	 */
	protected static synchronized void makeFolder(final String path) {
		// initFolder calls this while already holding the class lock; synchronized is reentrant,
		// so the call does not block.
		String LOG_SUBTITLE = "makeFolder";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		// 開始ログ出力
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		// フォルダの作成
		SJcFileOnDisk makeFolder = new SJcFileOnDisk(path);
		makeFolder.mkdir();

		// 終了ログ出力
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}


	/**
	 * フォルダ削除
	 *
	 * @param path ディレクトリ
	 */
	protected static synchronized void deleteFolder(final String path) {
		String LOG_SUBTITLE = "deleteFolder";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		// 開始ログ出力
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		// フォルダの削除
		SJcFileOnDisk delFolder = new SJcFileOnDisk(path);
		// A missing path is not an error: only the trace lines are written.
		if (delFolder.exists()) {
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Delete Dir=" + path);
			delFolder.deleteAll();
		}

		// 終了ログ出力
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Air配下のフォルダを取得する.
	 *
	 * @return Air配下のフォルダ
	 */
	protected static String getAirPath() {
		return airPath;
	}

	/**
	 * work配下のフォルダを取得する.
	 *
	 * @return work配下のフォルダ
	 */
	protected static String getWorkPath() {
		return workPath;
	}


	 /**
	  * 存在チェック
	  *
	  * @param path チェックするパス
	  * @return true - 存在する場合
	  */
	protected static boolean existsFile(String path) {
		// Not synchronized, so it can run while another thread deletes or creates folders.
		SJcFileOnDisk chkPath = new SJcFileOnDisk(path);

		return chkPath.exists();
	}


	/**
	 * 内部から外部にファイルをコピーする.
	 *
	 * @param inPath       コピー元のパス
	 * @param inFileName   コピー元のファイル名
	 * @param outFullPath  コピー先のパス
	 * @param outFileName  コピー先のファイル名
	 */
	protected static synchronized void copyInternalToExternal(String inPath, String inFileName, String outFullPath, String outFileName) {
		String LOG_SUBTITLE = "copyInternalToExternal";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        // 開始ログ出力
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // SJcFileUty takes parallel name arrays; one-element arrays copy exactly inFileName to
        // outFileName.
        String[] inFileList = {inFileName};
        String[] outFileList = {outFileName};


        SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "copy in(Internal):" + inPath + inFileList[0]);
        SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "copy out(External):" + outFullPath + outFileList[0]);
        try {
            SJcFileUty.copyInternalToExternal(inPath, inFileList, outFullPath, outFileList);
        } catch (SJcException e) {
        	STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            // The SJcException is logged here and not attached to the new exception, which needs
            // no throws clause and so is unchecked; the End trace is skipped.
            throw new SJcOpenSSLUtyInternalErrorException();
        }

        // 終了ログ出力
     	STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * 外部から内部にファイルをコピーする.
	 *
	 * @param inFullPath   コピー元のパス
	 * @param inFileName   コピー元のファイル名
	 * @param outPath      コピー先のパス
	 * @param outFileName  コピー先のファイル名
	 */
	protected static synchronized void copyExternalToInternal(String inFullPath, String inFileName, String outPath, String outFileName) {
		String LOG_SUBTITLE = "copyExternalToInternal";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        // 開始ログ出力
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // Same flow as copyInternalToExternal with the direction reversed.
        String[] inFileList = {inFileName};
        String[] outFileList = {outFileName};


        SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "copy in(External):" + inFullPath + inFileList[0]);
        SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "copy out(Internal):" + outPath + outFileList[0]);
        try {
            SJcFileUty.copyExternalToInternal(inFullPath, inFileList, outPath, outFileList);
        } catch (SJcException e) {
        	STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
            // As above, callers see only SJcOpenSSLUtyInternalErrorException; the cause appears
            // only in the log.
            throw new SJcOpenSSLUtyInternalErrorException();
        }

        // 終了ログ出力
     	STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}


	/**
	 * 初期化済みか判断.
	 *
	 * @return true:初期化済み
	 */
	protected static boolean isInitialized() {
		// Reports initEnv only; it says nothing about whether initFolder has set the paths.
		return initFlag;
	}

	/**
	 * CaptiveBundleファイルの存在チェック.
	 * <p>
	 * CaptiveBundleファイルと署名ファイルの存在をチェックする.
	 *
	 * @param checkFilePath  CaptiveBundleファイルの検索パス
	 * @param dgstFilePath   署名ファイルの検索パス
	 *
	 * @return true:両方存在する、false:いずれかが存在しない
	 */
	protected static boolean existsDgstFiles(String checkFilePath, String dgstFilePath) {
	    String LOG_SUBTITLE = "checkExtractedDgstFiles";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		// 開始ログ出力
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		// Both checks run even after the first fails, so each missing file gets its own log line.
		boolean rtn = true;

		// 指定のファイルの存在チェック

		if (!existsFile(checkFilePath + CB_UPLOAD_ZIP_FILENAME)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
					"Not Exists. path=" + checkFilePath + CB_UPLOAD_ZIP_FILENAME);
			rtn = false;
		}

		// dgstFilePath may differ from checkFilePath, so the zip and its .sig file can sit in
		// separate folders.
		if (!existsFile(dgstFilePath + DAT_FILENAME)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
					"Not Exists. path=" + dgstFilePath + DAT_FILENAME);
			rtn = false;
		}



		// true only when both files exist; a missing file is reported by the return value, not by
		// an exception.
		return rtn;
	}
}
