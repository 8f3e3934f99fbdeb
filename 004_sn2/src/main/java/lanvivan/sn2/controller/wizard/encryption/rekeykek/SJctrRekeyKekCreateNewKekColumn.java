/*
 * Shows the KMS linkage choice in the rekey confirm table. The label comes from the KMS_MIGRATION
 * guidance. The cell text is read from the first cached confirm data object, not from the dataList
 * passed in.
 */
package lanvivan.sn2.controller.wizard.encryption.rekeykek;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.controller.com.column.SJctrColumn;
import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;

/**
 * KEK再作成の確認の説明列
 * 
 *
 */
public class SJctrRekeyKekCreateNewKekColumn extends SJctrColumn {


	/**
	 * コンストラクタ
	 */
	public SJctrRekeyKekCreateNewKekColumn(String key) {
		super(key);
	}
	
    /** {@inheritDoc} */
    @Override
    public void initGuidance(SJctrComUtility util) {
        // The label is set before the parent initialises the rest of the guidance.
        this.setLabel(util.getGuidance("KMS_MIGRATION"));
        super.initGuidance(util);
    }

	/**
	 * 必要なmodel情報。空リストを返す
	 */
	@Override
	public List<Class<? extends SJmoGetKind_IF>> getNeedModelKind() {
		// An empty list means the column asks for no model data.
		ArrayList<Class<? extends SJmoGetKind_IF>> list = new ArrayList<Class<? extends SJmoGetKind_IF>>();
		return list;
	}

	/**
	 * 表示用文字列
	 */
	@Override
	public String toDispString(List<?> dataList) {
	    String rtn = "-";
		// 確認データ
		List confirmDataList = ((SJctrConfirmDataController) getTable()
				.getDataController())
				.getCache(SJctrEncryptionKeyDef.KEY_CLASS_REKEYKEKCONFIRMDATA);
		// 確認データなしの場合は"-"
		if (confirmDataList == null || confirmDataList.size() <= 0) {
			// Example: with no cached confirm data, the cell shows "-".
			return rtn;
		}
		//確認データを取得
		SJctrRekeyKekConfirmData confirmData = (SJctrRekeyKekConfirmData) confirmDataList
				.get(0);
		//SVOS92以下は取り扱いできない。
		if (confirmData.isSVOS92()) {
		    //KMS連携true=＞｛共通Guidance｝YES , false=>｛共通Guidance｝NO
		    if(confirmData.isKmsMigration()){
		        // With isSVOS92 true, the cell shows the YES guidance when KMS linkage is on and
		        // NO when it is off. With isSVOS92 false, the "-" default is kept.
		        rtn = getTable().getComUtility().getGuidance("YES");
		    }else{
		        rtn = getTable().getComUtility().getGuidance("NO");
		    }
		    
		}
		return rtn;
	}



}
