/*
 * Key created or registered on the key server: its UUID, key data and hash, with empty strings and
 * a null array until they are set.
 */
package lanvivan.sn2.kms.common;

import java.io.Serializable;

/**
 * 鍵管理サーバで作成(登録)した鍵の情報
 */
public class SJkmsCreateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String UUID = "";
	/** 鍵のデータ */
	private byte[] createDataDEK = null;
	/** 鍵のハッシュ */
	private String HASH = "";

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uuid) {
		this.UUID = uuid;
	}

	public byte[] getCreateDataDEK() {
		return createDataDEK;
	}

	/**
	 * Stores the caller's array itself, not a copy.
	 */
	public void setCreateDataDEK(byte[] data) {
		this.createDataDEK = data;
	}

	public String getHASH() {
		return HASH;
	}

	public void setHASH(String hash) {
		this.HASH = hash;
	}
}
