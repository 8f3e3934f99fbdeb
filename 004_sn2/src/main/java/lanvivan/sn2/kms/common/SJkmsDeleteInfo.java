/*
 * One delete result per backup UUID; msg starts as null, which counts as success until setMsg
 * stores an error.
 */
package lanvivan.sn2.kms.common;

import java.io.Serializable;

import lanvivan.sn2.com.SJcMessage;

/**
 * 鍵管理サーバ上のバックアップの削除結果(メッセージがnullなら成功)
 */
public class SJkmsDeleteInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String UUID = "";
	private SJcMessage msg = null;

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uuid) {
		this.UUID = uuid;
	}

	public SJcMessage getMsg() {
		return msg;
	}

	public void setMsg(SJcMessage msg) {
		this.msg = msg;
	}
}
