package lanvivan.snl.ctl.com;

/**
 * 処理を呼び出すインターフェースです。
 *
 */
/**
 * コマンドオブジェクトです。
 *
 */
public interface SJsnlInvoker {

	/**
	 * 格納されたコマンドを実行します。
	 */
	public void invoke();
}
