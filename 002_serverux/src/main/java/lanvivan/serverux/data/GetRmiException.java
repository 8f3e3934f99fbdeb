/*
 * Checked exception that keeps the underlying failure as its cause.
 */
package lanvivan.serverux.data;

/**
 * RMI定義ファイル読み込みエラー。
 */
public class GetRmiException extends Exception {
	private static final long serialVersionUID = 1L;

	public GetRmiException(String message, Throwable cause) {
		super(message, cause);
	}
}
