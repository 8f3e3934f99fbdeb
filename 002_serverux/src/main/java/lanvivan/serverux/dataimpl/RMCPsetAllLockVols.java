/*
 * Holds an operation code and an array of quorum disk settings, both set through setters; the
 * array is stored as given, so later changes to it show through.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

import lanvivan.common.Robj_interface_RJiHAsetQuorumDisk;

/**
 * RMIデータ: ロックボリューム(クォーラムディスク)一括設定。
 */
public class RMCPsetAllLockVols implements Serializable {
	private static final long serialVersionUID = 1L;

	private int iOperation;
	private Robj_interface_RJiHAsetQuorumDisk[] pairParam;

	public void setOperation(int iOperation) {
		this.iOperation = iOperation;
	}

	public void setPairParam(Robj_interface_RJiHAsetQuorumDisk[] pairParam) {
		this.pairParam = pairParam;
	}
}
