/*
 * Failure in communicating with the key server, holding the server's reply text, if there is one,
 * next to the SJcMessage.
 */
package lanvivan.sn2.kms.exception;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcMessage;

/**
 * 鍵管理サーバとの通信の例外。<br>
 * サーバが要求を拒否した場合は、その応答を getKmsMsg で返す:
 * [0] "結果ステータスの値:名前" (例 "1:Operation Failed")、[1] 理由(SJkmsKmipConst.RESULT_REASON_ARRAYの名前)、
 * [2] サーバのメッセージ。接続できなかった場合はnull。
 */
public class SJkmsCommunicationException extends SJcException {
	private static final long serialVersionUID = 1L;
	private final String[] kmsMsg;

	public SJkmsCommunicationException(SJcMessage msg, String[] kmsMsg) {
		super(msg);
		this.kmsMsg = kmsMsg;
	}

	public SJkmsCommunicationException(SJcMessage msg, Throwable cause) {
		super(msg);
		initCause(cause);
		// The constructor that takes a cause leaves kmsMsg null, so getKmsMsg returns null for
		// each exception built this way.
		this.kmsMsg = null;
	}

	public String[] getKmsMsg() {
		return kmsMsg;
	}
}
