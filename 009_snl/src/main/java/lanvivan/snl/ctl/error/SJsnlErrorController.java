package lanvivan.snl.ctl.error;

import lanvivan.snl.ctl.SJsnlAbstractScreenController;
import lanvivan.snl.ctl.com.SJsnlInvoker;

/**
 * エラー画面のコントローラです。
 *
 */
public abstract class SJsnlErrorController extends SJsnlAbstractScreenController {

	/**
	 * メッセージを取得します。
	 * @return メッセージ
	 */
	abstract public String getMessage();

	/**
	 * 対処を取得します。
	 * @return 対処
	 */
	abstract public String getMeasure();

	/**
	 * エラーコードを取得します。
	 * @return エラーコード
	 */
	abstract public String getCode();

	/**
	 * アイコンのIDを取得します。
	 * @return アイコンのID
	 */
	abstract public String getIconID();

	/**
	 * OKボタン押下時の処理
	 * @return OKボタン押下時の処理
	 */
	abstract public SJsnlInvoker pushOKButton();
}
