/*
 * Apply controller for automatic key backup that inherits all of its backup work from the regular
 * backup controller.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.autobackupkeys;

import lanvivan.sn2.controller.wizard.encryption.kmip.regularbackupkeys.SJctrRegularBackupKeysToServerAC;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;

/**
 * 鍵管理サーバへの鍵の自動バックアップ(暗号化環境の変更の後)。定期バックアップと同じ処理で、
 * バックアップの後に古い定期バックアップを削除する。
 */
public class SJctrAutoBackupKeysToServerAC extends SJctrRegularBackupKeysToServerAC {

	public SJctrAutoBackupKeysToServerAC(String productNum, SJkmsBackupInfo backupInfo) {
		super(productNum, backupInfo);
	}

	/** 古いバックアップの削除の監査ログ */
	public void setDeleteAdtLog(SJctrAutoDeleteBackupServerAuditLog adtLog) {
		// Stores the log through the regular deletion-log setter, so that log carries this
		// subclass's automatic title.
		setRegularDeleteAdtLog(adtLog);
	}
}
