/*
 * Confirm screen for deleting backups on the key management server. getConfirmData returns a new
 * empty map on each call, so it adds no confirm lists.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.delbackserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 鍵管理サーバ上のバックアップの削除の確認画面
 */
public class SJctrDeleteBackupServerConfirmDC extends SJctrConfirmDataController implements SJctrEncryptionKeyDef {
	public SJctrDeleteBackupServerConfirmDC() {
		super(DISP_ID_DELBACKKEYSRV_CONFIRM);
	}

	@Override
	public Map<String, List<?>> getConfirmData() {
		return new HashMap<String, List<?>>();
	}
}
