package lanvivan.snl.view.parts.pane;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * パネルクラス
 *
 */
public class SJsnlPane extends JPanel {

	/**
	 * コンストラクタ
	 */
	public SJsnlPane() {
		// Defaults to BorderLayout, so subclasses place children with BorderLayout constraints.
		super(new BorderLayout());
	}

	/**
	 * コンストラクタ
	 * @param LayoutManager LayoutManager
	 */
	public SJsnlPane(LayoutManager LayoutManager) {
		super(LayoutManager);
	}

	/**
	 * コンストラクタ
	 * @param rows the rows, with the value zero meaning any number of rows
	 * @param cols the columns, with the value zero meaning any number of columns
	 */
	public SJsnlPane(int rows, int cols) {
		// GridLayout throws IllegalArgumentException when rows and cols are both zero.
		super(new GridLayout(rows, cols));
	}
}
