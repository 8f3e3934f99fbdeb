/*
 * Holds a key UUID string with a getter only; a new instance returns null.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: 暗号化鍵(KEK)の情報。
 */
public class EncryptionKeyInfoKEK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String strKeyUUID;

	public String getStrKeyUUID() {
		return strKeyUUID;
	}
}
