/*
 * Audit log for keys created on the key management server. It keeps the KEK creation log's base
 * line and single detail row and changes only the operation title key.
 */
package lanvivan.sn2.controller.wizard.encryption.createkeys;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrCreateKekAuditLog;

/**
 * 監査ログ(鍵管理サーバでの鍵の生成)
 */
public class SJctrCreateKeysOnServerAuditLog extends SJctrCreateKekAuditLog {
	private static final long serialVersionUID = 1L;

	public SJctrCreateKeysOnServerAuditLog(SJbaseUserSession userSession) {
		super(userSession);
	}

	@Override
	protected String getOperationName() {
		return "ADT_TITLE_CREATEKEYS_SERVER";
	}
}
