/*
 * Audit log for KEK deletion. It reuses the creation log's base line and single [UUID, result,
 * reply] row and changes only the operation title key.
 */
package lanvivan.sn2.controller.wizard.encryption.com;

import lanvivan.sn2.base.session.SJbaseUserSession;

/**
 * 監査ログ(KEK削除)
 */
public class SJctrDeleteKekAuditLog extends SJctrCreateKekAuditLog {
	private static final long serialVersionUID = 1L;

	public SJctrDeleteKekAuditLog(SJbaseUserSession userSession) {
		super(userSession);
	}

	@Override
	protected String getOperationName() {
		return "ADT_TITLE_DELETEKEK";
	}
}
