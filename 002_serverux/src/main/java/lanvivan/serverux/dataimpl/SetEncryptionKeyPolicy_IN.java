/*
 * Input holding one integer key generation setting, set through its setter; a new instance holds
 * zero.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: 暗号化鍵生成ポリシー設定の入力。
 */
public class SetEncryptionKeyPolicy_IN implements Serializable {
	private static final long serialVersionUID = 1L;

	private int iEncKeyGenerationInfo;

	public void setIEncKeyGenerationInfo(int iEncKeyGenerationInfo) {
		this.iEncKeyGenerationInfo = iEncKeyGenerationInfo;
	}
}
