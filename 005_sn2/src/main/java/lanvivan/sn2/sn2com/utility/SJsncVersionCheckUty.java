/*
 * Reads the SVP entry from the micro version list of SJcProductUty and turns its first two
 * characters into a version code; the public constants are two-digit codes of the same form.
 */
package lanvivan.sn2.sn2com.utility;

import java.util.HashMap;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;

public class SJsncVersionCheckUty {

	/** 700V70 */
	public static final String HM700 = "73";

	/** 700V70 */
	public static final String RAID700 = "70";

	/** 800V80 */
	public static final String HM800 = "83";
	
	/** 800V80  */
	public static final String RAID800 = "80";
	
	/** 850V80 */
	public static final String HM850 = "88";

	/** 900V90 */
	public static final String RAID900 = "90";

	/** 900V90 */
	public static final String HM900 = "93";

	/** 先頭位置 */
	static final int HEADPOS = 0;

	/** 先頭桁数 */
	static final int HEADLEN = 2;


	/** DEC値(10) */
	static final int HEAD_DIGITS = 10;

	/**
	 * Defaults to RAID700, "70", and keeps it when the entry is missing or cannot be parsed. For
	 * data starting "93", the head "93" parses to 93 and "93" is returned; data starting "05"
	 * returns "5", because the int drops the zero.
	 */
	public static String getVersion() {
		String result=RAID700;
		String data = null;
		SJcLoggerInterface logger = SJcLogUty.getLogger();
	
		try {
			HashMap<String, String> map = SJcProductUty.getMicroVersionList();
		
			// SVP判定
			data = map.get("SVP");
			if( data != null ) {
				// Shorter strings make substring throw, and a non-numeric head makes parseInt
				// throw; both end in the catch below with the default kept.
				String headStr = data.substring(HEADPOS, HEADLEN);
				int headInt = Integer.parseInt(headStr);
				if( headInt >= 0 ) {
					result = Integer.toString(headInt, HEAD_DIGITS);
					
					logger.debug(SJsncVersionCheckUty.class.getSimpleName(), "getVersion", "Exec", result + " " + data);
				} else
					logger.error(SJsncVersionCheckUty.class.getSimpleName(), "getVersion", "Exec", "Error: " + headInt);
			} else
				logger.error(SJsncVersionCheckUty.class.getSimpleName(), "getVersion", "Exec", "Error: No data");
		} catch( Exception error) {
			logger.error(SJsncVersionCheckUty.class.getSimpleName(), "getVersion", "Exec", "Error: " + data + " " , error);
		}
	
		return result;
	}


}
