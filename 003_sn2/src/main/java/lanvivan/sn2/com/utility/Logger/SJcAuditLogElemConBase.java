/*
 * Holds the fields of one audit record and renders them in a fixed order as bracketed text, which
 * SJcAuditLogger writes as one line.
 */
package lanvivan.sn2.com.utility.Logger;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLogElementContainerInterface;

/**
 * Fields shared by the audit record containers. The record is
 * [function][screen][user][ipAddress][task][operation][result][errorCode] followed by one
 * [detail] per detail line.
 */
public abstract class SJcAuditLogElemConBase implements SJcAuditLogElementContainerInterface {
	/**
	 * Fields start empty so unset ones print as [] rather than [null].
	 */
	protected String function = "";
	protected String screen = "";
	protected String user = "";
	protected String ipAddress = "";
	protected String taskName = "";
	protected String operationName = "";
	protected String operationResult = "";
	protected SJcMessage operationErrorCode = null;
	protected List<String> details = new ArrayList<String>();

	@Override
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	@Override
	public void setOperationResult(String result) {
		this.operationResult = result;
	}

	@Override
	public void setOperationErrorCode(SJcMessage msg) {
		this.operationErrorCode = msg;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// The eight fixed fields always print, even when empty. With only function "F", result
		// "Success" and one detail "d1" set, the text is [F][][][][][][Success][][d1]. An error
		// code prints through SJcMessage, so key 107011 shows as 1070-11.
		for (String item : new String[] { function, screen, user, ipAddress, taskName, operationName, operationResult,
				operationErrorCode == null ? "" : operationErrorCode.toString() }) {
			buf.append('[').append(item).append(']');
		}
		for (String detail : details) {
			buf.append('[').append(detail).append(']');
		}
		return buf.toString();
	}
}
