package lanvivan.serverux.data;

/**
 * RMIライブラリのトレースログ(TRログ)出力。標準出力に1行で出力する。
 */
public class SanRmiTRlog {

	private SanRmiTRlog() {
	}

	/**
	 * @param msgNo メッセージ番号(13: ポート番号取得失敗、既定ポートを使用)
	 * @param value 付加情報(使用したポート番号など)
	 */
	public static synchronized void outputTRlog(int msgNo, int value) {
		System.out.println("[SanRmiTRlog]** TR" + msgNo + " " + value);
	}
}
