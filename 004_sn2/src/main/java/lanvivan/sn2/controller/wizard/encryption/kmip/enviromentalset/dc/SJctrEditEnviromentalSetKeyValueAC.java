/*
 * Base for apply steps that each send exactly one Key-Value request. Subclasses supply the
 * function ID and may add parameters, and getSetList wraps the request in a one-element list.
 * setApplyResult reads the response's error info and records any failure on the controller. On any
 * error it clears the regular-backup settings when confirm data is present.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

import java.util.ArrayList;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanResponse;

import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrKeyValueErrorInfo;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLog;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;

/**
 * 暗号化環境の設定変更で、1件のKey-Value要求を送る設定処理の基底。
 * 応答の ErrorInfo がエラーなら、そのエラーを設定し、定期バックアップの設定を消去する。
 */
public abstract class SJctrEditEnviromentalSetKeyValueAC extends SJctrApplyController {
	private static final long serialVersionUID = 1L;

	protected SJctrEditEnviromentalSetConfirmData confirmData;
	protected SJctrEncryptionAuditLog clearRegBkSettingsAdt;

	/** Key-Valueの機能ID */
	protected abstract String getFunctionId();

	/** 要求のパラメータを設定する(既定はなし) */
	protected void putParameter(SanRequest request) throws SanDataException {
	}

	public void setWizardSetData(SJctrEditEnviromentalSetConfirmData confirmData) {
		this.confirmData = confirmData;
	}

	public void setClearRegBkSettingAdtLog(SJctrEncryptionAuditLog adtLog) {
		this.clearRegBkSettingsAdt = adtLog;
	}

	public void setAdtLog(SJctrEncryptionAuditLog adtLog) {
		// This and setClearRegBkSettingAdtLog set the same field, so the last call wins.
		this.clearRegBkSettingsAdt = adtLog;
	}

	@Override
	public ArrayList<?> getSetList() {
		SanRequest request = newRequest(getFunctionId());
		try {
			putParameter(request);
		} catch (SanDataException e) {
			SJctrLogUty.error(getClass().getSimpleName(), "getSetList", "Failed to build " + getFunctionId(), e);
			SJctrEncryptionKeysUtility.createErrorDialog(SJctrError.INTERNAL_ERROR);
		}
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(request);
		return list;
	}

	@Override
	public int getLeadTime() {
		return 10;
	}

	@Override
	protected void setApplyResult(Object resultObject) {
		super.setApplyResult(resultObject);
		// Non-SanResponse results skip parsing, but the check below still runs, so any error
		// already recorded on the controller also triggers clearing.
		if (resultObject instanceof SanResponse) {
			try {
				SJctrKeyValueErrorInfo errorInfo = new SJctrKeyValueErrorInfo((SanResponse) resultObject);
				// A nonzero code in the response becomes the controller's error; an unreadable
				// response becomes an internal error.
				if (errorInfo.getErrorCode() != 0) {
					setError(errorInfo.createError());
				}
			} catch (SanDataException ex) {
				setError(new SJctrError(SJctrError.INTERNAL_FUNC, SJctrError.INTERNAL_MODULE, SJctrError.INTERNAL_ERROR));
				SJctrLogUty.error(getClass().getSimpleName(), "setApplyResult", "Failed to read the response", ex);
			}
		}
		// Clearing needs confirmData, so without setWizardSetData nothing is cleared even on
		// failure.
		if (getError().getError() != 0 && confirmData != null) {
			SJctrEncryptionKeysUtility.clearRegularBackupSettings(confirmData, clearRegBkSettingsAdt, getTaskName(), true);
		}
	}
}
