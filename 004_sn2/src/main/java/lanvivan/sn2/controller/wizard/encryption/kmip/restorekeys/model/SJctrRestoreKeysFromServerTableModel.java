/*
 * Table of key-server backups from which one is chosen for restore. Each row is cast to
 * SJkmsKeyInfoInterface and shown as UUID, backup date and comment. Rows come from the controller
 * cache under getRowKey, which a subclass can override to read another list.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.controller.com.column.SJctrDataColumn;
import lanvivan.sn2.controller.com.model.SJctrTableDataModel;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.kms.common.inf.SJkmsKeyInfoInterface;

/**
 * 鍵管理サーバ上のバックアップの一覧(リストア対象の選択)。行は KEY_KMS_REFERLIST のキャッシュ。
 */
public class SJctrRestoreKeysFromServerTableModel extends SJctrTableDataModel implements SJctrEncryptionKeyDef {

	public SJctrRestoreKeysFromServerTableModel() {
		super(false);
	}

	@Override
	protected void initTable() {
		addColumn(new SJctrDataColumn(COM_COL_UUID, GUID_UUID, row -> ((SJkmsKeyInfoInterface) row).getUUID()));
		// A null date gives a null cell; otherwise a new formatter for each row prints it in the
		// JVM's default time zone.
		addColumn(new SJctrDataColumn(COM_COL_BACKUPDATE, GUID_BACKUP_DATE, row -> ((SJkmsKeyInfoInterface) row).getBackupDate() == null ? null
				: new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(((SJkmsKeyInfoInterface) row).getBackupDate())));
		addColumn(new SJctrDataColumn(COM_COL_DESCRIPTION, GUID_DESCRIPT, row -> ((SJkmsKeyInfoInterface) row).getBackupComment()));
	}

	/** 行のキャッシュのキー */
	protected Object getRowKey() {
		return KEY_KMS_REFERLIST;
	}

	@Override
	protected List<?> getRowList() {
		List<?> rows = getDataController().getCache(getRowKey());
		// Before the list is cached, the table shows no rows instead of failing.
		return rows == null ? new ArrayList<Object>() : rows;
	}
}
