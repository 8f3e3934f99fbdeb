/*
 * Result holding a DKCSystemOptionEx with a getter only; a new instance returns null.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: システムオプション取得の結果。
 */
public class DKCgetSystemOptionEx_OUT implements Serializable {
	private static final long serialVersionUID = 1L;

	private DKCSystemOptionEx sysOpt;

	public DKCSystemOptionEx getSysOpt() {
		return sysOpt;
	}
}
