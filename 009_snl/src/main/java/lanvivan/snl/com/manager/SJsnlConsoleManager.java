/*
 * Writes launcher errors and messages to the console: errors go to standard error, and plain
 * messages go to standard output.
 */
package lanvivan.snl.com.manager;

import lanvivan.snl.com.exception.SJsnlException;

/**
 * コンソール（標準出力・標準エラー出力）への出力を行うクラスです。
 */
public class SJsnlConsoleManager {

	/**
	 * エラー内容（メッセージ、対処、コード）を標準エラー出力に出力します。
	 */
	public static void putError(SJsnlException e) {
		System.err.println(e.getMessage());
		// The sub-message is printed only when present, so one error gives two or three lines.
		if (e.getSubMessage() != null) {
			System.err.println(e.getSubMessage());
		}
		System.err.println(e.getCode());
	}

	/**
	 * メッセージを標準出力に出力します。
	 */
	public static void putMessage(String msg) {
		System.out.println(msg);
	}
}
