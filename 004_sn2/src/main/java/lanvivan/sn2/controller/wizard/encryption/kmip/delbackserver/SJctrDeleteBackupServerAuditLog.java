/*
 * Builds the deletion audit detail by pairing each deletion result with the backup info it refers
 * to, giving one row per entry of the deletion list. The base count line therefore reports the
 * number of deletions.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.delbackserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLog;
import lanvivan.sn2.kms.common.SJkmsDeleteInfo;
import lanvivan.sn2.kms.common.SJkmsReferInfo;

/**
 * 監査ログ(鍵管理サーバ上のバックアップの削除)。印刷データは SJctrDeleteBackupServerConfirmData で、
 * 削除したバックアップごとに [UUID, バックアップ日時, コメント, 結果] の行を作る。
 */
public class SJctrDeleteBackupServerAuditLog extends SJctrEncryptionAuditLog {
	private static final long serialVersionUID = 1L;

	public SJctrDeleteBackupServerAuditLog(SJbaseUserSession userSession) {
		super(userSession);
	}

	@Override
	protected String getOperationName() {
		return "ADT_TITLE_DELBACKSERVER";
	}

	@Override
	protected String[][] getBaseKey() {
		return new String[][] { { "COMMON", "ADT_NUM_OF_KEYS" } };
	}

	@Override
	protected String[][] getHeadKey() {
		return new String[][] { { "COMMON", "UUID" }, { "COMMON", "BACKUP_DATE" }, { "COMMON", "DESCRIPT" },
				{ "COMMON", "ADT_RESULT" } };
	}

	@Override
	protected List<List<String>> getDetailData(Object info) {
		SJctrDeleteBackupServerConfirmData data = (SJctrDeleteBackupServerConfirmData) info;
		List<List<String>> rows = new ArrayList<List<String>>();
		for (SJkmsDeleteInfo del : data.getDelList()) {
			SJkmsReferInfo refer = null;
			for (SJkmsReferInfo r : data.getReferList()) {
				// A backup matches when its UUID occurs inside the deletion's UUID string. If
				// several match, the last one in the reference list is used.
				if (del.getUUID().contains(r.getUUID())) {
					refer = r;
				}
			}
			List<String> row = new ArrayList<String>();
			row.add(del.getUUID());
			// Without a match or a date the cell is "-". Otherwise the date is formatted in the
			// JVM's default time zone.
			row.add(refer == null || refer.getBackupDate() == null ? "-"
					: new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(refer.getBackupDate()));
			row.add(refer == null ? "-" : refer.getBackupComment());
			// A null message gives the normal-end text.
			row.add(getResultText(del.getMsg()));
			rows.add(row);
		}
		return rows;
	}
}
