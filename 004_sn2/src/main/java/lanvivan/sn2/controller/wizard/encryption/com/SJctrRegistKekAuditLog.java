/*
 * Audit log for KEK registration. It keeps the creation log's base line and single detail row and
 * changes only the operation title key.
 */
package lanvivan.sn2.controller.wizard.encryption.com;

import lanvivan.sn2.base.session.SJbaseUserSession;

/**
 * 監査ログ(KEK登録)
 */
public class SJctrRegistKekAuditLog extends SJctrCreateKekAuditLog {
	private static final long serialVersionUID = 1L;

	public SJctrRegistKekAuditLog(SJbaseUserSession userSession) {
		super(userSession);
	}

	@Override
	protected String getOperationName() {
		return "ADT_TITLE_REGISTKEK";
	}
}
