/*
 * Holds a function, module and message ID triple used to build supplier exceptions;
 * SJdsSupplierAgent fills one per failed call and reads it back through the getters.
 */
package lanvivan.sn2.datasupplier;

/**
 * RMI通信エラー情報(機能ID・モジュールID・メッセージID)。0/0/0は正常を表す。
 */
public class SJdsRmiErrorInf implements SJdsSupplierConst {

	/** データサプライヤの機能ID */
	static final int FUNC_ID_SUPPLIER = 201;

	private int m_iFuncID = 0;
	private int m_iModuleID = 0;
	private int m_iMsgID = 0;

	public SJdsRmiErrorInf() {
	}

	/**
	 * エラー情報を初期化(正常)にする。
	 */
	public void delInformation() {
		setInformation(0, 0, 0);
	}

	public void setInformation(int iFuncID, int iModuleID, int iMsgID) {
		m_iFuncID = iFuncID;
		m_iModuleID = iModuleID;
		m_iMsgID = iMsgID;
	}

	/**
	 * RMIサーバの旧形式エラー(SANRmiExceptionのnErrCode,nErrData)をコンポーネントのエラーに変換する。
	 * エラーコードがモジュールID、詳細がメッセージIDとなる(例: タイムアウト 1,4011)。
	 * @param iErrCode 旧形式エラーコード
	 * @param iErrData 旧形式エラー詳細
	 */
	public void setInformationFromOldCode(int iErrCode, int iErrData) {
		// Every converted old error gets function ID 201; for example, code 5 with detail 9
		// becomes 201/5/9.
		setInformation(FUNC_ID_SUPPLIER, iErrCode, iErrData);
	}

	public int getFuncID() {
		return m_iFuncID;
	}

	public int getModuleID() {
		return m_iModuleID;
	}

	public int getMsgID() {
		return m_iMsgID;
	}
}
