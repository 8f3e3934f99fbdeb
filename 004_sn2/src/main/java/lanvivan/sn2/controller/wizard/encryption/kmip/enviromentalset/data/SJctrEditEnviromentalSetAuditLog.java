/*
 * Builds the audit-log entry for a change to the encryption environment. The operation name and
 * base key give the title, and the head key names three columns. getDetailData turns each
 * configuration in a SJctrEditEnviromentalSetConfirmData into one row of enabled or disabled text,
 * host name and port. Any other object passed in yields an empty list.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLog;

/**
 * 監査ログ(暗号化環境の設定変更)。印刷データは SJctrEditEnviromentalSetConfirmData で、
 * 設定ごとに [鍵管理サーバ, ホスト名, ポート番号] の行を作る。
 */
public class SJctrEditEnviromentalSetAuditLog extends SJctrEncryptionAuditLog {
	private static final long serialVersionUID = 1L;

	public SJctrEditEnviromentalSetAuditLog(SJbaseUserSession userSession) {
		super(userSession);
	}

	@Override
	protected String getOperationName() {
		return "ADT_TITLE_EDITENCENV";
	}

	@Override
	protected String[][] getBaseKey() {
		return new String[][] { { "COMMON", "ADT_TITLE_EDITENCENV" } };
	}

	@Override
	protected String[][] getHeadKey() {
		return new String[][] { { "COMMON", "KMIP_MAPPING" }, { "COMMON", "HOST_NAME" }, { "COMMON", "PORT_NUMBER" } };
	}

	@Override
	protected List<List<String>> getDetailData(Object info) {
		List<List<String>> rows = new ArrayList<List<String>>();
		if (info instanceof SJctrEditEnviromentalSetConfirmData) {
			for (SJctrConfiguration conf : ((SJctrEditEnviromentalSetConfirmData) info).getConfList()) {
				List<String> row = new ArrayList<String>();
				// The first cell holds guidance text looked up under COMMON with ENABLE or
				// DISABLE, not the raw boolean.
				row.add(getDataGuidance("COMMON", conf.getEnabled() ? "ENABLE" : "DISABLE"));
				row.add(conf.getHostName());
				row.add(String.valueOf(conf.getPort()));
				rows.add(row);
			}
		}
		return rows;
	}
}
