/*
 * Sends the primary configuration's new key generation policy to the device as a one-element
 * SetEncryptionKeyPolicy_IN list and handles the SetEncryptionKeyPolicy_OUT reply. A nonzero
 * result becomes the error (30, 5, result) and ends the handling. On success, if the old policy
 * was above 2, the new one is 2 or less and an old KEK is known, the old KEK is deleted from the
 * key management server and a delete audit entry is written. If the deletion fails, the error is
 * set and the regular-backup settings are cleared. setWizardSetData must be called before
 * getSetList.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

import java.util.ArrayList;

import lanvivan.serverux.dataimpl.SetEncryptionKeyPolicy_IN;
import lanvivan.serverux.dataimpl.SetEncryptionKeyPolicy_OUT;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLogElementContainerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrCreateKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrDeleteKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrKekAuditLogData;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrRegistKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.createkeys.SJctrCreateKeysOnServerAuditLog;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;
import lanvivan.sn2.kms.common.SJkmsCreateInfo;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;

/**
 * 設定処理: 暗号鍵の生成方式(ポリシー)を装置へ設定する(SetEncryptionKeyPolicy_IN)。
 * 鍵管理サーバの方式(3以上)から外れた場合は、設定の成功の後に旧KEKを鍵管理サーバから削除する。
 */
public class SJctrEditEnviromentalSetPolicyAC extends SJctrApplyController {
	private static final long serialVersionUID = 1L;
	private final String productNum;
	private SJctrEditEnviromentalSetConfirmData confirmData;
	private SJctrCreateKekAuditLog creAdt;
	private SJctrDeleteKekAuditLog delAdt;
	private SJctrRegistKekAuditLog regAdt;
	private SJctrCreateKeysOnServerAuditLog createKeysAdt;
	private SJctrEncryptionAuditLog clearRegBkSettingsAdt;

	public SJctrEditEnviromentalSetPolicyAC(String productNum) {
		this.productNum = productNum;
	}

	public void setWizardSetData(SJctrEditEnviromentalSetConfirmData confirmData) {
		this.confirmData = confirmData;
	}

	public void setAdtLog(SJctrCreateKekAuditLog creAdt, SJctrDeleteKekAuditLog delAdt, SJctrRegistKekAuditLog regAdt,
			SJctrCreateKeysOnServerAuditLog createKeysAdt) {
		this.creAdt = creAdt;
		this.delAdt = delAdt;
		this.regAdt = regAdt;
		this.createKeysAdt = createKeysAdt;
	}

	public void setClearRegBkSettingAdtLog(SJctrEncryptionAuditLog adtLog) {
		this.clearRegBkSettingsAdt = adtLog;
	}

	public String getProductNum() {
		return productNum;
	}

	@Override
	public ArrayList<?> getSetList() {
		SetEncryptionKeyPolicy_IN policy = new SetEncryptionKeyPolicy_IN();
		policy.setIEncKeyGenerationInfo(confirmData.getPrimConfig().getPolicyInf().getIEncKeyGenerationInfo());
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(policy);
		return list;
	}

	@Override
	public int getLeadTime() {
		return 30;
	}

	@Override
	protected void setApplyResult(Object resultObject) {
		super.setApplyResult(resultObject);
		// Any other result type, including null, leaves the outcome to the parent and skips the
		// KEK handling.
		if (!(resultObject instanceof SetEncryptionKeyPolicy_OUT)) {
			return;
		}
		int result = ((SetEncryptionKeyPolicy_OUT) resultObject).getIResult();
		if (result != 0) {
			setError(30, 5, result);
			return;
		}
		SJctrConfiguration conf = confirmData.getPrimConfig();
		// Example: an old policy of 3 and a new one of 0 with a stored old KEK deletes it; old 3
		// and new 3, or old 2 and new 0, keep it.
		if (conf.getOldPolicy().getIEncKeyGenerationInfo() > 2 && conf.getPolicyInf().getIEncKeyGenerationInfo() <= 2
				&& conf.getOldKEKInfo() != null) {
			String uuid = conf.getOldKEKInfo().getStrKeyUUID();
			// The info is filled with the UUID first so that a failed deletion still logs which
			// key was targeted.
			SJkmsCreateInfo info = new SJkmsCreateInfo();
			info.setUUID(uuid);
			try {
				// On success the returned info replaces the filled one for the audit entry.
				info = SJkmsCommunicationUty.deleteKEKDynamic(uuid);
				createAuditLog(info, null, delAdt);
			} catch (SJkmsCommunicationException ex) {
				createAuditLog(info, ex.getMsg(), delAdt);
				// Backup settings are cleared only when the deletion fails; by then the device has
				// already accepted the policy.
				SJctrEncryptionKeysUtility.clearRegularBackupSettings(confirmData, clearRegBkSettingsAdt, getTaskName(), true);
			}
		}
	}

	/** KEKの監査ログ(msgがnullなら成功) */
	private void createAuditLog(SJkmsCreateInfo info, SJcMessage msg, SJctrEncryptionAuditLog adtLog) {
		// With no audit log this returns at once, so the message is neither logged nor turned into
		// the controller's error.
		if (adtLog == null) {
			return;
		}
		SJctrKekAuditLogData adtData = new SJctrKekAuditLogData();
		adtData.setCreateInf(info);
		adtData.setMessage(msg);
		adtLog.setPrintData(adtData);
		SJcAuditLogElementContainerInterface elemCon = adtLog.createElemCon();
		elemCon.setTaskName(getTaskName());
		elemCon.setOperationResult(msg == null ? "Success" : "Error");
		elemCon.setOperationErrorCode(msg);
		if (msg != null) {
			setError(SJctrEncryptionKeysUtility.createError(msg));
		}
		SJcLogUty.getAuditLogger().putLog(elemCon);
	}
}
