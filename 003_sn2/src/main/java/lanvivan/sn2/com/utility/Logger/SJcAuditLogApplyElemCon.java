package lanvivan.sn2.com.utility.Logger;

/**
 * Audit record of an operation applied to the storage system (task, operation name, result,
 * error code and one detail line per item applied).
 */
public class SJcAuditLogApplyElemCon extends SJcAuditLogElemConBase {

	/**
	 * @param function function name
	 * @param screen screen (wizard) name
	 * @param user user id
	 * @param ipAddress address of the client
	 */
	public SJcAuditLogApplyElemCon(String function, String screen, String user, String ipAddress) {
		this.function = function;
		this.screen = screen;
		this.user = user;
		this.ipAddress = ipAddress;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	/** Adds one detail line (e.g. a key UUID and its result). */
	public void addDetail(String detail) {
		details.add(detail);
	}
}
