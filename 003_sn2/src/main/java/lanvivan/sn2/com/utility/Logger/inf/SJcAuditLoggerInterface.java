/*
 * SJcLogUty.getAuditLogger returns this as an SJcAuditLogger writing to the audit file.
 */
package lanvivan.sn2.com.utility.Logger.inf;

/**
 * Writes audit records.
 */
public interface SJcAuditLoggerInterface {
	void putLog(SJcAuditLogElementContainerInterface elemCon);
}
