/*
 * Confirm screen for key deletion. getConfirmData returns a new empty map on each call, so the
 * screen supplies no confirm lists.
 */
package lanvivan.sn2.controller.wizard.encryption.deletekeys;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 暗号鍵削除の確認画面
 */
public class SJctrDeleteKeysConfirmDC extends SJctrConfirmDataController implements SJctrEncryptionKeyDef {
	public SJctrDeleteKeysConfirmDC() {
		super(DISP_ID_DELETEKEY_CONFIRM);
	}

	@Override
	public Map<String, List<?>> getConfirmData() {
		return new HashMap<String, List<?>>();
	}
}
