/*
 * A check box model that holds selected and enabled flags and writes them as "SELECT" and "ENABLE"
 * into its manage data.
 */
package lanvivan.sn2.controller.com.model;

import lanvivan.sn2.controller.com.data.SJctrDataObject;

/**
 * チェックボックスのデータモデル
 */
public class SJctrCheckBoxDataModel extends SJctrSimpleDataModel {
	private boolean select = false;
	private boolean enable = true;

	public SJctrCheckBoxDataModel() {
	}

	public boolean isSelect() {
		return select;
	}

	/** チェック状態の設定(クライアントから) */
	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@Override
	public Object getDataObject(SJctrDataObject inputObject) {
		// This writes into the inherited manage data without calling the base version, so
		// sub-models added to this model are not included.
		SJctrDataObject data = getManageData();
		data.setData("SELECT", select);
		data.setData("ENABLE", enable);
		return data;
	}
}
