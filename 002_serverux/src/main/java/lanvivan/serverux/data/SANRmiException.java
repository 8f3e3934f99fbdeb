/*
 * Checked exception carrying an error code and a detail value; both are public fields and also
 * appear in the message text.
 */
package lanvivan.serverux.data;

/**
 * RMIサーバが返すエラー。旧形式のエラーコード(nErrCode)と詳細(nErrData)を持つ。
 */
public class SANRmiException extends Exception {
	private static final long serialVersionUID = 1L;

	public int nErrCode;
	public int nErrData;

	public SANRmiException(int nErrCode, int nErrData) {
		super("SANRmiException code=" + nErrCode + " data=" + nErrData);
		this.nErrCode = nErrCode;
		this.nErrData = nErrData;
	}
}
