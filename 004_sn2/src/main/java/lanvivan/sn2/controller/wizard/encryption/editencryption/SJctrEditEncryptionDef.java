package lanvivan.sn2.controller.wizard.encryption.editencryption;

/**
 * 暗号化の設定変更の定義
 */
public interface SJctrEditEncryptionDef {
	/** 暗号化の移行中状態: 移行中 */
	public static final int ENCRYPTION_TRASITIONING = 1;
	/** 暗号化の移行中状態: 移行していない */
	public static final int ENCRYPTION_NOT_TRASITIONING = 0;
}
