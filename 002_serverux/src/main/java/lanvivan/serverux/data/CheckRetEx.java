/*
 * Immutable license check result: both values are fixed in the constructor and only read
 * afterwards, and it is Serializable so it can be returned as an RCobj_interface_CheckRet.
 */
package lanvivan.serverux.data;

import java.io.Serializable;

import lanvivan.common.RCobj_interface_CheckRet;

/**
 * ライセンスチェック(RmiControlObj.checkLicenseSx)の結果。
 * ログイン後に使用するRMIオブジェクトのバインド名とOEM種別を持つ。
 */
public class CheckRetEx implements RCobj_interface_CheckRet, Serializable {
	private static final long serialVersionUID = 1L;

	private final String strLocalRegBindName;
	private final int nOEMTYPE;

	public CheckRetEx(String strLocalRegBindName, int nOEMTYPE) {
		this.strLocalRegBindName = strLocalRegBindName;
		this.nOEMTYPE = nOEMTYPE;
	}

	public String getStrLocalRegBindName() {
		return strLocalRegBindName;
	}

	@Override
	public int getNOEMTYPE() {
		return nOEMTYPE;
	}
}
