/*
 * Gives the processing screen its SN2 start text, looked up under the SN2_STARTING_MESSAGE key on
 * each call.
 */
package lanvivan.snl.ctl.message;

import lanvivan.snl.com.manager.SJsnlWordManager;

/**
 * SN2起動中メッセージ画面のコントローラ実装クラスです。
 *
 */
public class SJsnlSN2StartMessageControllerImpl extends SJsnlMessageController {

	/**
	 * {@inheritDoc}
	 */
	public String getMessage() {
		return SJsnlWordManager.getGuidance("SN2_STARTING_MESSAGE");
	}
}
