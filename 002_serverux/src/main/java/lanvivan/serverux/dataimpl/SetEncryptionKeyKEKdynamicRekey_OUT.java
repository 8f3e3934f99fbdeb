/*
 * Result holding a result code, a UUID and hash bytes, all read through getters; the hash getter
 * returns the array itself.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: KEK再作成(鍵管理サーバ連携)の結果。
 */
public class SetEncryptionKeyKEKdynamicRekey_OUT implements Serializable {
	private static final long serialVersionUID = 1L;

	private int iResult;
	private String strUUID;
	private byte[] byHash;

	public int getIResult() {
		return iResult;
	}

	public String getStrUUID() {
		return strUUID;
	}

	public byte[] getByHash() {
		return byHash;
	}
}
