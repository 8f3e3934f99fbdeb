/*
 * Input for a key restore holding a password, key bytes and a force flag, each set through its own
 * setter; the flag defaults to false and the array is stored uncopied.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: 暗号化鍵リストアの入力。
 */
public class SetEncryptionKeyRestore implements Serializable {
	private static final long serialVersionUID = 1L;

	private String strPassword;
	private byte[] byKeyData;
	private boolean bForceRestoreFlag;

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public void setByKeyData(byte[] byKeyData) {
		this.byKeyData = byKeyData;
	}

	public void setBForceRestoreFlag(boolean bForceRestoreFlag) {
		this.bForceRestoreFlag = bForceRestoreFlag;
	}
}
