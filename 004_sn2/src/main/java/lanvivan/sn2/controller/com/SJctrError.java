/*
 * Holds one controller error as three numbers and converts it both ways: createException wraps
 * them as strings in a message exception, and parseError reads them back from an exception's
 * message, falling back to the internal error 101-22-107001.
 */
package lanvivan.sn2.controller.com;

import java.io.Serializable;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcMessage;

/**
 * コントローラのエラー情報(機能ID、モジュールID、エラーID)。<br>
 * エラーIDが0のとき正常を表す。
 */
public class SJctrError implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 内部エラー(応答やパラメータを解析できない場合)の機能ID、モジュールID、エラーID */
	public static final int INTERNAL_FUNC = 101;
	public static final int INTERNAL_MODULE = 22;
	public static final int INTERNAL_ERROR = 107001;

	private int func;
	private int module;
	private int error;

	public SJctrError(int func, int module, int error) {
		this.func = func;
		this.module = module;
		this.error = error;
	}

	public int getFunc() {
		return func;
	}

	public int getModule() {
		return module;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	/** このエラーのメッセージを持つ例外を生成する */
	public SJcException createException() {
		// Each ID becomes its decimal string, for example 101, 22 and 107001.
		return new SJcException(new SJcMessage(String.valueOf(func), String.valueOf(module), String.valueOf(error)));
	}

	/**
	 * 例外からエラー情報を生成する。<br>
	 * メッセージを持つ例外(SJcException)はそのメッセージのID、それ以外は内部エラーとする。
	 */
	public static SJctrError parseError(Throwable th) {
		// A message exception without a message, any other Throwable, and IDs that fail to parse
		// all give the internal error; a parse failure is also logged.
		if (th instanceof SJcException && ((SJcException) th).getMsg() != null) {
			SJcMessage msg = ((SJcException) th).getMsg();
			try {
				return new SJctrError(Integer.parseInt(msg.getFunctionID()), Integer.parseInt(msg.getModuleID()),
						Integer.parseInt(msg.getMsgID()));
			} catch (NumberFormatException e) {
				SJctrLogUty.warn("SJctrError", "parseError", "not numeric: " + msg);
			}
		}
		return new SJctrError(INTERNAL_FUNC, INTERNAL_MODULE, INTERNAL_ERROR);
	}

	@Override
	public String toString() {
		// Prints as func-module-error, for example 101-22-107001.
		return func + "-" + module + "-" + error;
	}
}
