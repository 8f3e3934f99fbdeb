/*
 * Confirm screen for key creation, built with the DISP_ID_CREATEKEY_CONFIRM screen ID.
 * getConfirmData returns a new empty map on each call, so the screen supplies no confirm lists.
 */
package lanvivan.sn2.controller.wizard.encryption.createkeys;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 暗号鍵生成の確認画面
 */
public class SJctrCreateKeysConfirmDC extends SJctrConfirmDataController implements SJctrEncryptionKeyDef {
	public SJctrCreateKeysConfirmDC() {
		super(DISP_ID_CREATEKEY_CONFIRM);
	}

	@Override
	public Map<String, List<?>> getConfirmData() {
		return new HashMap<String, List<?>>();
	}
}
