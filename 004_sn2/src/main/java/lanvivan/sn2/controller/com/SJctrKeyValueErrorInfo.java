/*
 * Reads the ErrorInfo object at the root of a Key-Value response once, at construction, and keeps
 * its ErrorCode and MessageId; callers check the code and turn MessageId into a controller error.
 */
package lanvivan.sn2.controller.com;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;
import com.hitachi.lanvivan.rmi.SanResponse;

import lanvivan.sn2.model.inf.SJmoKeyValueDefine_IF;

/**
 * Key-Valueの応答のルートのエラー情報(ErrorInfo: ErrorCode、MessageId[機能ID*100+モジュールID, エラーID])。<br>
 * ErrorCode は 0:正常、1:エラー、2:下位ノード(リストの要素)にエラーあり。
 */
public class SJctrKeyValueErrorInfo implements SJmoKeyValueDefine_IF {
	/** 下位ノードにエラーがあることを示す ErrorCode */
	public static final int ERRORCODE_LOWER_NODE = 2;

	private final int errorCode;
	private final int[] messageId;

	public SJctrKeyValueErrorInfo(SanResponse response) throws SanDataException {
		SanObject errInfo = response.getObj(KEY_ERRORINFO);
		this.errorCode = errInfo.getInt(KEY_ERRORCODE);
		this.messageId = errInfo.getIntArray(KEY_MESSAGEID);
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** MessageIdのエラー */
	public SJctrError createError() {
		int funcModule = messageId[ERROR_MSG_INDEX_FUNC_MODULE];
		// The first value packs function and module: 10122 splits into function 101 and module 22.
		return new SJctrError(funcModule / 100, funcModule % 100, messageId[ERROR_MSG_INDEX_ERROR_CODE]);
	}

	public boolean hasLowerNodeError() {
		return errorCode == ERRORCODE_LOWER_NODE;
	}
}
