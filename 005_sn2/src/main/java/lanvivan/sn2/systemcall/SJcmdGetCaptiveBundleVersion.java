/*
 * Checks a CaptiveBundle update file and prints its version to standard output as "0,<version>",
 * or "1,<code>" on failure. main first requires exactly two arguments, then sets up logging and
 * the environment from the DKCID, and then calls exec. exec runs a fixed chain of steps in a work
 * folder: a format check, extraction of the digest zip, a check for the digest files, a check for
 * the config file, a tamper check of captivebundle.zip, extraction of that archive, and version
 * validation through getCBVersion. The type of the exception thrown decides the error code, and
 * the finally block deletes the work folder whether exec succeeds or fails.
 */
package lanvivan.sn2.systemcall;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.com.utility.fileuty.exception.SJcFileUtyParameterException;
import lanvivan.sn2.com.utility.openssl.SJcOpenSSLUty;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyDigestVerifyErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyFileNotExistException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyFormatErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyInternalErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyParamErrorException;

public class SJcmdGetCaptiveBundleVersion extends SJcmdCaptiveBundleFileBase{

    private static final String LOG_FUNCTION = "CaptiveBundle";
	private static final String LOG_TITLE = SJcmdGetCaptiveBundleVersion.class.getSimpleName();
	private static final String CONF_FILE_PATH = "conf/app.dat";
	private static final String CB_INF_PATH = "captivebundle";
	/**
	 * The exact character count the version must have once spaces are removed; getCBVersion
	 * rejects any other length.
	 */
	private static final int CB_VERSION_LENGTH = 14;
	/**
	 * Shared scratch text for log messages; each step overwrites it before logging.
	 */
	private static String szMsg = "";

    /**
     * CaptiveBundle更新用ファイルのバージョン情報を取得します。
     * 
     * @param argv [0]：CaptiveBundle更新用ファイルパス
     *             [1]：DKCID
     */
    public static synchronized void main(String argv[]) {
    	// This default is what gets printed when argv is null or does not hold exactly two
    	// elements, because nothing else runs in that case.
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
				// The exception may come from initLogger itself, so the error is logged only when
				// isInitialized reports true.
				if (isInitialized()) {
					SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
				}
				outStr = "1,9999";
			}
        }
    	// print, not println, so the caller gets the bare result string with no trailing newline.
    	System.out.print(outStr); // 結果を標準出力へ返却
        
    }
    
    /**
     * CaptiveBundle更新用ファイルのバージョン情報を取得します。
     * 
     * @param filePath CaptiveBundle更新用ファイルパス
     * @param dkcId DKCID
     * @return 成功の場合は"0,"に続けてバージョン、失敗の場合は"1,"に続けてエラーコードを返す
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
	        // This extraction comes after the tamper check, so only an archive that passed the
	        // check is unpacked; getCBVersion then reads the captivebundle subfolder of outFolder.
	        SJcFileUty.extractZipFile(cbZipFilePath, outFolder);

	        // バージョン情報を取得
            String cb_inf_path = outFolder + CB_INF_PATH;
			String cbVer = getCBVersion(cb_inf_path);
			if(cbVer == null) {
				// バージョン情報が不正
				throw new SJcOpenSSLUtyDigestVerifyErrorException();
			}
			
	        // 出力を生成
			szRet = "0," + cbVer.replaceAll(" ", ""); // 空白を除去
			// 処理完了出力
	        SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. szRet=" + szRet);
        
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
        
        // Anything other than exactly two arguments is rejected; extra arguments are not ignored.
        if (argv == null || argv.length != 2) {
            rtn = false;
        }

        return rtn;
    }
    
	/**
	 * バージョン情報チェック
	 * @param infFolder バージョン情報の格納フォルダ
	 * @return 14桁の数値のバージョン、不正な場合はnull
	 */
	private static String getCBVersion(final String infFolder) {
        final String LOG_SUBTITLE = "getCBVersion";
        
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		String rtn = null;
		
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		
		/******************
		 * バージョン情報取得
		 ******************/
		String getVer = SJcProductUty.getCbVersion(infFolder);
		// A null result means no version could be read from the folder.
		if (getVer == null) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Get failed. path=" + infFolder);
			return null;
		}
		
		// SPを除去し予期しない情報でないか確認
		String chkVer = getVer.replaceAll(" ", ""); // 空白を除去
		if(chkVer.length() != CB_VERSION_LENGTH) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Invalid. chkVer=" + chkVer);
			return null;
		}
		// 数値型確認
		try {
			// Parsing checks that the text is numeric, and 14 digits fit in a long. The stripped
			// string is returned, not the parsed value, so leading zeros are kept. Long.parseLong
			// also accepts a leading sign, so "-1234567890123" passes.
			Long isDigit = Long.parseLong(chkVer);
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Digit. getVer=" + String.valueOf(isDigit));
			rtn = chkVer;
		} catch (NumberFormatException e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Invalid. getVer=" + getVer);
		}
		
		return rtn;
	}
}
