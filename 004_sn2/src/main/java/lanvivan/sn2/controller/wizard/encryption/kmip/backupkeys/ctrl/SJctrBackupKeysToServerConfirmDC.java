/*
 * Confirm screen for key backup to the server. It offers the cached backup info under
 * KEY_DESCRIPTION as its confirm data.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.backupkeys.ctrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 鍵のバックアップ先の登録の確認画面。バックアップの情報(コメント)を表示する。
 */
public class SJctrBackupKeysToServerConfirmDC extends SJctrConfirmDataController implements SJctrEncryptionKeyDef {

	public SJctrBackupKeysToServerConfirmDC() {
		super(DISP_ID_BACKUPKEYSRV_CONFIRM);
	}

	@Override
	public Map<String, List<?>> getConfirmData() {
		Map<String, List<?>> map = new HashMap<String, List<?>>();
		List<?> backupInfo = getCache(KEY_DESCRIPTION);
		// When the cache holds no backup info, a warning is logged and the map is returned without
		// that key instead of throwing.
		if (backupInfo == null || backupInfo.isEmpty()) {
			SJctrLogUty.warn(getClass().getSimpleName(), "getConfirmData", "backup info not found");
		} else {
			map.put(KEY_DESCRIPTION, backupInfo);
		}
		return map;
	}
}
