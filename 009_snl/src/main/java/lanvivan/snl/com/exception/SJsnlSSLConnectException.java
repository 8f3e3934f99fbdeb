package lanvivan.snl.com.exception;

/**
 * SSL接続失敗時の例外
 */
public class SJsnlSSLConnectException extends Exception {
}
