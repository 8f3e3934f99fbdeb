/*
 * Static helpers shared by the encryption wizards. They read key-encryption keys from the model
 * layer, turn message IDs into errors or thrown error dialogs, prepare the settings actions for
 * automatic key backup and for marking a restored backup as succeeded, send the power-off key
 * deletion setting to the storage system, and clear the scheduled-backup settings while writing an
 * audit record. Error IDs, function codes and Key-Value keys come from the two implemented
 * interfaces.
 */
package lanvivan.sn2.controller.com;

import java.util.ArrayList;
import java.util.List;

import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanResponse;

import lanvivan.serverux.dataimpl.EncryptionKeyInfoKEK;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogApplyElemCon;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.autobackupkeys.SJctrAutoBackupKeysToServerAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetSucceededBackupAC;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;
import lanvivan.sn2.kms.common.SJkmsReferInfo;
import lanvivan.sn2.kms.util.SJkmsConfigUty;
import lanvivan.sn2.model.SJmoModelMgr;
import lanvivan.sn2.model.connector.SJmoGetDirect;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;
import lanvivan.sn2.model.connector.inf.SJmoSearchTerm_IF;
import lanvivan.sn2.model.connector.kind.SJmoGetEncryptionKeyInfoMgr;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyInfoKEK;
import lanvivan.sn2.model.data.system.manager.SJmoEncryptionKeyInfoMgr;
import lanvivan.sn2.model.inf.SJmoKeyValueDefine_IF;

/**
 * 暗号化ウィザードの共通処理: 鍵情報の取得、エラー(ダイアログ)、設定処理の生成、鍵管理サーバの設定
 */
public class SJctrEncryptionKeysUtility implements SJctrEncryptionKeyDef, SJmoKeyValueDefine_IF {
	/** 鍵管理サーバのKEKの種別 */
	public static final int KEY_KIND_KMS_KEK = 3;
	/** 定期バックアップを実行できるロール(セキュリティ管理) */
	public static final short ROLE_SECURITY = 3;

	private SJctrEncryptionKeysUtility() {
	}

	/** 装置のKEKの一覧(モデル層から読む) */
	@SuppressWarnings("unchecked")
	public static EncryptionKeyInfoKEK[] getEncKeyKEK() {
		// Reads every encryption-key manager entry with an unconditioned request and joins the KEK
		// lists of all entries in manager order; an empty result gives an empty array.
		List<SJmoEncryptionKeyInfoMgr> mgrList = (List<SJmoEncryptionKeyInfoMgr>) SJmoModelMgr.getModelMgr()
				.getData(createModelDirect(SJmoGetEncryptionKeyInfoMgr.class).getDirect());
		List<SJmoEncryptionKeyInfoKEK> keks = new ArrayList<SJmoEncryptionKeyInfoKEK>();
		for (SJmoEncryptionKeyInfoMgr mgr : mgrList) {
			keks.addAll(mgr.getAlEncryptionKeyInfoKEK());
		}
		// Each element must be an EncryptionKeyInfoKEK for this array copy to succeed.
		return keks.toArray(new EncryptionKeyInfoKEK[0]);
	}

	/** メッセージのエラー */
	public static SJctrError createError(SJcMessage msg) {
		// Wraps the message in an exception only to reuse parseError, which yields the message's
		// three IDs, or the internal error when they are not numeric.
		return SJctrError.parseError(new SJcException(msg));
	}

	/** エラー(101-22-id)をダイアログとして表示する(例外を投げる) */
	public static void createErrorDialog(int id) {
		SJctrLogUty.warn("SJctrEncryptionKeysUtility", "createErrorDialog", "error " + id);
		// Never returns normally: the thrown exception carries FUNC_ID, MODURE_ID and the given
		// ID.
		throw new SJctrError(FUNC_ID, MODURE_ID, id).createException();
	}

	/** 鍵管理情報にKEKがあるか */
	@SuppressWarnings("rawtypes")
	public static boolean isKekKey(List mgrList) {
		// Only the first manager entry is checked; a null or empty list counts as having no KEK.
		return mgrList != null && !mgrList.isEmpty()
				&& !((SJmoEncryptionKeyInfoMgr) mgrList.get(0)).getAlEncryptionKeyInfoKEK().isEmpty();
	}

	/** 鍵管理情報にKEKがなければエラー */
	@SuppressWarnings("rawtypes")
	public static void chkKekKey(List mgrList) {
		if (!isKekKey(mgrList)) {
			// Throws, so a missing KEK stops the caller here with ERROR_NODATA.
			createErrorDialog(ERROR_NODATA);
		}
	}

	/** 種別のモデルデータ(全件)の取得要求 */
	public static SJctrGetDirectWrapper createModelDirect(Class<? extends SJmoGetKind_IF> kind) {
		try {
			// The kind is built through its no-argument constructor; the request has no key and an
			// empty search-term list, meaning all records.
			return new SJctrGetDirectWrapper(new SJmoGetDirect(kind.getDeclaredConstructor().newInstance(), null,
					new ArrayList<SJmoSearchTerm_IF>()));
		} catch (ReflectiveOperationException e) {
			// Reflection failures, such as a missing or unreachable constructor, become a message
			// exception with 107001, the same number SJctrError uses as its internal error ID.
			throw new SJcException(e, "107001");
		}
	}

