/*
 * Sends data supplier requests to the logged-in RMI objects that SJdsSupplierMgr holds. Calls on
 * RmiObj_Webcon go through getServerInf, which looks up the method by reflection from an
 * SJdsMethodInf. For an exclusive call it first waits for checkGetExec and afterwards calls
 * execGetOff; getDataChangeTable and getDataInf wrap it. newRequest uses the Key-Value object
 * instead. Failures surface as SJdsSupplierException with IDs set by createException or
 * toSupplierException.
 */
package lanvivan.sn2.datasupplier;

import com.hitachi.lanvivan.rmi.SanRemote;
import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanRmiException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;

import lanvivan.serverux.data.SANRmiException;
import lanvivan.serverux.sn.RmiObj_Webcon;
import lanvivan.sn2.model.SJmoUtility;

/**
 * データサプライヤのRMI要求窓口。SJdsSupplierMgr.getAgent()/getAgentOnce()でログイン後に取得する。
 * ログイン済みのRMIオブジェクト(RmiObj_Webcon、Key-ValueのSanRemote)へ要求を送る。
 * エラーはSJdsSupplierException(機能ID・モジュールID・メッセージID)で通知する。
 */
public class SJdsSupplierAgent implements SJdsSupplierConst {

	private final SJdsSupplierMgr m_SupplierMgr;

	public SJdsSupplierAgent() {
		m_SupplierMgr = SJdsSupplierMgr.getSupplierMgr();
	}

	/**
	 * テーブルファイルごとのTBLID(データ変更テーブル)を取得する。
	 * @param alFileName テーブルファイル名のリスト
	 * @return データ変更テーブル
	 * @throws SJdsSupplierException 取得失敗
	 */
	public ArrayList getDataChangeTable(ArrayList alFileName) throws SJdsSupplierException {
		SJdsMethodInf methodInf = new SJdsMethodInf("getDataChangeTable");
		methodInf.setInfo(new Class[]{ArrayList.class}, new Object[]{alFileName}, 0);
		Object objRet = getServerInf(methodInf, false);
		// A null reply or one that is not a list is logged and raised as 201/23/107003.
		if (!(objRet instanceof ArrayList)) {
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsSupplierAgent", "getDataChangeTable", "Invalid result");
			throw createException(SJdsRmiErrorInf.FUNC_ID_SUPPLIER, 23, 107003);
		}
		return (ArrayList) objRet;
	}

	/**
	 * RmiObj_Webconのメソッドを呼び出す。
	 * @param methodInf メソッド情報
	 * @param bExclusive true:他の取得・設定・状態取得と排他して実行する
	 * @return メソッドの戻り値
	 */
	public Object getServerInf(SJdsMethodInf methodInf, boolean bExclusive) {
		RmiObj_Webcon rmiObj = m_SupplierMgr.getRmiObj();
		// Without a logged-in object the call fails with 201/23/107003 before any waiting.
		if (null == rmiObj) {
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsSupplierAgent", "getServerInf", "RmiObj null");
			throw createException(SJdsRmiErrorInf.FUNC_ID_SUPPLIER, 23, 107003);
		}
		if (bExclusive) {
			// The wait comes before the try, so an interrupt while waiting throws without reaching
			// execGetOff.
			waitGetExec();
		}
		try {
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsSupplierAgent", "getServerInf", methodInf.getMethodName() + " Start");
			// getMethod finds only public methods whose declared parameter types equal
			// getParamTypes exactly; a mismatch throws NoSuchMethodException, which the generic
			// catch maps to 107003.
			Method method = RmiObj_Webcon.class.getMethod(methodInf.getMethodName(), methodInf.getParamTypes());
			Object objRet = method.invoke(rmiObj, methodInf.getArgs());
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsSupplierAgent", "getServerInf", methodInf.getMethodName() + " Normal End");
			return objRet;
		} catch (InvocationTargetException e) {
			// Unwraps the exception thrown by the remote method itself, so its type decides the
			// error IDs.
			throw toSupplierException(methodInf.getMethodName(), e.getCause());
		} catch (Exception e) {
			throw toSupplierException(methodInf.getMethodName(), e);
		} finally {
			// Pairs with the wait above and runs after each exclusive call, whether invoke
			// returned or threw.
			if (bExclusive) {
				m_SupplierMgr.execGetOff();
			}
		}
	}

