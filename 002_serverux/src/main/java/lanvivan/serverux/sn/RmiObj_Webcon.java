package lanvivan.serverux.sn;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

import lanvivan.serverux.data.SANRmiException;
import lanvivan.serverux.dataimpl.DISKgetDKCDKUStatusInfo;

/**
 * Webコンソール用RMIオブジェクト。ライセンスチェックの結果(CheckRetEx)が示すバインド名で
 * 取得する。
 */
public interface RmiObj_Webcon extends Remote {

	/**
	 * 接続を監視対象に登録/解除する。
	 * @return 接続中の利用者数
	 */
	int useMonitor(boolean bUse) throws RemoteException, SANRmiException;

	/**
	 * DKC/DKUの状態を取得する。
	 */
	DISKgetDKCDKUStatusInfo getDKCDKUStatusInfo() throws RemoteException, SANRmiException;

	/**
	 * テーブルファイルごとのTBLID(データ変更テーブル)を取得する。
	 * @param alFileName テーブルファイル名のリスト
	 */
	ArrayList getDataChangeTable(ArrayList alFileName) throws RemoteException, SANRmiException;

	/**
	 * 共通情報(定数情報など)を取得する。
	 * @param in 入力データ(RJiAllConstInfo_INなど)
	 */
	Object getCmnData(Object in) throws RemoteException, SANRmiException;

	/**
	 * 入力データ(xxx_IN)に対応する取得または設定を行い、結果(xxx_OUT)を返す。
	 */
	Object getData(Object in) throws RemoteException, SANRmiException;

	/**
	 * ログオフする。
	 */
	void logOff() throws RemoteException;
}
