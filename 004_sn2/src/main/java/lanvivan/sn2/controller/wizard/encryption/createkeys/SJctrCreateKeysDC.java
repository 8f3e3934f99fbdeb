/*
 * Step screen for key creation. It only fixes the screen ID and keeps every default hook of
 * SJctrWizardDataController.
 */
package lanvivan.sn2.controller.wizard.encryption.createkeys;

import lanvivan.sn2.controller.wizard.SJctrWizardDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 暗号鍵生成の画面
 */
public class SJctrCreateKeysDC extends SJctrWizardDataController implements SJctrEncryptionKeyDef {
	public SJctrCreateKeysDC() {
		super(DISP_ID_CREATEKEY);
	}
}
