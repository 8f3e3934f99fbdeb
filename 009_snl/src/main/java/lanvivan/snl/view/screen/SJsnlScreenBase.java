/*
 * Base panel for screens. Subclasses supply the default width, height and window title, and may
 * override three flags about closing and resizing, which all default to true.
 */
package lanvivan.snl.view.screen;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class SJsnlScreenBase extends JPanel {

	//クローズ時に終了するか？
	public boolean exitOnClose() {
		return true;
	}
	
	//クローズ時にHIDE/SHOWするか？
	public boolean hideOnClose() {
		return true;
	}
	
	//ウィンドウサイズが可変か？
	public boolean resizableWindowSize() {
		return true;
	}
	
	//デフォルトの幅を取得する
	public abstract int getDefaultWidth();
	//デフォルトの高さを取得する
	public abstract int getDefaultHeight();
	//ウィンドウタイトル文字列を取得する
	public abstract String getWindowTitle();
	
	/**
	 * コンストラクタ
	 */
	public SJsnlScreenBase() {
		super(new BorderLayout());
		// The abstract size getters run inside this constructor, before any subclass field is
		// assigned, so overrides must return values that do not depend on subclass state.
		setSize(getDefaultWidth(), getDefaultHeight());
	}

	/**
	 * コンストラクタ
	 * @param LayoutManager LayoutManager
	 */
	public SJsnlScreenBase(LayoutManager LayoutManager) {
		super(LayoutManager);
		setSize(getDefaultWidth(), getDefaultHeight());
	}

}
