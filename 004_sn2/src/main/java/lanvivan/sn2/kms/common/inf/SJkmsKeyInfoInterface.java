package lanvivan.sn2.kms.common.inf;

import java.util.Date;

/**
 * 鍵管理サーバ上の鍵(バックアップ)の情報
 */
public interface SJkmsKeyInfoInterface {
	/** 鍵管理サーバ上の一意ID */
	String getUUID();

	/** バックアップ日時(なければnull) */
	Date getBackupDate();

	/** バックアップのコメント */
	String getBackupComment();
}
