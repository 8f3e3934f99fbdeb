/*
 * Confirmation step for rekeying the CEK, with no confirm data.
 */
package lanvivan.sn2.controller.wizard.encryption.rekeycek;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * CEK更新の確認画面
 */
public class SJctrRekeyCekConfirmDC extends SJctrConfirmDataController implements SJctrEncryptionKeyDef {
	public SJctrRekeyCekConfirmDC() {
		super(DISP_ID_REKEYCEK_CONFIRM);
	}

	@Override
	public Map<String, List<?>> getConfirmData() {
		// Always a new empty map; nothing is read from the cache.
		return new HashMap<String, List<?>>();
	}
}
