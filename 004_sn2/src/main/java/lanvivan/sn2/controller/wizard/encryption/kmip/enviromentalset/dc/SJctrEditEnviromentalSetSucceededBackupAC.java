/*
 * Sends one Key-Value request whose function ID and parameter keys come from
 * SJmoKeyValueDefine_IF. The flag and UUID given to the constructor are final. They are put into
 * the request as a boolean and a string when the base class builds it in getSetList.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.rmi.SanRequest;

import lanvivan.sn2.model.inf.SJmoKeyValueDefine_IF;

/**
 * 設定処理: 鍵のバックアップの成功フラグとそのバックアップのUUIDを装置へ設定する
 * (Key-Value MNTupdateBackupSuccessFlagOfEncryptionKey)
 */
public class SJctrEditEnviromentalSetSucceededBackupAC extends SJctrEditEnviromentalSetKeyValueAC implements SJmoKeyValueDefine_IF {
	private static final long serialVersionUID = 1L;
	private final boolean succeeded;
	private final String uuid;

	public SJctrEditEnviromentalSetSucceededBackupAC(boolean succeeded, String uuid) {
		this.succeeded = succeeded;
		this.uuid = uuid;
	}

	@Override
	protected String getFunctionId() {
		return FUNC_ID_MNT_UP_BK_SUCCESS_FLG_ENC;
	}

	@Override
	protected void putParameter(SanRequest request) throws SanDataException {
		request.putBoolean(KEY_BK_SUCCESS_FLG, succeeded);
		request.putString(KEY_BACKUP_UUID, uuid);
	}
}
