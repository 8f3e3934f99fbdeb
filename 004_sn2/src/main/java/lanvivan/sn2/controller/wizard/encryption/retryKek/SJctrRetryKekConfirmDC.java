/*
 * Confirmation step for retrying the KEK, with no confirm data.
 */
package lanvivan.sn2.controller.wizard.encryption.retryKek;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * KEK再取得の確認画面
 */
public class SJctrRetryKekConfirmDC extends SJctrConfirmDataController implements SJctrEncryptionKeyDef {
	public SJctrRetryKekConfirmDC() {
		super(DISP_ID_RETRYKEK_CONFIRM);
	}

	@Override
	public Map<String, List<?>> getConfirmData() {
		// Always a new empty map; nothing is read from the cache.
		return new HashMap<String, List<?>>();
	}
}
