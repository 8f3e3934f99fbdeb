/*
 * Keeps the title keys, columns and per-configuration rows of SJctrEditEnviromentalSetAuditLog and
 * differs only in the operation name key it returns.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data;

import lanvivan.sn2.base.session.SJbaseUserSession;

/**
 * 監査ログ(鍵管理サーバの使用をやめる設定変更)
 */
public class SJctrEditEnviromentalSetDisableAuditLog extends SJctrEditEnviromentalSetAuditLog {
	private static final long serialVersionUID = 1L;

	public SJctrEditEnviromentalSetDisableAuditLog(SJbaseUserSession userSession) {
		super(userSession);
	}

	@Override
	protected String getOperationName() {
		return "ADT_TITLE_EDITENCENV_DISABLE";
	}
}
