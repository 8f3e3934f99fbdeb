/*
 * Confirm-page data controller for the forced restore. It reuses the restore confirm controller
 * and passes its own screen id and true. initDataModel registers a forced-restore confirm table
 * under "COM_TABLE".
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.ctrl;

import lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.model.SJctrForceRestoreKeysFromServerConfirmTableModel;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.ctrl.SJctrRestoreKeysFromServerConfirmDC;

/**
 *  KMIPサーバから暗号鍵の強制リストア用確認画面DataController
 */
public class SJctrForceRestoreKeysFromServerConfirmDC
	extends SJctrRestoreKeysFromServerConfirmDC {

	/**
	 * コンストラクタ
	 */
	public SJctrForceRestoreKeysFromServerConfirmDC() {
		super(17834319, true);
	}

	/**
	 * データモデルの初期化を行う内部メソッド。<br>
	 */
	@Override
	public void initDataModel() {

		// ***データ型TableModel***
		// 処理一覧表示の設定
		SJctrForceRestoreKeysFromServerConfirmTableModel cnfTable = new SJctrForceRestoreKeysFromServerConfirmTableModel();
		addDataObjectModel ( "COM_TABLE", cnfTable );
	}

}
