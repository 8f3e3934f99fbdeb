/*
 * Result holding one integer result code, read through its getter; zero on a new instance.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: 暗号化鍵生成ポリシー設定の結果。
 */
public class SetEncryptionKeyPolicy_OUT implements Serializable {
	private static final long serialVersionUID = 1L;

	private int iResult;

	public int getIResult() {
		return iResult;
	}
}
