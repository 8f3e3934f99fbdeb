package lanvivan.sn2.com.utility;

/**
 * Account checks: role bit maps and list text for logs.
 */
public class SJcAccountChkUty {
	private SJcAccountChkUty() {
	}

	/**
	 * @param hex role bit map as hex text, most significant bit of the first digit is bit 0
	 * @return true when the bit is set; false when the text is too short or not hex there
	 */
	public static boolean checkBit(String hex, int bit) {
		if (hex == null || bit < 0 || bit / 4 >= hex.length()) {
			return false;
		}
		int digit = Character.digit(hex.charAt(bit / 4), 16);
		if (digit < 0) {
			return false;
		}
		return (digit & (0x8 >> (bit % 4))) != 0;
	}

	/** "[a,b,c]"; null gives "null". */
	public static String chgArray2Str(String[] array) {
		if (array == null) {
			return "null";
		}
		return "[" + String.join(",", array) + "]";
	}
}
