/*
 * Builds the DKC setting list for a forced restore. getSetList asks the key server for backup data
 * that matches the product number and the REFER info's UUID. It puts the password, converted to a
 * string, and the DEK backup bytes into one SetEncryptionKeyRestore with the force flag set. The
 * audit log is written in a finally block, so a FORCE_RESTOREKEYS_FROM_SERVER entry records both
 * success and failure.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.ctrl;

import java.util.ArrayList;

import lanvivan.serverux.dataimpl.SetEncryptionKeyRestore;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogApplyElemCon;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLogUty;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.ctrl.SJctrRestoreKeysFromServerAC;
import lanvivan.sn2.kms.common.SJkmsReferInfo;
import lanvivan.sn2.kms.common.SJkmsRestoreInfo;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;
import lanvivan.sn2.kms.util.SJkmsPasswordUty;

/**
 * KMSServerからの強制リストア AC
*/
public class SJctrForceRestoreKeysFromServerAC
	extends SJctrRestoreKeysFromServerAC {

	/**
	 * コンストラクタ
	 * @param productId 装置製番
	 * @param referInfo 装置(REFER)情報
	 */
	public SJctrForceRestoreKeysFromServerAC(final String productId, final SJkmsReferInfo referInfo) {
		super(productId, referInfo);
	}

	/**
	 * DKC設定用のデータリストを取得する。
	 * @return data DKC設定用のデータ
	 * @throws SJkmsCommunicationException 通信エラーが発生する可能性がある。
	 */
	@Override
	public ArrayList<?> getSetList() {

		SJkmsCommunicationException error = null;
		SJkmsRestoreInfo result = null;
		try {
			result = SJkmsCommunicationUty.restore(product_Num , refer_Info.getUUID());
		} catch (SJkmsCommunicationException ex) {
			// The exception is held here instead of being thrown, so the audit entry below can
			// include it before the error leaves the method.
			error = ex;
		} finally {
			// 監査ログ出力
            String taskName = "";
            taskName = super.getTaskName();
			SJcAuditLogApplyElemCon elemCon = SJctrEncryptionAuditLogUty.putEncKeysAuditoLog
					(SJctrEncryptionAuditLogUty.EncryptionOperation.FORCE_RESTOREKEYS_FROM_SERVER, taskName, refer_Info, backRestAudit, error);

			SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();
			adtLogger.putLog(elemCon);
			//リストア実行時通信エラー発生、AuditLog出力処理後例外を投げる

			if( error != null ) {
				// This is thrown only after the audit entry is written, so result is non-null on
				// every path that reaches the lines below.
				throw error;
			}
		}

		// パスワードを取得
		byte[] bPass = result.getBackupDataPASSWD();
		String strBlass = SJkmsPasswordUty.convertPasswordtoStr(bPass);

		// BackupDataDEKを抽出
		byte[] bBackupData = result.getBackupDataDEK();

		SetEncryptionKeyRestore oRestore = new SetEncryptionKeyRestore();
		oRestore.setStrPassword( strBlass );
		oRestore.setByKeyData( bBackupData );

		// 強制リストアを行う
		oRestore.setBForceRestoreFlag(true);

		// The list always holds exactly one restore entry.
		ArrayList setList = new ArrayList();
		setList.add(oRestore);

		return setList;
	}

}
