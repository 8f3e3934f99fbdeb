/*
 * Checks a CaptiveBundle update file and, if it passes, puts its archive and cb.inf into the
 * download and mp/pc folders, printing "0" or "1,<code>" to standard output. main requires exactly
 * two arguments, sets up logging and the environment, and then calls exec. exec runs the same
 * checks as the version command (format, digest extraction, config file, tamper check, extraction)
 * in a work folder and then calls uploadCBFile. uploadCBFile backs up any existing target files,
 * copies the new files in, and restores the backups if a copy fails. The exception type caught in
 * exec decides the error code, and the work folder is deleted in finally.
 */
package lanvivan.sn2.systemcall;

import java.io.File;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.fileuty.exception.SJcFileUtyParameterException;
import lanvivan.sn2.com.utility.openssl.SJcOpenSSLUty;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyDigestVerifyErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyFileNotExistException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyFormatErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyInternalErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyParamErrorException;

public class SJcmdUploadCaptiveBundleFile extends SJcmdCaptiveBundleFileBase{

    private static final String LOG_FUNCTION = "CaptiveBundle";
	private static final String LOG_TITLE = SJcmdUploadCaptiveBundleFile.class.getSimpleName();
	/**
	 * Shared scratch text for log messages; each step overwrites it before logging.
	 */
	private static String szMsg = "";

	/**
	 * Appended to the folder three levels above SN_DataPath. The leading separator is needed
	 * because getAbsolutePath has no trailing separator.
	 */
	private static final String CB_UPLOAD_ZIP_FOLDER = "/san/htdocs/download";
	/**
	 * Built from the same base as the zip folder; this is the folder that receives cb.inf.
	 */
	private static final String CB_UPLOAD_INF_FOLDER = "/mp/pc";
	/**
	 * Backup names used in the work area; a restore copies them back under the names
	 * captivebundle.zip and cb.inf.
	 */
	private static final String CB_BACKUP_ZIP_FILENAME = "captivebundle_bk.zip";
    private static final String CB_BACKUP_INF_FILENAME = "cb_bk.inf";
    private static final String CONF_FILE_PATH = "conf/app.dat";

    /**
     * CaptiveBundle更新用ファイルをアップロードします。
     * CaptiveBundle更新用ファイルをフォルダにコピーする。
     * 
     * @param argv [0]：CaptiveBundle更新用ファイルパス
     *             [1]：DKCID
     */
    public static synchronized void main(String argv[]) {
    	// This default is what gets printed when argv is null or does not hold exactly two
    	// elements.
    	String outStr = "1,0001";
        String LOG_SUBTITLE = "main";
        
    	if (checkArgv(argv) == true) {
			try {
				// exec calls SJcLogUty.getLogger() in its first step, so logging is set up before
				// exec runs.
				initLogger();
				initEnv(argv[1]);
				outStr = exec(argv[0], argv[1]);
			} catch (Exception e) {
				if (isInitialized()) {
					SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
				}
				outStr = "1,9999";
			}
        }
    	// print, not println, so the caller gets the bare result with no trailing newline.
    	System.out.print(outStr); // 結果を標準出力へ返却
        
    }

    /**
     * CaptiveBundle更新用ファイルをアップロードします。
     * CaptiveBundle更新用ファイルをフォルダにコピーする。
     * 
     * @param filePath CaptiveBundle更新用ファイルパス
     * @param dkcId DKCID
     * @return 成功の場合は"0"、失敗の場合は"1,"に続けてエラーコードを返す
     */
	public static synchronized String exec(final String filePath, final String dkcId) {

        String LOG_SUBTITLE = "exec";
    	String szRet = "";
    	String outFolder = null;
    	
        try {
			szMsg = "Start filePath=" + filePath + " dkcId="  +dkcId;
	        SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);

	        // 作業ディレクトリの初期化
	        outFolder = initFolder();
    	    
    	    // SJcOpenSSLUty呼出
			String dgst_zip_File = SJcOpenSSLUty.checkCBFileFormat(filePath, outFolder);
	        
			// 展開処理
	        if (dgst_zip_File != null) {
	        	SJcFileUty.extractZipFile(dgst_zip_File, outFolder);
	        	// 存在確認
	        	if(existsDgstFiles(outFolder, outFolder) == false) {
					szMsg = "existsDgstFiles failed. filePath=" + filePath + ", dkcId="  +dkcId;
					SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
					throw new SJcOpenSSLUtyDigestVerifyErrorException();
	        	}
	        }else {
				szMsg = "checkCBFileFormat failed. filePath=" + filePath + ", dkcId="  +dkcId;
				SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
				throw new SJcOpenSSLUtyInternalErrorException();
	        }
	        
			// パス存在チェック
	        if (existsFile(getAirPath() + CONF_FILE_PATH) == false) {
				szMsg = "Not exist config file.";
				SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
				throw new SJcOpenSSLUtyInternalErrorException();
	        }

	        // ファイル改竄チェック補助ロジック利用
			SJcOpenSSLUty.checkCBFileFalsification(
					outFolder + "captivebundle.zip",
					outFolder + "captivebundle.zip.sig", 
					getAirPath() + CONF_FILE_PATH);

	        // CaptiveBundle解凍のみ行う。インストール処理は実行しない
	        String cbZipFilePath = outFolder + "captivebundle.zip";
	        // uploadCBFile reads captivebundle.zip from base/air/work/ and cb.inf from
	        // base/air/work/captivebundle, so it depends on the files being there.
	        SJcFileUty.extractZipFile(cbZipFilePath, outFolder);

			// A false return, including a failure that was rolled back, is reported as internal
			// error 1,9998.
			if (uploadCBFile() == false) {
				// アップロードに失敗
				throw new SJcOpenSSLUtyInternalErrorException();
			}
			
			// 出力を生成
			szRet = "0"; // 処理完了出力のみ
	        
		} catch (SJcFileUtyParameterException e) {
			szRet = "1,0001";
	        SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception. szRet=" + szRet, e);
		} catch (SJcOpenSSLUtyParamErrorException e) {
			szRet = "1,0001";
	        SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception. szRet=" + szRet, e);
		} catch (SJcOpenSSLUtyFileNotExistException e) {
			szRet = "1,0002";
	        SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception. szRet=" + szRet, e);
		} catch (SJcOpenSSLUtyFormatErrorException e) {
			szRet = "1,0003";
	        SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception. szRet=" + szRet, e);
		} catch (SJcOpenSSLUtyDigestVerifyErrorException e) {
			szRet = "1,0004";
	        SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception. szRet=" + szRet, e);
		} catch (SJcOpenSSLUtyInternalErrorException e) {
			szRet = "1,9998";
	        SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception. szRet=" + szRet, e);
		} catch (ExceptionInInitializerError e) {
			szRet = "1,9999";
	        SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception. szRet=" + szRet, e);
		} catch (Exception e) {
			szRet = "1,9999";
	        SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception. szRet=" + szRet, e);
		} finally {
			// Deletion runs only after uploadCBFile has returned, including any restore it did
			// from its backups.
			if (outFolder != null) {
				deleteFolder(outFolder);
			}
		}
    	
