/*
 * Builds a message panel on the inherited BorderLayout. The text area sits in the center with
 * 16-pixel struts on the top, left and right. The bottom region holds either another 16-pixel
 * strut or, when an error code is given, a row with that code pushed to the right edge.
 */
package lanvivan.snl.view.parts.pane;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;

import lanvivan.snl.view.parts.SJsnlLabel;
import lanvivan.snl.view.parts.SJsnlTextArea;

/**
 * パネルクラス
 *
 */
public class SJsnlMessagePane extends SJsnlPane {

	/**
	 * コンストラクタ
	 * @param msg メッセージ
	 */
	public SJsnlMessagePane(String msg) {
		super();
		init(msg, null);
	}

	/**
	 * コンストラクタ
	 * @param msg メッセージ
	 * @param code エラーコード
	 */
	public SJsnlMessagePane(String msg, String code) {
		super();
		init(msg, code);
	}

	/**
	 * 初期化処理
	 * @param msg メッセージ
	 * @param code エラーコード
	 */
	private void init(String msg, String code) {
		//-- 先頭行余白
		add(Box.createVerticalStrut(16), BorderLayout.PAGE_START);
		add(Box.createHorizontalStrut(16), BorderLayout.LINE_START);

		//-- メインコンポーネント
		SJsnlTextArea msgTextArea = new SJsnlTextArea(msg);
		add(msgTextArea, BorderLayout.CENTER);

		//-- 末尾行余白
		add(Box.createHorizontalStrut(16), BorderLayout.LINE_END);
		// Only a null code gives the plain bottom margin; any non-null code builds the code row
		// instead.
		if (code == null) {
			add(Box.createVerticalStrut(16), BorderLayout.PAGE_END);
		} else {
			JPanel errCodePane = new JPanel(new BorderLayout());
			SJsnlLabel errCodeLabel = new SJsnlLabel(code);
			errCodePane.add(errCodeLabel, BorderLayout.LINE_END);
			// The empty panel fills the center so the label is pushed against the right side.
			errCodePane.add(new JPanel(), BorderLayout.CENTER);
			JPanel pagePane = new JPanel(new BorderLayout());
			pagePane.add(errCodePane, BorderLayout.CENTER);
			pagePane.add(Box.createHorizontalStrut(16), BorderLayout.LINE_END);
			pagePane.add(Box.createVerticalStrut(16), BorderLayout.PAGE_END);
			add(pagePane, BorderLayout.PAGE_END);
		}
	}
}
