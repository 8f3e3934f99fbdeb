/*
 * Button that passes its text and invoker to SJsnlButton and adds a fixed English tooltip.
 */
package lanvivan.snl.view.parts.unitlist;

import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.view.parts.SJsnlButton;

/**
 * 最新表示ボタン
 * 機能要件：最新情報にリフレッシュする。クリックイベント発生後は、コントローラに制御を移す
 *
 */
public class SJsnlRefreshButton extends SJsnlButton {
	public SJsnlRefreshButton(String text, SJsnlInvoker invoker) {
		super(text, invoker);
		setToolTipText("Refresh Information");
	}
}
