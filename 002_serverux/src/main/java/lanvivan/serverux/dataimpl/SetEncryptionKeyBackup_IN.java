/*
 * Input holding the backup password, set through its setter; a new instance holds null.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: 暗号化鍵バックアップの入力。
 */
public class SetEncryptionKeyBackup_IN implements Serializable {
	private static final long serialVersionUID = 1L;

	private String strPassword;

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}
}
