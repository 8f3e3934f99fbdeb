/*
 * Sub-wizard with no step screens: only a confirm screen and a task title.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.delbackserver;

import lanvivan.sn2.controller.com.SJctrGuidance;
import lanvivan.sn2.controller.wizard.SJctrSubWizard;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 鍵管理サーバ上のバックアップの削除ウィザード
 */
public class SJctrDeleteBackupServerSubWizard extends SJctrSubWizard implements SJctrEncryptionKeyDef {
	@Override
	public Class<?>[] getClassList() {
		// With an empty class list, makeConfirm may run right after open, since -1 + 1 < 0 is
		// false.
		return new Class<?>[0];
	}

	@Override
	public Class<?> getConfirmClass() {
		return KEY_CLASS_DELBACKKEYSRV_CONFIRM_DC;
	}

	@Override
	public SJctrGuidance getTaskNameGuidance() {
		return new SJctrGuidance("COMMON", TITLE_DELBACKKEYSRV);
	}

	@Override
	public void constructConfirmData(SJctrWizardWindowDC wizard) {
	}
}
