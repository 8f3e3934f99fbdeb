/*
 * A text box model holding a value (empty at first), optional min, max and label strings, and an
 * enabled flag. It writes them under fixed keys into the manage data on every getDataObject call.
 */
package lanvivan.sn2.controller.com.model;

import lanvivan.sn2.controller.com.data.SJctrDataObject;

/**
 * テキストボックスのデータモデル
 */
public class SJctrTextBoxDataModel extends SJctrSimpleDataModel {
	private String value = "";
	private String min;
	private String max;
	private String label;
	private boolean enable = true;

	public SJctrTextBoxDataModel() {
	}

	public String getValue() {
		return value;
	}

	/** 値の設定(クライアントの入力もこれで受ける) */
	public void setValue(String value) {
		this.value = value;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}

	@Override
	public Object getDataObject(SJctrDataObject inputObject) {
		// min, max and label stay null unless set, and null is written as is. Sub-models are left
		// out because the base version is not called.
		SJctrDataObject data = getManageData();
		data.setData("VALUE", value);
		data.setData("MIN", min);
		data.setData("MAX", max);
		data.setData("LABEL", label);
		data.setData("ENABLE", enable);
		return data;
	}
}
