/*
 * Builds the audit detail for one KEK operation as a single row. The base count line therefore
 * reads as the count guidance followed by =1.
 */
package lanvivan.sn2.controller.wizard.encryption.com;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.base.session.SJbaseUserSession;

/**
 * 監査ログ(KEK作成)。印刷データは SJctrKekAuditLogData で、1行 [UUID, 結果, サーバ応答] を作る。
 */
public class SJctrCreateKekAuditLog extends SJctrEncryptionAuditLog {
	private static final long serialVersionUID = 1L;

	public SJctrCreateKekAuditLog(SJbaseUserSession userSession) {
		super(userSession);
	}

	@Override
	protected String getOperationName() {
		return "ADT_TITLE_CREATEKEK";
	}

	@Override
	protected String[][] getBaseKey() {
		return new String[][] { { "COMMON", "ADT_NUM_OF_KEYS" } };
	}

	@Override
	protected String[][] getHeadKey() {
		return new String[][] { { "COMMON", "UUID" }, { "COMMON", "ADT_RESULT" }, { "COMMON", "ADT_SERVER_REPRY" } };
	}

	@Override
	protected List<List<String>> getDetailData(Object info) {
		SJctrKekAuditLogData data = (SJctrKekAuditLogData) info;
		List<String> row = new ArrayList<String>();
		// Without creation info the UUID cell is "-".
		row.add(data.getCreateInf() == null ? "-" : data.getCreateInf().getUUID());
		// A null message gives the normal-end text; otherwise the error text carries the message
		// codes.
		row.add(getResultText(data.getMessage()));
		// The server-reply cell is always "-".
		row.add("-");
		List<List<String>> rows = new ArrayList<List<String>>();
		rows.add(row);
		return rows;
	}
}
