/*
 * Result holding backup key bytes; the getter returns the array itself, not a copy.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: 暗号化鍵バックアップの結果。
 */
public class SetEncryptionKeyBackup_OUT implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte[] byKeyData;

	public byte[] getByKeyData() {
		return byKeyData;
	}
}
