/*
 * Data model for the wizard footer button area; it adds nothing to the base model.
 */
package lanvivan.sn2.controller.wizard;

import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;

/**
 * ウィザード画面のフッター(ボタン領域)のデータモデル
 */
public class SJctrFooterDataModel extends SJctrSimpleDataModel {
	public SJctrFooterDataModel() {
	}
}
