/*
 * Shared sub-wizard setup for key backup to the server: one step screen, a confirm screen and a
 * task title. getClassList builds a new array on each call, so changes to a returned array do not
 * affect later calls.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.backupkeys;

import lanvivan.sn2.controller.com.SJctrGuidance;
import lanvivan.sn2.controller.wizard.SJctrSubWizard;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 鍵管理サーバへの鍵のバックアップウィザードの基底。確認画面は鍵のバックアップ先の登録の確認画面。
 */
public abstract class SJctrBackupKeysToServerSubWizard extends SJctrSubWizard implements SJctrEncryptionKeyDef {

	@Override
	public Class<?>[] getClassList() {
		return new Class<?>[] { KEY_CLASS_BACKUPKEYSRV_DC };
	}

	@Override
	public Class<?> getConfirmClass() {
		return KEY_CLASS_BACKUPKEYSRV_CONFIRM_DC;
	}

	@Override
	public SJctrGuidance getTaskNameGuidance() {
		return new SJctrGuidance("COMMON", TITLE_BACKKEYSRV);
	}
}
