/*
 * Writes audit record containers to one log file: each record's toString goes out at logback's
 * INFO level through the SJcCustomLoggerInterface given at construction.
 */
package lanvivan.sn2.com.utility.Logger;

import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLogElementContainerInterface;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLoggerInterface;
import lanvivan.sn2.com.utility.Logger.inf.SJcCustomLoggerInterface;

import ch.qos.logback.classic.Level;

/**
 * Audit logger: writes each record as one INFO line of its SJcLogger file.
 */
public class SJcAuditLogger implements SJcAuditLoggerInterface {
	private final SJcCustomLoggerInterface logger;

	public SJcAuditLogger(SJcCustomLoggerInterface logger) {
		this.logger = logger;
	}

	@Override
	public void putLog(SJcAuditLogElementContainerInterface elemCon) {
		// A null record writes nothing.
		if (elemCon == null) {
			return;
		}
		logger.putLog(elemCon.toString(), Level.INFO_INT);
	}
}
