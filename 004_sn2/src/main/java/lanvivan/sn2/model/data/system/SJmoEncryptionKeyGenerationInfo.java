/*
 * Wraps the single generation-method value read from EncryptionKeyGeneration; it stays 0 until the
 * parser sets it.
 */
package lanvivan.sn2.model.data.system;

import java.io.Serializable;

/**
 * 暗号鍵の生成方式(0:未設定、1,2:キーローテーション、3以上:鍵管理サーバ)
 */
public class SJmoEncryptionKeyGenerationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int iEncKeyGenerationInfo = 0;

	public int getIEncKeyGenerationInfo() { return iEncKeyGenerationInfo; }
	public void setIEncKeyGenerationInfo(int v) { iEncKeyGenerationInfo = v; }
}
