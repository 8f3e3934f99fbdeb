/*
 * Runs an SJsnlRunnable on its own thread, logging "Started." and "End." through SJsnlLogUtility
 * around the call. If run() throws, the exception leaves the thread and "End." is not logged.
 */
package lanvivan.snl.ctl.com;

import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * ワーカースレッドクラスです。
 *
 */
public class SJsnlLogicThread extends Thread {
	//	クラス名
	private static final String CLASSNAME = SJsnlLogicThread.class.getSimpleName();
	//  runnable クラス
	private SJsnlRunnable runnable = null;

	/**
	 * コンストラクタです。
	 *
	 * @param runnable SJsnlRunnable クラス
	 */
	public SJsnlLogicThread(SJsnlRunnable runnable) {
		this.runnable = runnable ;
	}

	/**
	 * Runnable メソッドです。
	 */
	@Override
	public void run() {
		String methodName = "run";
		SJsnlLogUtility.putLog(CLASSNAME, methodName, "Started.");
		this.runnable.run();
		SJsnlLogUtility.putLog(CLASSNAME, methodName, "End.");
	}
}
