/*
 * Builds a lookup of supported method names when constructed, reading each row of a CSV file
 * through RmiConObjInFile and storing the first column as key and the second as value in
 * hmRmiSupportMethods.
 */
package lanvivan.serverux.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RmiSupportList implements Serializable {

	public HashMap hmRmiSupportMethods;

	/**
	 * The path is relative, so it resolves against the process working directory.
	 */
	private String CSV_FILE = "../../san/datachgtbl/supportedmethods.csv"; 

	private static final int POS_KEY   = 0 ;
	private static final int POS_VALUE = 1 ;

	public RmiSupportList() {
		hmRmiSupportMethods = new HashMap();
		readCsvFile(CSV_FILE);
	}

	public HashMap hmRmiSupportFunctions;

	private void readCsvFile(String a_strFileName) {
		String strKey;
		String strValue;

		try {
			RmiConObjInFile filConObjInFile = new RmiConObjInFile(a_strFileName);
			while (true) {
				ArrayList arrayList = filConObjInFile.getArrayList();
				if (arrayList == null) {
					break;
				} else {
					strKey   = (String)arrayList.get(POS_KEY);
					strValue = (String)arrayList.get(POS_VALUE);
					// When a later row has the same key, it replaces the earlier value.
					hmRmiSupportMethods.put(strKey, strValue);
				}
			}
			filConObjInFile.clear();
		} catch (GetRmiException getRmiException) {
		}
	}
}
