/*
 * An abstract definition of one wizard: its step screen classes, a confirm screen class and task
 * name guidance. It also has hooks that SJctrUserController.makeWizard calls before the wizard
 * window is created.
 */
package lanvivan.sn2.controller.wizard;

import java.util.HashSet;
import java.util.Set;

import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;
import lanvivan.sn2.controller.com.SJctrGuidance;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;

/**
 * サブウィザード(1つのウィザードの定義)。<br>
 * ステップ画面のクラス(getClassList)、確認画面のクラス(getConfirmClass)、タスク名を定め、
 * 確認時に設定処理(SJctrApplyController)をウィザード画面へ登録する(constructConfirmData)。
 */
public abstract class SJctrSubWizard {

	public SJctrSubWizard() {
	}

	/** ステップ画面のデータコントローラのクラス(表示順) */
	public abstract Class<?>[] getClassList();

	/** 確認画面のデータコントローラのクラス */
	public abstract Class<?> getConfirmClass();

	/** タスク名のガイダンス */
	public abstract SJctrGuidance getTaskNameGuidance();

	/** 起動パラメータの確認(エラーID 0で正常) */
	public SJctrError checkInitParam(Object param) {
		// By default any parameter, including null, is accepted, because error ID 0 is returned.
		return new SJctrError(0, 0, 0);
	}

	/** 起動に必要なロール */
	public short[] getRequireRoll() {
		// Empty by default; makeWizard passes it to hasRoles.
		return new short[0];
	}

	/** 確認データ(設定処理)をウィザード画面へ登録する */
	public abstract void constructConfirmData(SJctrWizardWindowDC wizard);

	/** ウィザード起動時に読むモデルデータ */
	public Set<SJctrGetDirectWrapper> getModelDirect() {
		// A new empty set on every call, so by default a wizard requests no model data at startup.
		return new HashSet<SJctrGetDirectWrapper>();
	}
}
