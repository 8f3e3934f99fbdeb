/*
 * Base for apply controllers that add or edit quorum disks. Subclasses fill applyInfo and
 * resultData, the lead time grows with the number of disks, and a non-zero Integer reply becomes
 * an error.
 */
package lanvivan.sn2.controller.wizard.replication.com;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.model.data.replication.remote.SJmoQuorumDiskInfo;

/**
 * クォーラムディスクの操作(追加、編集)の設定処理の基底。適用するディスクの情報と、ディスクごとのエラーを持つ。
 */
public abstract class SJctrOperationQuorumDiskBaseAC extends SJctrApplyController implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 結果のエラーの機能ID、モジュールID */
	protected static final int FUNC_ID = 210;
	protected static final int MODULE_ID = 22;

	/** 適用するクォーラムディスク */
	protected List<SJmoQuorumDiskInfo> applyInfo = new ArrayList<SJmoQuorumDiskInfo>();
	/** ディスクごとのエラー */
	protected List<SJctrRcOperationError> resultData = new ArrayList<SJctrRcOperationError>();
	/** ログの名前 */
	protected String title = getClass().getSimpleName();

	@Override
	public int getLeadTime() {
		// Five per disk on a base of ten: three disks give 10 + 15 = 25.
		return 10 + 5 * applyInfo.size();
	}

	/** 応答: 結果コード(Integer)が0以外ならエラー */
	@Override
	protected void setApplyResult(Object resultObject) {
		super.setApplyResult(resultObject);
		// The parent handles the reply first. A null reply, a non-Integer reply or 0 records no
		// error here, while a reply of 7 records 210/22/7.
		if (resultObject instanceof Integer && ((Integer) resultObject).intValue() != 0) {
			setError(FUNC_ID, MODULE_ID, ((Integer) resultObject).intValue());
		}
	}

	@Override
	protected List<SJctrError> getResultData() {
		return new ArrayList<SJctrError>(resultData);
	}
}
