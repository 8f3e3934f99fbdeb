/*
 * Decides whether an HCS environment is active for a given IP address, using a tab-separated CVAE
 * info file. checkEnabled checks that the file exists, and checkCVAEInfo reads it line by line.
 * getLastTime takes the last-access time from each line whose IP column matches. checkLastTime
 * then compares the newest of those times with a threshold that getEnableExtHCSTime reads from the
 * environment. Any missing file, read error, unparsable value or stale time yields false.
 */
package lanvivan.sn2.base.authentication.plugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;

public class SJbaseHCSCVAEInfoUtility {

	private static final String LOG_FUNCTION = "HCS";
	private static final String LOG_TITLE = SJbaseHCSCVAEInfoUtility.class.getSimpleName();
	/**
	 * Every message from this class goes to SN_HCS.log rather than to the default log.
	 */
	private static final SJcLoggerInterface logger = SJcLogUty.getLogger("SN_HCS.log");

	private static final String CVAE_INFO_PATH = SJcEnvUty.getSnBasePath() +
										"config/Ctrack_CVAEInfo.txt";
	private static final String ENCODE = "UTF-8";
	private static final String SEPARATOR = "\t";

	/**
	 * Each constant's ordinal is the column index in a file line, so LAST_TIME is column 7 of the
	 * ten columns.
	 */
	private enum POSITION{
		ID,
		PRODUCT,
		VERSION,
		IPADDRES,
		LICENSE,
		REGISTRY_TIME,
		REGISTRY_STRING,
		LAST_TIME,
		LAST_STRING,
		MEMO
	}

	/**
	 *
	 * HCS環境の有効状態を判定します。
	 * <p>
	 * このメソッドは CVAEInfoファイルのLastAccessTimeを参照して、<br>
	 * HCS環境の状態を判定します。<br>
	 * CVAEInfoファイルが存在し、最終アクセス時間が設定時間以内の場合<br>
	 * HCS環境の状態を有効とします。
	 * </p>
	 *
	 * @param ipAddress 判定対象のIPアドレス
	 * @return HCS環境の有効状態
	 * @return true - HCS環境有効
	 * @return false - HCS環境無効
	 *
	 *
	 */
	public static boolean checkEnabled( String ipAddress ){

		final String LOG_SUBTITLE = "checkEnabled";
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. IP = "+ ipAddress);

		boolean result = false;

		// A null IP returns false before any file access.
		if (ipAddress == null){
			logger.error(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Parameter Error.");
			return result;
		}

		File cvaeFile = new File(CVAE_INFO_PATH);
		if( cvaeFile.exists() ){
			result = checkCVAEInfo(ipAddress);
		}else{
			logger.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"CVAE Info File not found.");
			result = false;
		}
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		return result;
	
	}

	private static boolean checkCVAEInfo( String ipAddress ){

		final String LOG_SUBTITLE = "checkCVAEInfo";
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		boolean result = false;
		FileInputStream  fileInputStream = null;
		BufferedReader br = null;
		ArrayList<Long> lastTimeList = new ArrayList<Long>();
		// Any exception while opening or reading the file is logged and leaves the result false.
		try{
			fileInputStream = new FileInputStream( CVAE_INFO_PATH );
			br = new BufferedReader(new InputStreamReader( fileInputStream, ENCODE ));
			String line = null;

			while((line = br.readLine()) != null){
				// Lines with too few columns, another IP or a bad time return null and are
				// skipped.
				Long laestTime = getLastTime( ipAddress, line );
				if( laestTime != null ){
					lastTimeList.add( laestTime );
				}
			}

			result = checkLastTime(lastTimeList);

		}catch( Exception ex ){
			logger.error(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"CVAE Info File Read Error.",ex);
		}finally{
			if( br != null ){
				try{
					br.close();
				}
				catch( Exception ex ){
					logger.warn(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"BufferedReader Close Error.",ex);
				}
			}

			try {
		        if( fileInputStream != null ){
		        	fileInputStream.close();
		        }
			} catch (IOException e) {
				logger.warn(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"failed to close file input stream.",e);
			}
		}

		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return result;
	}

	private static Long getLastTime( String ipAddress, String line ){

		final String LOG_SUBTITLE = "getLastTime";
		logger.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		Long result = null;
		// count is 10, so at least 9 fields are required and the MEMO column may be missing.
		int count = POSITION.values().length;
		// String.split drops trailing empty fields, so a line whose last columns are empty can
		// fall below the minimum.
		String[] info = line.split(SEPARATOR);

		if( info.length >= count-1 ){
			String cvaeIP = info[POSITION.IPADDRES.ordinal()];
			String product = info[POSITION.PRODUCT.ordinal()];

			// The match is an exact string comparison, with no address normalization.
			if( ipAddress.equals(cvaeIP) ){
				String lastTime = info[POSITION.LAST_TIME.ordinal()];

				logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
						"IPAddress = " + cvaeIP + ", ProductName = " + product + ", LastAccessTime = " + lastTime);

				try{
					// A non-numeric time is logged and the line is skipped.
					result = Long.valueOf( lastTime );
				}catch(NumberFormatException ex){
					logger.error(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"CVAE Info LastAccessTime FormatError.",ex);
				}
			}else{
				logger.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
						"IPAddress = " + cvaeIP + ", ProductName = " + product );
			}
		}else{
			logger.error(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"CVAE Info Item Not Enough.");
		}


		logger.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return result;
	}

	private static boolean checkLastTime( ArrayList<Long> lastTimeList ){

		final String LOG_SUBTITLE = "checkLastTime";
		logger.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		boolean result = false;
		// No matching line gives an empty list and therefore false.
		if( lastTimeList.size() > 0 ){

			long enableTime = getEnableExtHCSTime();
			
			// After sorting in ascending order, the last element is the most recent access across
			// all matching lines.
			Collections.sort(lastTimeList);
			int index = lastTimeList.size()-1;
			// The file stores seconds, so the value is scaled to milliseconds to compare with
			// Date.getTime().
			long lastTimeCVAE = lastTimeList.get(index).longValue() * 1000L;
			long now = new Date().getTime();
			// The check is inclusive: an access exactly enableTime ago still counts as enabled.
			// For example, with the default 86,400,000 ms, an access 90,000 seconds ago gives
			// false.
			if( (now - lastTimeCVAE) > enableTime){
				logger.warn(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Last Access Time Limit Over. Time:" + lastTimeCVAE);
				result = false;
			}else{
				result = true;
			}
		}else{
			logger.warn(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"CVAE Info Item Not Enough.");
		}
		logger.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return result;
	}

	/**
	 * checkLastTime()で使用する基準時間を取得。
	 * @return	長期未アクセス判定の基準時間(ミリ秒）
	 */
	private static long getEnableExtHCSTime() {
		// SN_HCS_ENABLE_TIME is in seconds and defaults to 86400.
		long enableTime = SJcEnvUty.getProperty2int("SN_HCS_ENABLE_TIME", 86400);
		enableTime = enableTime * 1000;		// ミリ秒
		return enableTime;
	}
}
