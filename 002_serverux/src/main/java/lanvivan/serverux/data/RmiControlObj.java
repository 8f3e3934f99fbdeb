package lanvivan.serverux.data;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lanvivan.common.RCobj_interface_CheckRet;

/**
 * RMIサーバの制御オブジェクト。バインド名はSANreadStorageManagementServerの応答
 * (RmiControlObjBindName)で通知される。
 */
public interface RmiControlObj extends Remote {

	/**
	 * ライセンスチェック。
	 * @param strUser ユーザ名
	 * @param strPass パスワード
	 * @param iVender 呼び出し元のベンダID
	 * @param strOwnUrl 呼び出し元URL
	 * @param strOption 予備
	 * @return チェック結果(CheckRetEx)
	 * @throws SANRmiException ライセンスが無い場合など
	 */
	RCobj_interface_CheckRet checkLicenseSx(String strUser, String strPass, int iVender, String strOwnUrl, String strOption)
			throws RemoteException, SANRmiException;
}
