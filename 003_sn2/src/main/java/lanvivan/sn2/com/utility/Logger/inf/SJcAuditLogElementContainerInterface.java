package lanvivan.sn2.com.utility.Logger.inf;

import lanvivan.sn2.com.SJcMessage;

/**
 * The fields of one audit record. The audit logger writes the container's toString().
 */
public interface SJcAuditLogElementContainerInterface {
	void setTaskName(String taskName);
	/** "Success" or "Error". */
	void setOperationResult(String result);
	/** null when the operation succeeded. */
	void setOperationErrorCode(SJcMessage msg);
}
