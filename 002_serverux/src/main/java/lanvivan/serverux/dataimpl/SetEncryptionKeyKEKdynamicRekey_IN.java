/*
 * Input holding a key UUID and key bytes, both set through setters; the byte array is stored as
 * given, not copied.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: KEK再作成(鍵管理サーバ連携)の入力。
 */
public class SetEncryptionKeyKEKdynamicRekey_IN implements Serializable {
	private static final long serialVersionUID = 1L;

	private String strUUID;
	private byte[] byKEKdynamic;

	public void setStrUUID(String strUUID) {
		this.strUUID = strUUID;
	}

	public void setByKEKdynamic(byte[] byKEKdynamic) {
		this.byKEKdynamic = byKEKdynamic;
	}
}
