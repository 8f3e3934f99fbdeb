/*
 * Adds a key kind and a UUID, both read from a Keks element, to EncryptionKeyInfoKEK. It overrides
 * getStrKeyUUID to return its own UUID field, which starts empty.
 */
package lanvivan.sn2.model.data.system;

import lanvivan.serverux.dataimpl.EncryptionKeyInfoKEK;

/**
 * 鍵暗号化鍵(KEK)の情報: 種別(3:鍵管理サーバのKEK)とUUID
 */
public class SJmoEncryptionKeyInfoKEK extends EncryptionKeyInfoKEK {
	private static final long serialVersionUID = 1L;
	private int iKeyKind = 0;
	private String strKeyUUID = "";

	public int getIKeyKind() { return iKeyKind; }
	public void setIKeyKind(int v) { iKeyKind = v; }
	@Override
	public String getStrKeyUUID() { return strKeyUUID; }
	public void setStrKeyUUID(String v) { strKeyUUID = v; }
}
