/*
 * Writes the confirmed key management server settings into the local configuration through
 * SJkmsConfigUty, then writes one audit-log entry for the whole save. setWizardSetData must be
 * called before applyStart, which reads the primary configuration without a null check. setAdtLog
 * is optional; if it is left null, no audit entry is written. getSetList contributes no request
 * objects, so the saving is done in applyStart.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

import java.util.ArrayList;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogApplyElemCon;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLog;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;
import lanvivan.sn2.datasupplier.SJdsSupplierAgent;
import lanvivan.sn2.kms.util.SJkmsConfigUty;

/**
 * 設定処理: 鍵管理サーバの設定(種別、プライマリ/セカンダリのホストとポート、タイムアウト、リトライ、証明書)を
 * 保存し、監査ログを出力する。設定はこのサーバのもので、ストレージへは送らない。
 */
public class SJctrEditEnviromentalSetAC extends SJctrApplyController {
	private static final long serialVersionUID = 1L;
	private SJctrEditEnviromentalSetConfirmData confirmData;
	private SJctrEncryptionAuditLog adtLog;

	public void setWizardSetData(SJctrEditEnviromentalSetConfirmData confirmData) {
		this.confirmData = confirmData;
	}

	public void setAdtLog(SJctrEncryptionAuditLog adtLog) {
		this.adtLog = adtLog;
	}

	@Override
	public ArrayList<?> getSetList() {
		return new ArrayList<Object>();
	}

	@Override
	protected void applyStart(SJdsSupplierAgent supplier) {
		SJcException error = null;
		try {
			SJctrConfiguration prim = confirmData.getPrimConfig();
			// The type is KMIP when the primary is enabled and NOTHING otherwise; the remaining
			// primary keys are saved in both cases.
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_TYPE, prim.getEnabled() ? SJkmsConfigUty.TYPE_KMIP : SJkmsConfigUty.TYPE_NOTHING);
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_PRIMARY_HOST, prim.getHostName());
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_PRIMARY_PORT, String.valueOf(prim.getPort()));
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_TIMEOUT, String.valueOf(prim.getTimeout()));
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_RETRY_INTERVAL, String.valueOf(prim.getRetryInterval()));
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_RETRY_TIMES, String.valueOf(prim.getRetryTimes()));
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_CLIENT_CERT, prim.getClientCertificate());
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_CLIENT_CERT_PASSWORD, prim.getClientCertificatePassword());
			SJkmsConfigUty.save(SJkmsConfigUty.KEY_ROOT_CERT, prim.getRootCertificate());
			// Secondary values are written only when a second configuration exists; a disabled
			// secondary saves a null host but still saves its port.
			if (confirmData.getConfList().size() > 1) {
				SJctrConfiguration second = confirmData.getConfList().get(1);
				SJkmsConfigUty.save(SJkmsConfigUty.KEY_SECONDARY_HOST, second.getEnabled() ? second.getHostName() : null);
				SJkmsConfigUty.save(SJkmsConfigUty.KEY_SECONDARY_PORT, String.valueOf(second.getPort()));
			}
		} catch (SJcException e) {
			// A failed save skips the saves after it, and the earlier saves stay written. The
			// error is set on the controller and also passed to the audit entry below.
			error = e;
			setError(SJctrError.parseError(e));
		}
		// The entry is written after success and after failure, with the result Success or Error
		// and the exception message as the error code.
		if (adtLog != null) {
			adtLog.setPrintData(confirmData);
			SJcAuditLogApplyElemCon elemCon = adtLog.createElemCon();
			elemCon.setTaskName(getTaskName());
			elemCon.setOperationResult(error == null ? "Success" : "Error");
			elemCon.setOperationErrorCode(error == null ? null : error.getMsg());
			SJcLogUty.getAuditLogger().putLog(elemCon);
		}
	}
}
