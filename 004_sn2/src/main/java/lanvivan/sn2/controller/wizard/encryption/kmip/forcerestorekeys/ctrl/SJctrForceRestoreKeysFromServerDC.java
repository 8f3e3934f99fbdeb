package lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.ctrl;

import java.util.List;

import lanvivan.sn2.controller.wizard.SJctrFooterDataModel;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.ctrl.SJctrRestoreKeysFromServerDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.model.SJctrRestoreKeysFromServerTableModel;

/**
 *  強制リストア画面DataController
 */
public class SJctrForceRestoreKeysFromServerDC
	extends SJctrRestoreKeysFromServerDC
	implements SJctrEncryptionKeyDef {

	/**
	 * コンストラクタ
	 */
	public SJctrForceRestoreKeysFromServerDC() {
		super(17834305);
	}

	/**
	 * データモデルの初期化を行う内部メソッド。<br>
	 */
	@Override
	public void initDataModel() {

		// ***データ型TableModel***
		// リストア対象一覧表示の設定
		SJctrRestoreKeysFromServerTableModel restoreTable = new SJctrRestoreKeysFromServerTableModel();
		addDataObjectModel( "COM_TABLE", restoreTable );

		// Footerを作成しておく
		SJctrFooterDataModel footer = new SJctrFooterDataModel();
		addDataObjectModel( "COM_FOOTER", footer );
	}

	/**
	 * 表示メソッド
	 * DataController表示時の名前を決定する為、オーバーライド。
	 * @return 遷移タイトル
	 */
	@Override
	public String getDispName() {
		// Uses the same guidance key as the wizard title, so the screen name matches the header.
		String taskName = getComUtility().getGuidance("FORCE_RESTORE_KEYS_FROM_SERVER");
		return taskName;
	}

	/**
	 * nextボタンの実行を行うために、nextボタンの入力確認をするメソッド
	 * nextボタンを押された時に呼び出される。
	 * @return rtn nextボタンの遷移の可否を返す。
	 */
	@Override
	public boolean checkEndData() {
		//返却値
		boolean rtn = true;

		SJctrRestoreKeysFromServerTableModel tableModel = null;

		// SJctrLocal$xxx.cache()への登録のため
		//モデルの代入のみ行う
		tableModel = (SJctrRestoreKeysFromServerTableModel)getDataObjectModel("COM_TABLE");
		List<?> selectedRowData	= tableModel.getSelectedRowData();
		// With no row selected Next is refused, as on the other pages.
		if (selectedRowData.isEmpty()) {
			return false;
		}
		// This key must match the one read in
		// SJctrForceRestoreKeysFromServerSubWizard.constructConfirmData, which uses only the first
		// row.
		putCache("COM_RESTOREINFO", selectedRowData);

		return rtn;
	}
}
