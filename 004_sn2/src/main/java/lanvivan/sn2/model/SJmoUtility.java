/*
 * Shared model-layer helpers: one sets function, module and message IDs on a supplier exception as
 * decimal strings, and the other writes an info log under the Model category.
 */
package lanvivan.sn2.model;

import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.datasupplier.SJdsSupplierException;

/**
 * モデル層の共通処理(例外へのエラーIDの設定、ログ出力)
 */
public class SJmoUtility {
	private SJmoUtility() {
	}

	/** 例外にエラー(機能ID、モジュールID、メッセージID)を設定する */
	public static void setException(SJdsSupplierException exp, int func, int module, int msgId) {
		exp.setMsg(new SJcMessage(String.valueOf(func), String.valueOf(module), String.valueOf(msgId)));
	}

	/** モデル層のログ */
	public static void putLogDetail(String strClass, String strMethod, String strMsg) {
		SJcLogUty.getLogger().info("Model", strClass, strMethod, strMsg);
	}
}
