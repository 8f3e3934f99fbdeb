/*
 * Holds an ordered list of apply controllers under a task name and runs them one by one. A run
 * stops at the first controller that reports a non-zero error or throws SJcException. Each call to
 * run resets result and doneCount and gives every controller the task name. A controller that has
 * no general parameter gets the owning user controller as one. The owner is transient, so it is
 * null after deserialization.
 */
package lanvivan.sn2.controller.com;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lanvivan.sn2.com.SJcException;

/**
 * タスク。ウィザードの確認で登録された設定処理(SJctrApplyController)を登録順に実行する。<br>
 * 設定処理がエラーを返すか例外を投げると、以降の設定処理は実行しない。
 */
public class SJctrTask implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name = "";
	private final List<SJctrApplyController> acList = new ArrayList<SJctrApplyController>();
	private transient SJctrUserController owner;
	/** 実行結果(最初のエラー。正常時は0) */
	private SJctrError result = null;
	/** 実行した設定処理の数 */
	private int doneCount = 0;

	public SJctrTask(SJctrUserController owner) {
		this.owner = owner;
	}

	/** 既定のタスク名("yyMMdd-名前")を作る */
	public static String createDefaultTaskName(String name) {
		// Produces six digits for year, month and day in the default time zone, then a hyphen and
		// the name.
		return new SimpleDateFormat("yyMMdd").format(new Date()) + "-" + name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addApplyController(SJctrApplyController ac) {
		acList.add(ac);
	}

	public List<SJctrApplyController> getApplyControllers() {
		return acList;
	}

	/** 所要時間(秒)の合計 */
	public int getLeadTime() {
		int total = 0;
		for (SJctrApplyController ac : acList) {
			total += ac.getLeadTime();
		}
		return total;
	}

	/**
	 * 登録順に実行する。
	 * @return 最初のエラー(すべて正常なら0のエラー)
	 */
	public SJctrError run() {
		SJctrLogUty.info("SJctrTask", "run", "task start: " + name + " (" + acList.size() + ")");
		result = new SJctrError(0, 0, 0);
		doneCount = 0;
		for (SJctrApplyController ac : acList) {
			ac.setTaskName(name);
			if (ac.getGeneralParam() == null) {
				ac.setGeneralParam(owner);
			}
			try {
				ac.startApply();
			} catch (SJcException e) {
				SJctrLogUty.error("SJctrTask", "run", ac.getClass().getSimpleName() + " failed: " + e.getMsg(), e);
				// A thrown SJcException becomes the controller's error, so the check below treats
				// it the same as a returned error.
				ac.setError(SJctrError.parseError(e));
			}
			// The count goes up before the error check, so the failing controller is included. A
			// failure in the second of three controllers gives doneCount 2.
			doneCount++;
			SJctrError err = ac.getError();
			// A null error counts as success, the same as error ID 0.
			if (err != null && err.getError() != 0) {
				SJctrLogUty.warn("SJctrTask", "run", ac.getClass().getSimpleName() + " error " + err);
				result = err;
				break;
			}
		}
		SJctrLogUty.info("SJctrTask", "run", "task end: " + name + " result " + result);
		return result;
	}

	public SJctrError getResult() {
		return result;
	}

	/** 実行した(エラーで止まったものを含む)設定処理の数 */
	public int getDoneCount() {
		return doneCount;
	}
}
