/*
 * Single-column table of backup comments, read from the cache under the string key
 * KEY_AUTOBACKUP_DESCRIPTION. Each row is cast to SJkmsBackupInfo when the column is drawn.
 */
package lanvivan.sn2.controller.wizard.encryption.com;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.controller.com.column.SJctrDataColumn;
import lanvivan.sn2.controller.com.model.SJctrTableDataModel;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;

/**
 * 鍵の自動バックアップの確認表: バックアップのコメント("KEY_AUTOBACKUP_DESCRIPTION"のキャッシュ)
 */
public class SJctrAutoBackupKeysConfirmTableModel extends SJctrTableDataModel implements SJctrEncryptionKeyDef {

	public SJctrAutoBackupKeysConfirmTableModel() {
		super(false);
	}

	@Override
	protected void initTable() {
		addColumn(new SJctrDataColumn(COM_COL_DESCRIPTION, GUID_DESCRIPT, row -> ((SJkmsBackupInfo) row).getBackupComment()));
	}

	@Override
	protected List<?> getRowList() {
		List<?> rows = getDataController().getCache("KEY_AUTOBACKUP_DESCRIPTION");
		// A missing cache entry becomes an empty list, so the table shows no rows.
		return rows == null ? new ArrayList<Object>() : rows;
	}
}
