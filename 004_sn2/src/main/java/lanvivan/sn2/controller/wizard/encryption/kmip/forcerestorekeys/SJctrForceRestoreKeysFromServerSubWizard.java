/*
 * Forced-restore version of the restore-from-server sub-wizard. It overrides the page list, the
 * title, the confirm class and how confirm data is built. constructConfirmData finds the
 * key-selection page's data controller and reads the rows it cached under "COM_RESTOREINFO" in
 * checkEndData. It takes the first subsystem info from that controller's model data, then builds a
 * forced-restore AC from the subsystem serial string and the first row. The AC also gets audit
 * context from the user session, and it is registered with the confirm page. If the selection
 * controller cannot be found, the method logs the problem and shows error dialog 107001, and no
 * confirm data is added.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys;

import java.util.List;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrGuidIdDefinition;
import lanvivan.sn2.controller.com.SJctrGuidance;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.com.SJctrUserController;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLogUty;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.ctrl.SJctrForceRestoreKeysFromServerAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.ctrl.SJctrForceRestoreKeysFromServerConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.ctrl.SJctrForceRestoreKeysFromServerDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.SJctrRestoreKeysFromServerSubWizard;
import lanvivan.sn2.kms.common.SJkmsReferInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.system.SJmoSubsystemInfo;

/**
 * KMSServerからの強制リストアウィザード
 *
 */
public class SJctrForceRestoreKeysFromServerSubWizard
	extends SJctrRestoreKeysFromServerSubWizard
					implements SJctrEncryptionKeyDef,
					SJctrGuidIdDefinition {

	/**
	 * Confirmデータを作成する。
	 * @param wizard ウィザードの起動を指定する。
	 */
	@Override
	public void constructConfirmData(final SJctrWizardWindowDC wizard) {
		//==================create prcess class================
		SJctrUserController uc = wizard.getOwner();

		//dataController接続準備
		SJctrRelatedDispDataObject confirmD0 = uc.getRelatedDispData(SJctrForceRestoreKeysFromServerConfirmDC.class);

		//dataController Get(Restoreキー選択画面)の取得
        SJctrRelatedDispDataObject restoreKeysDo = uc.getRelatedDispData(SJctrForceRestoreKeysFromServerDC.class);
        // The related-display object found for the selection page is turned into its live data
        // controller, which holds the cache and model data read below.
        SJctrForceRestoreKeysFromServerDC forceRestoreKeysDC
			= (SJctrForceRestoreKeysFromServerDC)uc.getDataController(restoreKeysDo);

		if (forceRestoreKeysDC == null) {
			SJctrLogUty.error(getClass().getSimpleName(), "constractConfirmData", "restoreKeysDC Null");
			SJctrEncryptionKeysUtility.createErrorDialog( 107001 );
		}
		else {
			//SJkmsReferInfo取得（restorekeyに保持しているREFERINFO）
			List<SJkmsReferInfo> referInfo	= null;
	        //Nullの場合、エラー発生
	        //SJctrLocal$xxx.cache()からの取得のため、ダミーの変換のみ行う
			referInfo = (List<SJkmsReferInfo>)forceRestoreKeysDC.getCache("COM_RESTOREINFO");
			// Only the first selected row is restored, and any other selected rows are ignored.
			SJkmsReferInfo r_Info = referInfo.get(0);

			//SJmoSubsystemInfo取得
			List<SJmoSubsystemInfo> subSystemInfo = null;

			//Nullの場合、エラー発生
			subSystemInfo = (List<SJmoSubsystemInfo>)forceRestoreKeysDC.getModelData(SJmoGetSubsystemInfo.class);
			SJmoSubsystemInfo s_Info = subSystemInfo.get(0);
			// This string becomes the productId that the AC sends to the key server along with the
			// row's UUID.
			String str_Sub = s_Info.getDKCSNAddString();

			SJctrForceRestoreKeysFromServerAC ac	= new SJctrForceRestoreKeysFromServerAC(str_Sub,r_Info);
			// 監査ログ出力用の情報を渡す
			ac.setBackRestAdtLog(new SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog((SJbaseUserSession)uc.getUserSession()));

			// The forced-restore AC is attached to the confirm page before the shared restore
			// utility is given the same page.
			wizard.addConfirmData(ac, confirmD0);
			SJctrEncryptionKeysUtility.addResotreAC(wizard, confirmD0);
		}
	}

	/**
	 * プロセスクラスと表示クラスをもつクラスリストを取得する。
	 * @return ClassList プロセスクラスと表示クラスのテーブルを返す。
	 */
	@Override
	public Class<?>[] getClassList() {
		// The wizard has a single page, the forced-restore key selection screen.
		Class<?>[] clsList = { KEY_CLASS_FORCE_RESTOREKEYSRV_DC };
		return clsList;
	}

	/**
	 * ヘッダのタイトルを取得する。
	 * @return SJctrGuidance ヘッダのタイトルを返す。
	 */
	@Override
	public SJctrGuidance getTaskNameGuidance() {
		return new SJctrGuidance("COMMON", "FORCE_RESTORE_KEYS_FROM_SERVER");
	}

	/**
	 * 確認画面のクラス名を取得するメソッド
	 * @return Class<?> Confirm画面のクラス
	 */
	@Override
	public Class<?> getConfirmClass() {
		return KEY_CLASS_FORCE_RESTOREKEYSRV_CONFIRM_DC;
	}
}
