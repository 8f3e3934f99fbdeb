package lanvivan.snl.ctl.com;

/**
 * runnable クラスです。
 *
 */
public interface SJsnlRunnable {
	/**
	 * run() メソッドです。
	 */
	public void run();
}
