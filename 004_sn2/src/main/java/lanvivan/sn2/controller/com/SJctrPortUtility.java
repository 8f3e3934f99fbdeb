/*
 * Tells whether a wizard was started from the LUN (port) screen.
 */
package lanvivan.sn2.controller.com;

import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;

/**
 * ポート(LUN)の共通処理
 */
public class SJctrPortUtility {
	/** ウィザードの起動パラメータ: LUN(ポート)の画面から起動 */
	public static final String PARENT_LUN = "LUN";

	private SJctrPortUtility() {
	}

	/** ウィザードがLUNの画面から起動されたか */
	public static boolean isParentLUN(SJctrWizardWindowDC wizard) {
		// Calling equals on the constant means a null init parameter gives false instead of
		// throwing.
		return PARENT_LUN.equals(wizard.getInitParam());
	}
}
