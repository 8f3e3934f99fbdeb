/*
 * Base class for an apply operation: a subclass supplies the items to send, and applyStart sends
 * each in order and passes each response to setApplyResult. SanRequest items go to the Key-Value
 * RMI object along with a clone of the manager's SanData, and other items go to the supplier
 * agent's getDataInf. Failures other than SJcException become exceptions built from an SJctrError.
 */
package lanvivan.sn2.controller.com;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import com.hitachi.lanvivan.data.SanData;
import com.hitachi.lanvivan.rmi.SanRequest;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.datasupplier.SJdsSupplierAgent;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;

/**
 * 設定(Apply)処理の基底クラス。<br>
 * タスク(SJctrTask)が登録順に applyStart を呼ぶ。applyStart は getSetList の各要素をストレージへ送り、
 * 応答を setApplyResult へ渡す。Key-Valueの要求(SanRequest)はKVのRMIオブジェクトの invoke で、
 * それ以外(*_IN等)はデータサプライヤのエージェントの getDataInf で送る。
 */
public abstract class SJctrApplyController implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 送信失敗(RMI通信エラー)の機能ID、モジュールID、エラーID */
	private static final int RMI_FUNC = 201;
	private static final int RMI_MODULE = 23;
	private static final int RMI_REMOTE_ERROR = 107015;
	private static final int RMI_ERROR = 107003;

	/** 処理結果のエラー(0:正常) */
	private SJctrError error = new SJctrError(0, 0, 0);
	/** 実行ユーザ */
	private transient SJctrUserController generalParam;
	/** タスク名 */
	private String taskName = "";

	public SJctrApplyController() {
	}

	/** ストレージへ送る設定データのリストを返す */
	public abstract ArrayList<?> getSetList();

	/** 処理の所要時間(秒)。進捗表示に使う */
	public int getLeadTime() {
		return 0;
	}

	/**
	 * 設定を実行する。getSetListの各要素を送り、応答ごとに setApplyResult を呼ぶ。<br>
	 * supplier が null のときは、最初の要求を送る時にデータサプライヤから取得する。
	 * そのため getSetList 内の処理(鍵管理サーバとの通信等)はストレージとの接続より先に行われる。
	 */
	protected void applyStart(SJdsSupplierAgent supplier) {
		ArrayList<?> setList = getSetList();
		for (Object item : setList) {
			// The supplier is fetched on the first item and reused after that; an empty list
			// fetches none and never calls setApplyResult.
			if (supplier == null) {
				supplier = SJdsSupplierMgr.getSupplierMgr().getAgent();
			}
			setApplyResult(send(supplier, item));
		}
	}

	/** 1件の設定データを送信し、応答を返す */
	private Object send(SJdsSupplierAgent supplier, Object item) {
		SJctrLogUty.info(getClass().getSimpleName(), "applyStart", "send " + item.getClass().getSimpleName());
		try {
			if (item instanceof SanRequest) {
				SJdsSupplierMgr mgr = SJdsSupplierMgr.getSupplierMgr();
				// This local hides the generalParam field; the call gets a clone, not the
				// manager's own SanData object.
				SanData generalParam = mgr.getSanData().clone();
				return mgr.getRmiObjKV().invoke(generalParam, (SanRequest) item);
			}
			return supplier.getDataInf(item, false);
		} catch (SJcException e) {
			throw e;
		} catch (RemoteException e) {
			SJctrLogUty.error(getClass().getSimpleName(), "applyStart", "RemoteException", e);
			throw new SJctrError(RMI_FUNC, RMI_MODULE, RMI_REMOTE_ERROR).createException();
		} catch (Exception e) {
			SJctrLogUty.error(getClass().getSimpleName(), "applyStart", "send failed", e);
			throw new SJctrError(RMI_FUNC, RMI_MODULE, RMI_ERROR).createException();
		}
	}

	/** 応答を受け取る。応答のない(null)場合は内部エラーとする */
	protected void setApplyResult(Object resultObject) {
		// A non-null response changes nothing here; each null response overwrites error.
		if (resultObject == null) {
			setError(new SJctrError(SJctrError.INTERNAL_FUNC, SJctrError.INTERNAL_MODULE, SJctrError.INTERNAL_ERROR));
		}
	}

	/** 詳細な処理結果(エラー)のリスト */
	protected List<SJctrError> getResultData() {
		// A new empty list on each call, so hasApplyResult is false unless a subclass overrides
		// this.
		return new ArrayList<SJctrError>();
	}

	/** 詳細な処理結果を持つか */
	public boolean hasApplyResult() {
		return !getResultData().isEmpty();
	}

	/** 詳細な処理結果(タスクが参照する) */
	public List<SJctrError> getApplyResultData() {
		return getResultData();
	}

	public SJctrError getError() {
		return error;
	}

	public void setError(SJctrError error) {
		this.error = error;
	}

	public void setError(int func, int module, int err) {
		setError(new SJctrError(func, module, err));
	}

	/** Key-Value要求を生成する */
	protected SanRequest newRequest(String funcId) {
		return SJdsSupplierMgr.getSupplierMgr().getAgent().newRequest(funcId);
	}

	public void setGeneralParam(SJctrUserController uc) {
		this.generalParam = uc;
	}

	public SJctrUserController getGeneralParam() {
		return generalParam;
	}

	public String getGeneralUserName() {
		return generalParam == null ? null : generalParam.getUserName();
	}

	public String getGeneralPass() {
		return generalParam == null ? null : generalParam.getUserPassword();
	}

	/** 操作ロックID(ユーザ操作のロックを識別する) */
	public String getLockId() {
		return generalParam == null ? null : generalParam.getLockId();
	}

	public String getTaskName() {
		return taskName;
	}

	/**
	 * Package-private like startApply, so only classes in this package set the name and start the
	 * apply.
	 */
	void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/** タスクから実行する */
	void startApply() {
		// With null, applyStart fetches the supplier on the first item.
		applyStart(null);
	}
}
