/*
 * Serializable record of one quorum disk setting, filled through five setters and offering no
 * getters; implementing Robj_interface_RJiHAsetQuorumDisk lets it go into the pairParam array of
 * RMCPsetAllLockVols.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

import lanvivan.common.Robj_interface_RJiHAsetQuorumDisk;

/**
 * RMIデータ: クォーラムディスク1件の設定(クラスID 0x08120001)。
 */
public class RJiHASetQuorumDisk implements Robj_interface_RJiHAsetQuorumDisk, Serializable {
	private static final long serialVersionUID = 1L;

	private int iID;
	private int iLDEV;
	private int iQuorumLessFlag;
	private String strPairSN;
	private int iPairModel;

	public void setID(int iID) {
		this.iID = iID;
	}

	public void setLDEV(int iLDEV) {
		this.iLDEV = iLDEV;
	}

	public void setQuorumLessFlag(int iQuorumLessFlag) {
		this.iQuorumLessFlag = iQuorumLessFlag;
	}

	public void setPairSN(String strPairSN) {
		this.strPairSN = strPairSN;
	}

	public void setPairModel(int iPairModel) {
		this.iPairModel = iPairModel;
	}
}
