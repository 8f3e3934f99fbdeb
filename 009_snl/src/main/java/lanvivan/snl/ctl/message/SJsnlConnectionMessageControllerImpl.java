/*
 * Gives the processing screen its connecting text, looked up under the CONNECTING_MESSAGE key on
 * each call.
 */
package lanvivan.snl.ctl.message;

import lanvivan.snl.com.manager.SJsnlWordManager;

/**
 * 接続中メッセージ画面のコントローラ実装クラスです。
 *
 */
public class SJsnlConnectionMessageControllerImpl extends SJsnlMessageController {

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		return SJsnlWordManager.getGuidance("CONNECTING_MESSAGE");
	}
}
