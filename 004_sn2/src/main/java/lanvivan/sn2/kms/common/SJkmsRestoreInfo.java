/*
 * Backup read back from the key server, fixed at construction as password bytes and key bytes.
 */
package lanvivan.sn2.kms.common;

import java.io.Serializable;

/**
 * 鍵管理サーバから読んだバックアップ(鍵データとパスワード)
 */
public class SJkmsRestoreInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private byte[] backupDataPASSWD;
	private byte[] backupDataDEK;

	/**
	 * The password comes first, then the key data; both arrays are kept by reference.
	 */
	public SJkmsRestoreInfo(byte[] passwd, byte[] dek) {
		this.backupDataPASSWD = passwd;
		this.backupDataDEK = dek;
	}

	public byte[] getBackupDataPASSWD() {
		return backupDataPASSWD;
	}

	public byte[] getBackupDataDEK() {
		return backupDataDEK;
	}
}
