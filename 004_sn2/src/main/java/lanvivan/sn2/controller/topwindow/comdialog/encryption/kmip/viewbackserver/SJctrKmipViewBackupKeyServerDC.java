/*
 * A dialog controller for backup key information on a key management server. It offers a one-item
 * radio group whose selection goes to a SJctrItemSelectListenerForceRestoreKeysFromServer.
 */
package lanvivan.sn2.controller.topwindow.comdialog.encryption.kmip.viewbackserver;

import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.com.model.SJctrRadioButtonGroupDataModel;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.SJctrItemSelectListenerForceRestoreKeysFromServer;

/**
 * 鍵管理サーバ上のバックアップ鍵情報の表示ダイアログ。
 * 強制リストアの項目("COM_FORCE_RESTORE")を選ぶと、強制リストアウィザードを起動する。
 */
public class SJctrKmipViewBackupKeyServerDC extends SJctrDataController implements SJctrEncryptionKeyDef {
	/** 強制リストアの項目のキー */
	public static final String KEY_FORCE_RESTORE = "COM_FORCE_RESTORE";

	public SJctrKmipViewBackupKeyServerDC() {
		super(DISP_ID_KMIPVIEWKEYSERVER);
		SJctrRadioButtonGroupDataModel forceRestore = new SJctrRadioButtonGroupDataModel();
		// The guidance key serves as both item key and label. With only one item, the selection
		// can change just once, from none to that item, so the listener receives a single selected
		// event.
		forceRestore.add(GUID_FORCERESTOREKEYSRV, GUID_FORCERESTOREKEYSRV);
		forceRestore.addItemSelectListener(new SJctrItemSelectListenerForceRestoreKeysFromServer());
		addDataObjectModel(KEY_FORCE_RESTORE, forceRestore);
	}
}
