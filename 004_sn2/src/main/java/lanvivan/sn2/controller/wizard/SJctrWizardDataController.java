/*
 * Default hooks for wizard step screens. SJctrWizardWindowDC.nextPage reads the set from
 * getModelDirect and then calls checkConstructData, and endPage calls checkEndData. Here nothing
 * is read and both checks pass, so a subclass overrides only the hooks it needs.
 */
package lanvivan.sn2.controller.wizard;

import java.util.HashSet;
import java.util.Set;

import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;

/**
 * ウィザードのステップ画面のデータコントローラ。
 */
public class SJctrWizardDataController extends SJctrDataController {

	public SJctrWizardDataController(int dispId) {
		super(dispId);
	}

	/** 画面表示前の確認。falseなら画面を表示しない */
	public boolean checkConstructData() {
		return true;
	}

	/** 次へ進む時の入力確認。falseなら次へ進まない */
	public boolean checkEndData() {
		return true;
	}

	/** 画面表示前に読むモデルデータ(呼ぶたびに新しいSet) */
	public Set<SJctrGetDirectWrapper> getModelDirect() {
		return new HashSet<SJctrGetDirectWrapper>();
	}
}
