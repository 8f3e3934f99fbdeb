/*
 * Step screen for registering the key backup destination. It only fixes the screen ID and keeps
 * the default hooks.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.backupkeys.ctrl;

import lanvivan.sn2.controller.wizard.SJctrWizardDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 鍵のバックアップ先の登録の画面
 */
public class SJctrBackupKeysToServerDC extends SJctrWizardDataController implements SJctrEncryptionKeyDef {
	public SJctrBackupKeysToServerDC() {
		super(DISP_ID_BACKKEYSRV);
	}
}
