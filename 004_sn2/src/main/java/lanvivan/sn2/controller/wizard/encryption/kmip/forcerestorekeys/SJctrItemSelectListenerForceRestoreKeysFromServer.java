/*
 * Opens the forced-restore sub-wizard when an item becomes selected. Deselection returns early,
 * and a selection sends MAKE_WIZARD from the event source.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys;

import java.util.ArrayList;

import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.com.model.event.SJctrItemSelectEvent;
import lanvivan.sn2.controller.com.model.event.SJctrItemSelectListener;

/**
 * KMIPサーバから暗号鍵の強制リストア に対する選択リスナー
 *
 */
public class SJctrItemSelectListenerForceRestoreKeysFromServer
	implements SJctrItemSelectListener
{

	/**
	 * 選択状態が変化した時に呼び出される。<br>
	 * @param event 選択された事を表すイベント
	 */
	@Override
	public void selectChanged(final SJctrItemSelectEvent<?> event) {

		if( !event.isSelect() ) {
			return;
		}

		// 強制リストアウィザード起動
		ArrayList<Object> param = new ArrayList<>();
		// The one-element parameter list names the sub-wizard class to build.
		param.add(SJctrForceRestoreKeysFromServerSubWizard.class);
		event.getSource().fireMessageEvent(SJctrDataController.NOTIFY_STATE.MAKE_WIZARD, param);
	}

}
