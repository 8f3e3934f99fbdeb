/*
 * Restores device keys from a backup held on the key management server. getSetList first fetches
 * the backup for the stored product number and backup UUID. A finally block writes an audit entry
 * whether or not the fetch worked. It then builds one SetEncryptionKeyRestore request with the
 * backup password, the key data and the force flag off. setApplyResult treats a nonzero Integer
 * reply as the error (30, 5, code).
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.ctrl;

import java.util.ArrayList;

import lanvivan.serverux.dataimpl.SetEncryptionKeyRestore;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogApplyElemCon;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLogUty;
import lanvivan.sn2.kms.common.SJkmsReferInfo;
import lanvivan.sn2.kms.common.SJkmsRestoreInfo;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;
import lanvivan.sn2.kms.util.SJkmsPasswordUty;

/**
 * 設定処理: 鍵管理サーバのバックアップを読み、装置へリストアする(SetEncryptionKeyRestore)。
 * 鍵管理サーバからの読み出しの結果を監査ログに出力する。
 */
public class SJctrRestoreKeysFromServerAC extends SJctrApplyController {
	private static final long serialVersionUID = 1L;
	/** 装置の製番 */
	protected String product_Num;
	/** リストアするバックアップ */
	protected SJkmsReferInfo refer_Info;
	/** 監査ログ */
	protected SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog backRestAudit;

	public SJctrRestoreKeysFromServerAC(String productId, SJkmsReferInfo referInfo) {
		this.product_Num = productId;
		this.refer_Info = referInfo;
	}

	public void setBackRestAdtLog(SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog backRestAudit) {
		this.backRestAudit = backRestAudit;
	}

	@Override
	public ArrayList<?> getSetList() {
		SJkmsRestoreInfo result;
		SJkmsCommunicationException error = null;
		try {
			result = SJkmsCommunicationUty.restore(product_Num, refer_Info.getUUID());
		} catch (SJkmsCommunicationException ex) {
			error = ex;
			// The exception is rethrown after being recorded, so no request list is built when the
			// fetch fails.
			throw ex;
		} finally {
			// Runs on both paths, with error null on success, so the audit entry records the
			// outcome of the server fetch, not of the device restore.
			SJcAuditLogApplyElemCon elemCon = SJctrEncryptionAuditLogUty.putEncKeysAuditoLog(
					SJctrEncryptionAuditLogUty.EncryptionOperation.RESTOREKEYS_FROM_SERVER, getTaskName(), refer_Info,
					backRestAudit, error);
			SJcLogUty.getAuditLogger().putLog(elemCon);
		}
		SetEncryptionKeyRestore restore = new SetEncryptionKeyRestore();
		restore.setStrPassword(SJkmsPasswordUty.convertPasswordtoStr(result.getBackupDataPASSWD()));
		restore.setByKeyData(result.getBackupDataDEK());
		restore.setBForceRestoreFlag(false);
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(restore);
		return list;
	}

	@Override
	public int getLeadTime() {
		return 20;
	}

	/** 装置の応答(結果コード)。0以外はエラー */
	@Override
	protected void setApplyResult(Object resultObject) {
		super.setApplyResult(resultObject);
		if (resultObject instanceof Integer && ((Integer) resultObject).intValue() != 0) {
			setError(30, 5, ((Integer) resultObject).intValue());
		}
	}
}
