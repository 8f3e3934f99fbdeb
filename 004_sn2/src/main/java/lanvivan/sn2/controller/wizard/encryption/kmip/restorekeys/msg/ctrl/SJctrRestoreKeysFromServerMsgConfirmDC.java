/*
 * Confirmation step for the key restore status message; it contributes no confirm data.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.msg.ctrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 鍵リストアの状態の確認画面
 */
public class SJctrRestoreKeysFromServerMsgConfirmDC extends SJctrConfirmDataController implements SJctrEncryptionKeyDef {
	public SJctrRestoreKeysFromServerMsgConfirmDC() {
		super(DISP_ID_RESTOREKEYSRV_MSG);
	}

	@Override
	public Map<String, List<?>> getConfirmData() {
		// A new empty map on each call, so the confirm view gets no entries from the cache.
		return new HashMap<String, List<?>>();
	}
}