	/** 定期バックアップを実行できるユーザか */
	public static boolean isRegularBackupAuthEnabled(SJctrUserController uc) {
		// True only when the session's role map has role 3 set.
		return uc.getAuthorizeContainer().hasRoles(new short[] { ROLE_SECURITY });
	}

	/** 鍵の自動バックアップ(鍵管理サーバへ)の設定処理 */
	public static SJctrAutoBackupKeysToServerAC createAutoBackupAC(SJctrUserController uc, SJkmsBackupInfo backupInfo) {
		// The info object is changed in place before it goes to the action, so the caller's
		// instance carries these flags afterwards: KMIP mode and user enabled always on, role and
		// license from the user's checks.
		backupInfo.setKmipModeFlg(true);
		backupInfo.setUserEnabled(true);
		backupInfo.setUserRole(isRegularBackupAuthEnabled(uc));
		backupInfo.setBackupLisence(uc.getAuthorizeContainer().getLisenceContainer().checkPP(SJctrLicenseContainer.PPID_ENCRYPTION));
		// The action is tied to the storage system's serial number.
		SJctrAutoBackupKeysToServerAC ac = new SJctrAutoBackupKeysToServerAC(SJcProductUty.getSerialNumber(), backupInfo);
		ac.setGeneralParam(uc);
		return ac;
	}

	/** リストアの後の設定処理(リストアしたバックアップを成功したバックアップとする)を追加する */
	public static void addResotreAC(SJctrWizardWindowDC wizard, SJctrRelatedDispDataObject related) {
		// Restore info is read from the wizard's shared cache under KEY_RESTOREINFO; with none
		// there, no action is added.
		List<?> restoreInfo = wizard.getCache(KEY_RESTOREINFO);
		if (restoreInfo == null || restoreInfo.isEmpty()) {
			return;
		}
		// Only the first entry's UUID is used.
		String uuid = ((SJkmsReferInfo) restoreInfo.get(0)).getUUID();
		wizard.addConfirmData(new SJctrEditEnviromentalSetSucceededBackupAC(true, uuid), related);
	}

	/** 電源オフ時の鍵の削除の設定をストレージへ送る */
	public static void setEncryptionKeyDeletion(SJctrConfiguration conf, String user, String pass, String lockId) {
		SJctrLogUty.info("SJctrEncryptionKeysUtility", "setEncryptionKeyDeletion", "user " + user + " lock " + lockId);
		SJdsSupplierMgr mgr = SJdsSupplierMgr.getSupplierMgr();
		// The request carries one value: 1 when the configuration's isPsOff is true, 0 otherwise.
		SanRequest request = mgr.getAgent().newRequest(FUNC_ID_MNT_UP_ENC_KEY_DEL_PS_OFF);
		try {
			request.putInt(KEY_ENC_KEY_DELETION, conf.isPsOff() ? 1 : 0);
			SanResponse response = mgr.getRmiObjKV().invoke(mgr.getSanData().clone(), request);
			SJctrKeyValueErrorInfo errorInfo = new SJctrKeyValueErrorInfo(response);
			// Any nonzero ErrorCode, including 2 for an error in a list element, is thrown as the
			// error built from MessageId.
			if (errorInfo.getErrorCode() != 0) {
				throw errorInfo.createError().createException();
			}
		} catch (SJcException e) {
			throw e;
		} catch (Exception e) {
			SJctrLogUty.error("SJctrEncryptionKeysUtility", "setEncryptionKeyDeletion", "failed", e);
			throw new SJctrError(SJctrError.INTERNAL_FUNC, SJctrError.INTERNAL_MODULE, SJctrError.INTERNAL_ERROR).createException();
		}
	}

	/**
	 * 定期バックアップの設定を消去し、監査ログを出力する
	 * @param conf 確認データ
	 * @param adtLog 監査ログ
	 * @param taskName タスク名
	 * @param isError エラーによる消去か
	 */
	public static void clearRegularBackupSettings(SJctrEditEnviromentalSetConfirmData conf, SJctrEncryptionAuditLog adtLog,
			String taskName, boolean isError) {
		// A failed save is kept rather than thrown, so the audit record can still be written with
		// Error.
		SJcException error = null;
		try {
			// The three scheduled-backup keys are cleared in this order by saving null; the first
			// failure skips the saves after it.
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_REGULAR_BACKUP, null);
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_REGULAR_BACKUP_TIME, null);
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_REGULAR_BACKUP_USER, null);
		} catch (SJcException e) {
			error = e;
		}
		// Without an audit log the outcome, failure included, is neither recorded nor thrown.
		if (adtLog == null) {
			return;
		}
		adtLog.setPrintData(conf);
		SJcAuditLogApplyElemCon elemCon = adtLog.createElemCon();
		elemCon.setTaskName(taskName);
		elemCon.addDetail("RegularBackup=" + (isError ? "cleared after an error" : "cleared"));
		// Result is Success only when all three saves worked; the error code field then is null,
		// otherwise the failure's message.
		elemCon.setOperationResult(error == null ? "Success" : "Error");
		elemCon.setOperationErrorCode(error == null ? null : error.getMsg());
		SJcLogUty.getAuditLogger().putLog(elemCon);
	}
}
