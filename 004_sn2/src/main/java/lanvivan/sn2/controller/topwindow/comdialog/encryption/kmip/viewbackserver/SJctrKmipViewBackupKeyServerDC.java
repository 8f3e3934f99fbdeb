package lanvivan.sn2.controller.topwindow.comdialog.encryption.kmip.viewbackserver;

import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * 鍵管理サーバ上のバックアップ鍵情報の表示ダイアログ
 */
public class SJctrKmipViewBackupKeyServerDC extends SJctrDataController implements SJctrEncryptionKeyDef {
	public SJctrKmipViewBackupKeyServerDC() {
		super(DISP_ID_KMIPVIEWKEYSERVER);
	}
}
