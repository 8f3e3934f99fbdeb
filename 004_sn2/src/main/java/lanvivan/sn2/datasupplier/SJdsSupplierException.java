/*
 * Supplier exception whose message is built from the function, module and message IDs of its
 * SJcMessage.
 */
package lanvivan.sn2.datasupplier;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcMessage;

/**
 * データサプライヤの例外。エラー情報(機能ID・モジュールID・メッセージID)はSJmoUtility.setExceptionで設定する。
 */
public class SJdsSupplierException extends SJcException implements SJdsSupplierConst {
	private static final long serialVersionUID = 1L;

	private SJcMessage m_Msg = null;

	public SJdsSupplierException() {
		super();
	}

	public void setMsg(SJcMessage msg) {
		m_Msg = msg;
	}

	@Override
	public SJcMessage getMsg() {
		// A message set through setMsg takes precedence over the one the parent holds.
		return (m_Msg != null) ? m_Msg : super.getMsg();
	}

	@Override
	public String getMessage() {
		SJcMessage msg = getMsg();
		// For IDs 201/23/107003 this gives FuncID=201 ModuleID=23 MsgID=107003.
		return "FuncID=" + msg.getFunctionID() + " ModuleID=" + msg.getModuleID() + " MsgID=" + msg.getMsgID();
	}
}
