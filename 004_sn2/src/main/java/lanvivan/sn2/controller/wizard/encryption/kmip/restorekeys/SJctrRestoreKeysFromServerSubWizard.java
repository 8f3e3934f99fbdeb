/*
 * Supplies the fixed parts of the restore-keys wizard: a step list with the single data controller
 * class, the confirm controller class, and the task name guidance under COMMON.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys;

import lanvivan.sn2.controller.com.SJctrGuidance;
import lanvivan.sn2.controller.wizard.SJctrSubWizard;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 鍵管理サーバからの鍵のリストアウィザードの基底
 */
public abstract class SJctrRestoreKeysFromServerSubWizard extends SJctrSubWizard implements SJctrEncryptionKeyDef {

	@Override
	public Class<?>[] getClassList() {
		return new Class<?>[] { KEY_CLASS_RESTOREKEYSRV_DC };
	}

	@Override
	public Class<?> getConfirmClass() {
		return KEY_CLASS_RESTOREKEYSRV_CONFIRM_DC;
	}

	@Override
	public SJctrGuidance getTaskNameGuidance() {
		return new SJctrGuidance("COMMON", TITLE_RESTOREKEYSRV);
	}
}
