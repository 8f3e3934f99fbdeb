/*
 * Input wrapper holding one RMCPsetAllLockVols set through a setter; the caller's object is
 * stored, not copied.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: クォーラムディスク設定の入力。
 */
public class RJiHASetQuorumDisk_IN implements Serializable {
	private static final long serialVersionUID = 1L;

	private RMCPsetAllLockVols pairParam;

	public void setPairParam(RMCPsetAllLockVols pairParam) {
		this.pairParam = pairParam;
	}
}
