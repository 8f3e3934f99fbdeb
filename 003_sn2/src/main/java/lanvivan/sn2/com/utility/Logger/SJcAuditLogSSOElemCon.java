package lanvivan.sn2.com.utility.Logger;

import lanvivan.sn2.com.SJcMessage;

/**
 * Audit record of a single sign-on (launch) attempt.
 */
public class SJcAuditLogSSOElemCon extends SJcAuditLogElemConBase {

	/**
	 * @param function function name, e.g. "HCSSO Authentication"
	 * @param screen screen name
	 * @param user user id ("" when the sign-on failed)
	 * @param ipAddress address of the client
	 * @param result "Success", "Error" or a message
	 * @param msg error code, or null
	 */
	public static SJcAuditLogSSOElemCon createSSOElemCon(String function, String screen, String user,
			String ipAddress, String result, SJcMessage msg) {
		SJcAuditLogSSOElemCon ec = new SJcAuditLogSSOElemCon();
		ec.function = function;
		ec.screen = screen;
		ec.user = user;
		ec.ipAddress = ipAddress;
		ec.setOperationResult(result);
		ec.setOperationErrorCode(msg);
		return ec;
	}
}
