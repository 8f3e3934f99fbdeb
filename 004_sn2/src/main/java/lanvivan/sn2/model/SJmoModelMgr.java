/*
 * A single shared entry point through which model code reads data kinds from storage. getData
 * waits for the data supplier's login, then clones its SanData parameters and sets the ModelKV
 * flag. It sends the kind's function ID over the supplier's key-value remote object and lets the
 * kind parse any response that reports no error. Response error codes, remote failures, data
 * failures and any other failure all become SJmoException, each with its own message ID.
 */
package lanvivan.sn2.model;

import java.rmi.RemoteException;
import java.util.List;

import com.hitachi.lanvivan.data.SanData;
import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;
import com.hitachi.lanvivan.rmi.SanRemote;
import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanResponse;

import lanvivan.sn2.base.system.inf.SJbaseSystemStatusInterface;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;
import lanvivan.sn2.model.connector.SJmoGetDirect;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;
import lanvivan.sn2.model.inf.SJmoKeyValueDefine_IF;

/**
 * モデルマネージャ。モデルデータ(種別ごと)をデータサプライヤ経由でストレージから読む。<br>
 * 読み出しはKey-Value(モデル用: AccountInfoのModelKV)の要求で行い、応答の ErrorInfo が
 * エラーなら例外にする。データサプライヤがストレージへログインしていない場合は、
 * getAgent のエラー(201/23/107003)になる。
 */
public class SJmoModelMgr implements SJmoKeyValueDefine_IF {
	private static final SJmoModelMgr INSTANCE = new SJmoModelMgr();

	/** 通信エラーの機能ID、モジュールID、メッセージID */
	private static final int FUNC = 201;
	private static final int MODULE = 23;
	private static final int MSG_REMOTE = 107015;
	private static final int MSG_DATA = 107017;
	private static final int MSG_OTHER = 107003;

	private SJmoModelMgr() {
	}

	public static SJmoModelMgr getModelMgr() {
		return INSTANCE;
	}

	/** モデルの状態(データサプライヤの状態に従う) */
	public SJbaseSystemStatusInterface getStatus() {
		return SJdsSupplierMgr.getSupplierMgr().getStatus();
	}

	/** データ変換 */
	public SJmoDataChange getDataChange() {
		int oem = 0;
		// Without a check result from the supplier, the OEM type is 0.
		if (SJdsSupplierMgr.getSupplierMgr().getCheckRetObj() != null) {
			oem = SJdsSupplierMgr.getSupplierMgr().getCheckRetObj().getNOEMTYPE();
		}
		return new SJmoDataChange(oem);
	}

	/**
	 * モデルデータを読む
	 * @param direct 取得要求
	 * @return データクラスのリスト
	 */
	public List<?> getData(SJmoGetDirect direct) {
		SJmoGetKind_IF kind = direct.getKind();
		SJdsSupplierMgr supplier = SJdsSupplierMgr.getSupplierMgr();
		// ストレージへのログインを待つ(ログインできなかった場合は例外)
		supplier.getAgent();
		SJmoUtility.putLogDetail("SJmoModelMgr", "getData", kind.getFunctionId());
		try {
			SanData generalParam = supplier.getSanData().clone();
			// The ModelKV flag is set on the cloned parameters, which both newRequest and invoke
			// receive.
			generalParam.getObj("AccountInfo").putBoolean("ModelKV", true);
			SanRemote sanRemote = supplier.getRmiObjKV();
			SanRequest request = sanRemote.newRequest(generalParam, kind.getFunctionId());
			SanResponse response = sanRemote.invoke(generalParam, request);
			SanObject errInfo = response.getObj(KEY_ERRORINFO);
			int[] msgId = errInfo.getIntArray(KEY_MESSAGEID);
			// A nonzero error code means the storage refused the request. The combined value is
			// split by 100, so 20123 becomes function 201 and module 23.
			if (msgId[ERROR_MSG_INDEX_ERROR_CODE] != 0) {
				int funcModule = msgId[ERROR_MSG_INDEX_FUNC_MODULE];
				throw new SJmoException(funcModule / 100, funcModule % 100, msgId[ERROR_MSG_INDEX_ERROR_CODE]);
			}
			return kind.parse(response);
		} catch (SJcException e) {
			// The SJmoException thrown above is an SJcException, so it is rethrown unchanged here
			// instead of being replaced with MSG_OTHER by the last handler.
			throw e;
		} catch (RemoteException e) {
			SJmoUtility.putLogDetail("SJmoModelMgr", "getData", "RemoteException " + e);
			throw new SJmoException(FUNC, MODULE, MSG_REMOTE);
		} catch (SanDataException e) {
			SJmoUtility.putLogDetail("SJmoModelMgr", "getData", "SanDataException " + e);
			throw new SJmoException(FUNC, MODULE, MSG_DATA);
		} catch (Exception e) {
			// Any other failure, including a runtime error from kind.parse, maps to MSG_OTHER.
			SJmoUtility.putLogDetail("SJmoModelMgr", "getData", "Exception " + e);
			throw new SJmoException(FUNC, MODULE, MSG_OTHER);
		}
	}
}
