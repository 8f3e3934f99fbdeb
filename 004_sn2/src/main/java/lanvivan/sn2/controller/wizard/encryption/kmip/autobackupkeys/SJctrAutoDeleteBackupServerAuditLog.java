/*
 * Audit log for deleting old backups after an automatic backup. It keeps the parent's detail rows
 * but changes the title and the base lines.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.autobackupkeys;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.controller.wizard.encryption.kmip.regularbackupkeys.SJctrRegularDeleteBackupServerAuditLog;

/**
 * 監査ログ(自動バックアップの後の、古い定期バックアップの削除)
 */
public class SJctrAutoDeleteBackupServerAuditLog extends SJctrRegularDeleteBackupServerAuditLog {
	private static final long serialVersionUID = 1L;

	public SJctrAutoDeleteBackupServerAuditLog(SJbaseUserSession userSession) {
		super(userSession);
	}

	@Override
	protected String getOperationName() {
		return "ADT_TITLE_DELBACKSERVER_AUTO";
	}

	@Override
	protected String[][] getBaseKey() {
		// Only the second key matches getNumOfName, so the log gets the title text on one line and
		// the count line after it.
		return new String[][] { { "COMMON", "ADT_TITLE_DELBACKSERVER_AUTO" }, { "COMMON", "ADT_NUM_OF_KEYS" } };
	}
}
