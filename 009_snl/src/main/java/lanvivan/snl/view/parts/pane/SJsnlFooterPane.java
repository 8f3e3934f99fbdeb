/*
 * Right-aligned FlowLayout panel for footer buttons; the no-argument form uses 16-pixel gaps,
 * while the Rectangle form fixes its bounds and keeps the default gaps.
 */
package lanvivan.snl.view.parts.pane;

import java.awt.FlowLayout;
import java.awt.Rectangle;

/**
 * フッターペインクラス
 *
 */
public class SJsnlFooterPane extends SJsnlPane{

	/**
	 * フッターパネルクラスコンストラクタ
	 */
	public SJsnlFooterPane() {
		super();
		setLayout(new FlowLayout(FlowLayout.RIGHT, 16, 16));
	}

	/**
	 * フッターパネルクラスコンストラクタ
	 * @param rect パネルサイズ
	 */
	public SJsnlFooterPane(Rectangle rect) {
		super();
		setBounds(rect);
		setLayout(new FlowLayout(FlowLayout.RIGHT));
	}

}
