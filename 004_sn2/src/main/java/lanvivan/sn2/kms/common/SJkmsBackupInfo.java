/*
 * Backup request and result for the key server. It extends SJkmsReferInfo, so it also carries the
 * UUID, comment, date and regular flag of a listed backup. Flags default to false, the byte arrays
 * to null and the task name to empty.
 */
package lanvivan.sn2.kms.common;

/**
 * 鍵管理サーバへのバックアップの情報(要求と結果)。<br>
 * 要求の条件(KMIPモード、ユーザ、ロール、ライセンス)と、バックアップするデータ(鍵データ、パスワード)を持つ。
 */
public class SJkmsBackupInfo extends SJkmsReferInfo {
	private static final long serialVersionUID = 1L;
	private boolean kmipModeFlg = false;
	/** バックアップを実行するユーザが有効か */
	private boolean backupUserEnabledFlg = false;
	private boolean userRole = false;
	private boolean backupLisence = false;
	/** 装置の鍵データ */
	private byte[] backupDataDEK = null;
	/** 鍵データのパスワード */
	private byte[] backupDataPASSWD = null;
	/**
	 * Starts as an empty string, not null.
	 */
	private String backuptaskName = "";

	public boolean getKmipModeFlg() {
		return kmipModeFlg;
	}

	public void setKmipModeFlg(boolean flg) {
		this.kmipModeFlg = flg;
	}

	/** バックアップを実行するユーザが有効か(getBackupUserEnabledFlgで読む) */
	public void setUserEnabled(boolean enabled) {
		this.backupUserEnabledFlg = enabled;
	}

	public boolean getBackupUserEnabledFlg() {
		return backupUserEnabledFlg;
	}

	public boolean getUserRole() {
		return userRole;
	}

	public void setUserRole(boolean role) {
		this.userRole = role;
	}

	public boolean getBackupLisence() {
		return backupLisence;
	}

	public void setBackupLisence(boolean lisence) {
		this.backupLisence = lisence;
	}

	public byte[] getBackupDataDEK() {
		return backupDataDEK;
	}

	/**
	 * The array is stored by reference, so later changes the caller makes to it show here.
	 */
	public void setBackupDataDEK(byte[] data) {
		this.backupDataDEK = data;
	}

	public byte[] getBackupDataPASSWD() {
		return backupDataPASSWD;
	}

	/**
	 * Also stored by reference, so the caller keeps sharing the password bytes.
	 */
	public void setBackupDataPASSWD(byte[] passwd) {
		this.backupDataPASSWD = passwd;
	}

	public String getBackuptaskName() {
		return backuptaskName;
	}

	public void setBackuptaskName(String name) {
		this.backuptaskName = name;
	}
}
