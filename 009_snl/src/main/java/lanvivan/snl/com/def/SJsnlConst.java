package lanvivan.snl.com.def;

import javax.swing.UIManager;

/**
 * ランチャー共通の定数クラスです。
 */
public class SJsnlConst {

	/**
	 * 既定のルックアンドフィール（実行環境のシステムL&F）
	 */
	public static final String DEFAULT_LOOK_AND_FEEL = UIManager.getSystemLookAndFeelClassName();
}
