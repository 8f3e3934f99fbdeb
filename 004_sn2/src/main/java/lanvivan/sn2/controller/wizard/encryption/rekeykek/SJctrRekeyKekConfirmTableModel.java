/*
 * Builds the one-column confirm table of the rekey wizard. initTable adds the KMS linkage column,
 * and getBasicDataList supplies the rows from the wizard cache. getDataObject yields null while
 * the table is empty. No model filter or range is used, so rows come only from the cached data.
 */
package lanvivan.sn2.controller.wizard.encryption.rekeykek;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanvivan.sn2.controller.com.column.SJctrColumn;
import lanvivan.sn2.controller.com.data.SJctrDataObject;
import lanvivan.sn2.controller.com.model.SJctrCheckBoxDataModel;
import lanvivan.sn2.controller.com.model.SJctrTableDataModel;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;
import lanvivan.sn2.model.connector.inf.SJmoGetRange_IF;
import lanvivan.sn2.model.connector.inf.SJmoSearchTerm_IF;

/**
 * KEK再作成の確認テーブルモデル
 * 
 *
 */
public class SJctrRekeyKekConfirmTableModel extends SJctrTableDataModel
		implements SJctrEncryptionKeyDef {

	/**
	 * コンストラクタ
	 */
	public SJctrRekeyKekConfirmTableModel() {
		super(false);
	}

	/** {@inheritDoc} */
	@Override
	protected void initTable() {
	    SJctrColumn col_Des = new SJctrRekeyKekCreateNewKekColumn(
	        "COM_COL_KMSMIGRATION");
	    
	    addColumn(col_Des);
	}

	/**
	 * 画面表送出多データを作成
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List getBasicDataList(Class cls) {
		//確認データ
		List confirmData = getDataController()
				.getProxy().getCache(KEY_CLASS_REKEYKEKCONFIRMDATA);
		//確認データなしなら空リストで返す
		if (confirmData == null || confirmData.size() == 0) {
			// With no confirm data the table has no rows, so getDataObject later returns null.
			return new ArrayList();
		}
		//キャッシュ保存されたデータのKMS連携可否のデータを取得
		List description_Info = getDataController().getProxy()
				.getCache("COM_KMSMIGRATION");
		if (description_Info == null) {
			// If no check box list was cached, a single new check box model is used, so the table
			// still has one row.
			description_Info = new ArrayList();

			SJctrCheckBoxDataModel checkbox = new SJctrCheckBoxDataModel();
			description_Info.add(checkbox);
		}
		// The rows are the check box list cached by SJctrRekeyKekDC.checkEndData, not the confirm
		// data objects.
		return description_Info;
	}

	/** {@inheritDoc} */
	@Override
	protected List<SJmoSearchTerm_IF> createModelFilter(
			Class<? extends SJmoGetKind_IF> kindClass) {
		return Collections.emptyList();
	}

	/** {@inheritDoc} */
	@Override
	protected SJmoGetRange_IF createModelRange(
			Class<? extends SJmoGetKind_IF> kindClass) {
		return null;
	}

	/**
	 * 画面表送出多データを作成
	 */
	@Override
	public Object getDataObject(SJctrDataObject inputObject) {
		//テーブルが１行もない場合ｎｕｌｌ
		if (getRowCount() == 0) {
			return null;
		}

		return super.getDataObject(inputObject);
	}

}
