package lanvivan.snl.com.exception;

/**
 * URL接続失敗時の例外
 */
public class SJsnlConnectException extends Exception {
}
