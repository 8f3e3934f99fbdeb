/*
 * One backup as listed by the key server. It is exposed through SJkmsKeyInfoInterface so the
 * restore table can show its UUID, date and comment; the regular-backup flag is outside that
 * interface.
 */
package lanvivan.sn2.kms.common;

import java.io.Serializable;
import java.util.Date;

import lanvivan.sn2.kms.common.inf.SJkmsKeyInfoInterface;

/**
 * 鍵管理サーバ上のバックアップの情報(一覧の1件)
 */
public class SJkmsReferInfo implements SJkmsKeyInfoInterface, Serializable {
	private static final long serialVersionUID = 1L;
	private String UUID = "";
	private String backupComment = "";
	/**
	 * Null until set, and the restore table's date column then yields null.
	 */
	private Date backupDate = null;
	/** 定期バックアップか */
	private boolean regularBackup = false;

	@Override
	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uuid) {
		this.UUID = uuid;
	}

	@Override
	public String getBackupComment() {
		return backupComment;
	}

	public void setBackupComment(String comment) {
		this.backupComment = comment;
	}

	@Override
	public Date getBackupDate() {
		return backupDate;
	}

	public void setBackupDate(Date date) {
		this.backupDate = date;
	}

	public boolean isRegularBackup() {
		return regularBackup;
	}

	public void setRegularBackup(boolean regular) {
		this.regularBackup = regular;
	}
}
