/*
 * A handle that names a screen by its class name and a process-wide sequence number, and can carry
 * a message.
 */
package lanvivan.sn2.controller.com.data;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import lanvivan.sn2.com.SJcMessage;

/**
 * 画面(データコントローラ)のハンドル。クライアントはこのハンドルで画面を指定する。<br>
 * メッセージダイアログの場合は表示するメッセージを保持する。
 */
public class SJctrRelatedDispDataObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final AtomicInteger SEQ = new AtomicInteger();

	/**
	 * Each instance takes the next number from a shared atomic counter. equals and hashCode are
	 * not overridden, so maps keyed by handles match by identity.
	 */
	private final int id = SEQ.incrementAndGet();
	private final String dispClassName;
	private final SJcMessage message;

	public SJctrRelatedDispDataObject(Class<?> dispClass, SJcMessage message) {
		this.dispClassName = dispClass.getName();
		this.message = message;
	}

	public int getId() {
		return id;
	}

	public String getDispClassName() {
		return dispClassName;
	}

	/** メッセージダイアログのメッセージ(画面の場合はnull) */
	public SJcMessage getMessage() {
		return message;
	}

	@Override
	public String toString() {
		// For example, class a.b.FooDC with id 7 and no message gives "FooDC#7".
		return dispClassName.substring(dispClassName.lastIndexOf('.') + 1) + "#" + id
				+ (message == null ? "" : "(" + message + ")");
	}
}
