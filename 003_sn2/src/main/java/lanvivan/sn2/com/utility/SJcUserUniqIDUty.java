package lanvivan.sn2.com.utility;

/**
 * The id that names one user of one authentication system in sessions and logs.
 */
public class SJcUserUniqIDUty {
	private SJcUserUniqIDUty() {
	}

	/**
	 * @return hash of the authentication system and user name (the same pair gives the same id),
	 *         or null when either is missing
	 */
	public static String getUserUniqID(String userName, String authSystemName) {
		if (userName == null || authSystemName == null) {
			return null;
		}
		try {
			return SJcSecureUty.getHashValueStringHex(authSystemName + "\t" + userName).substring(0, 32);
		} catch (Exception e) {
			SJcLogUty.error("Common", "SJcUserUniqIDUty", "getUserUniqID", "Failed to make id.", e);
			return null;
		}
	}
}
