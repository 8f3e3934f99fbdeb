/*
 * Reuses SJctrRestoreKeysFromServerTableModel, changing only the row key it returns to
 * KEY_RESTOREINFO.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.model;

import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.model.SJctrRestoreKeysFromServerTableModel;

/**
 * 強制リストアの確認表: 選択したバックアップ(KEY_RESTOREINFOのキャッシュ)
 */
public class SJctrForceRestoreKeysFromServerConfirmTableModel extends SJctrRestoreKeysFromServerTableModel {

	@Override
	protected Object getRowKey() {
		return KEY_RESTOREINFO;
	}
}
