/*
 * Step screen for key deletion. It only fixes the screen ID and keeps every default hook of
 * SJctrWizardDataController.
 */
package lanvivan.sn2.controller.wizard.encryption.deletekeys;

import lanvivan.sn2.controller.wizard.SJctrWizardDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 暗号鍵削除の画面
 */
public class SJctrDeleteKeysDC extends SJctrWizardDataController implements SJctrEncryptionKeyDef {
	public SJctrDeleteKeysDC() {
		super(DISP_ID_DELETEKEY);
	}
}