	/**
	 * 入力データ(xxx_IN)に対応する取得・設定を行う。
	 * @param in 入力データ
	 * @param bExclusive true:他の取得・設定・状態取得と排他して実行する
	 * @return 結果(xxx_OUT)
	 */
	public Object getDataInf(Object in, boolean bExclusive) {
		SJdsMethodInf methodInf = new SJdsMethodInf("getData");
		methodInf.setInfo(new Class[]{Object.class}, new Object[]{in}, 0);
		return getServerInf(methodInf, bExclusive);
	}

	/**
	 * Key-Value要求を生成する。
	 * @param strFuncId 機能名
	 */
	public SanRequest newRequest(String strFuncId) {
		SanRemote rmiObjKV = m_SupplierMgr.getRmiObjKV();
		try {
			// Catch order matters: a RemoteException maps to 107015 through toSupplierException,
			// while the Key-Value SanRmiException, a separate type from SANRmiException, gets
			// 107017 directly.
			return rmiObjKV.newRequest(m_SupplierMgr.getSanData(), strFuncId);
		} catch (RemoteException e) {
			throw toSupplierException("newRequest " + strFuncId, e);
		} catch (SanRmiException e) {
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsSupplierAgent", "newRequest", "SanRmiException", e);
			throw createException(SJdsRmiErrorInf.FUNC_ID_SUPPLIER, 23, 107017);
		} catch (Exception e) {
			// Anything else, such as a NullPointerException from a missing Key-Value object, ends
			// as 107003 unless it is an SJdsSupplierException or a SANRmiException.
			throw toSupplierException("newRequest " + strFuncId, e);
		}
	}

	/**
	 * 取得の実行が可能になるまで待つ。
	 */
	private void waitGetExec() {
		// Polls checkGetExec every 100 ms with no time limit; an interrupt ends the wait with
		// 201/23/107003.
		while (!m_SupplierMgr.checkGetExec()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw createException(SJdsRmiErrorInf.FUNC_ID_SUPPLIER, 23, 107003);
			}
		}
	}

	/**
	 * RMI呼び出しの例外をSJdsSupplierExceptionに変換する。
	 */
	private SJdsSupplierException toSupplierException(String strMethod, Throwable th) {
		SJdsRmiErrorInf errInf = new SJdsRmiErrorInf();
		// An SJdsSupplierException passes through unchanged and unlogged, so its own IDs are kept.
		// A SANRmiException keeps its old code and detail, a RemoteException gives 107015 and
		// anything else gives 107003, all under function 201.
		if (th instanceof SJdsSupplierException) {
			return (SJdsSupplierException) th;
		} else if (th instanceof SANRmiException) {
			errInf.setInformationFromOldCode(((SANRmiException) th).nErrCode, ((SANRmiException) th).nErrData);
		} else if (th instanceof RemoteException) {
			errInf.setInformation(SJdsRmiErrorInf.FUNC_ID_SUPPLIER, 23, 107015);
		} else {
			errInf.setInformation(SJdsRmiErrorInf.FUNC_ID_SUPPLIER, 23, 107003);
		}
		SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsSupplierAgent", strMethod,
				"FuncID=" + errInf.getFuncID() + " ModuleID=" + errInf.getModuleID() + " MsgID=" + errInf.getMsgID(), th);
		return createException(errInf.getFuncID(), errInf.getModuleID(), errInf.getMsgID());
	}

	private SJdsSupplierException createException(int iFuncID, int iModuleID, int iMsgID) {
		SJdsSupplierException supExp = new SJdsSupplierException();
		// The exception is returned, not thrown, so callers write throw createException(...).
		SJmoUtility.setException(supExp, iFuncID, iModuleID, iMsgID);
		return supExp;
	}
}
