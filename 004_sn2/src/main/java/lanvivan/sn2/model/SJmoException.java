/*
 * A model-layer exception that turns numeric function, module and message IDs into the decimal
 * strings of an SJcMessage.
 */
package lanvivan.sn2.model;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcMessage;

/**
 * モデル層の例外(ストレージからの読み出しの失敗)
 */
public class SJmoException extends SJcException {
	private static final long serialVersionUID = 1L;

	public SJmoException(int func, int module, int msgId) {
		super(new SJcMessage(String.valueOf(func), String.valueOf(module), String.valueOf(msgId)));
	}
}