    	// ログが初期化済みであれば
    	if (isInitialized()) {
	        SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. szRet=" + szRet);
    	}

        return szRet;
    }

    /**
     * 引数のサイズ検査。
     * 
     * @param argv
     *            引数
     * @return true：受け入れ可能、false：受け入れ不可
     */
    private static boolean checkArgv(String argv[]) {
        boolean rtn = true;
        
        // Anything other than exactly two arguments is rejected.
        if (argv == null || argv.length != 2) {
            rtn = false;
        }

        return rtn;
    }

	// 既存ファイルをバックアップしてから新しいファイルを配置する。失敗時はバックアップから復元する
	private synchronized static boolean uploadCBFile() {
        final String LOG_SUBTITLE = "uploadCBFile";

		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		boolean rtn = false;

        // These two lines sit outside the try. A missing SN_DataPath property makes new File
        // throw, and a path fewer than three levels deep makes getParentFile return null. Either
        // failure reaches exec's catch and gives 1,9999. Example: /a/b/c/d resolves to /a, so the
        // zip folder is /a/san/htdocs/download.
        File dataFile = new File(System.getProperty("SN_DataPath"));
        String dkc200Folder = dataFile.getParentFile().getParentFile().getParentFile().getAbsolutePath();
        String zipFolder = dkc200Folder + CB_UPLOAD_ZIP_FOLDER;
        String infFolder = dkc200Folder + CB_UPLOAD_INF_FOLDER;

		// The flag is set only after the backups are made, so a failure during backup restores
		// nothing.
		boolean rolebackFlg = false;// new ZIPFileの処理が始まったらtrueにバックアップファイルでリストアする
		try {
			// A backup is made only for a target that already exists; with nothing to back up, a
			// later restore has nothing to copy back.
			if (existsFile(zipFolder + "/" + "captivebundle.zip")) {
				copyExternalToInternal(zipFolder, "captivebundle.zip", "base/air/work/", CB_BACKUP_ZIP_FILENAME);
			}
			if (existsFile(infFolder + "/" + "cb.inf")) {
				copyExternalToInternal(infFolder, "cb.inf", "base/air/work/", CB_BACKUP_INF_FILENAME);
			}

			rolebackFlg = true;// new ZIPFileの処理が始まった

			// 新しいファイルを配置先へコピー
			copyInternalToExternal("base/air/work/", "captivebundle.zip",
					zipFolder, "captivebundle.zip");

			// cb.inf is taken from the extracted captivebundle subfolder, not from the folder that
			// holds the zip.
			copyInternalToExternal("base/air/work/captivebundle", "cb.inf",
					infFolder, "cb.inf");

			// Cleared before rtn is set to true, so the finally block restores nothing once both
			// copies have succeeded.
			rolebackFlg = false;// new ZIPFileの処理が終わった
			rtn = true;

		} catch (Exception e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);

		} finally {

			// The restore runs only when one of the two copies failed; each backup is restored
			// separately, so a missing zip backup does not stop the cb.inf restore.
			if (rolebackFlg) {
				try {
					if (existsFile(getWorkPath() + CB_BACKUP_ZIP_FILENAME)) {
						copyInternalToExternal("base/air/work/",
								CB_BACKUP_ZIP_FILENAME, zipFolder,
								"captivebundle.zip");
					}
					if (existsFile(getWorkPath() + CB_BACKUP_INF_FILENAME)) {
						copyInternalToExternal("base/air/work/",
								CB_BACKUP_INF_FILENAME, infFolder, "cb.inf");
					}
					
				} catch (Exception e) {
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed roleback.", e);
				}

			}

		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		return rtn;

	}
}
