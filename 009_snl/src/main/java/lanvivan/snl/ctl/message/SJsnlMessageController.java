package lanvivan.snl.ctl.message;

import lanvivan.snl.ctl.SJsnlAbstractScreenController;

/**
 * メッセージ画面のコントローラです。
 *
 */
public abstract class SJsnlMessageController extends SJsnlAbstractScreenController {

	/**
	 * 表示するメッセージを取得します。
	 * @return メッセージ
	 */
	abstract public String getMessage();
}
