/*
 * Error or warning screen whose content comes from the controller passed in. The base constructor
 * first sizes it to 480x240, which gives the main panel initial bounds of 480x178 below a 31-pixel
 * top band. The panel then measures the message, and the screen grows to that size plus two
 * 31-pixel bands. Next the message is placed, and a footer with a close button is added at the
 * bottom.
 */
package lanvivan.snl.view.screen.error;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.ctl.error.SJsnlErrorController;
import lanvivan.snl.view.parts.SJsnlButton;
import lanvivan.snl.view.parts.pane.SJsnlFooterPane;
import lanvivan.snl.view.screen.SJsnlScreenBase;

/**
 * エラーダイアログクラス
 */
public class SJsnlErrorScreen extends SJsnlScreenBase {
	/**
	 * コントローラ
	 */
	private SJsnlErrorController ctl = null;
	
	// メッセージ: エラー
	private static final String MESSAGE_ID_ERROR_TITLE = "ERROR_TITLE";
	// メッセージ: 警告
	private static final String MESSAGE_ID_WARNING_TITLE = "WARNING_TITLE";

	/**
	 * エラーパネル
	 */
	private SJsnlErrorDialogMainPanel mainPanel = null;
	/**
	 * 閉じるボタン
	 */
	private SJsnlButton closeBtn = null;
	
	/**
	 * フッターパネル
	 */
	SJsnlFooterPane footerPane = null;
	
	// サイズ指定：閉じるボタン
	private static final Dimension CLOSE_BUTTON_SIZE = new Dimension(80, 20);
	// 画面サイズ調整値：幅
	private static final int ADJUST_SCREEN_WIDTH = 16;
	// 画面サイズ調整値：高さ
	private static final int ADJUST_SCREEN_HEIGHT = 7;

	/**
	 * コンストラクタ
	 * @param ctl エラーダイアログ用コントローラ
	 */
	public SJsnlErrorScreen(SJsnlErrorController ctl) {
		super();
		// ctl is still null while the base constructor runs, so only methods that ignore it may be
		// called from there; getWindowTitle uses it and must be called after construction.
		this.ctl = ctl;
		
		//パネル生成
		setMainPanelSize(getMainPanel().getMainPanelPrefferdSize(ctl.getMessage(), ctl.getIconID(), ctl.getMeasure(), ctl.getCode()));
		//エラーメッセージをセットする
		getMainPanel().setMessage(ctl.getMessage(), ctl.getIconID(), ctl.getMeasure(), ctl.getCode());
		//メインパネルに追加
		this.add(getMainPanel(), BorderLayout.CENTER);
		this.add(getFooterPane(), BorderLayout.PAGE_END);
	}
	
	/**
	 * エラーパネルインスタンス＆パネルサイズ取得メソッド
	 * @return エラーパネル
	 */
	protected SJsnlErrorDialogMainPanel getMainPanel(){
		if (mainPanel == null) {
			mainPanel = new SJsnlErrorDialogMainPanel(getMainPanelBounds());
		}
		return mainPanel;
	}
	
	/**
	 * エラーパネルサイズ取得メソッド
	 * @return 矩形オブジェクト
	 */
	protected Rectangle getMainPanelBounds(){
		Rectangle returnRect = null;
		// The panel sits between a 31-pixel top band and a 31-pixel bottom band: at 480x240 this
		// gives (0,31,480,178).
		returnRect = new Rectangle(0, 31, getSize().width, getSize().height - 31 - 31);
		return returnRect;
	}
	
	/**
	 * メインパネルサイズ設定方法
	 * @param rect メインパネルサイズ
	 */
	private void setMainPanelSize(Dimension rect) {
		setSize(rect.width, rect.height + 31 + 31); 
		getMainPanel().setBounds(0, 31, rect.width, rect.height);
	}
	
	
	/**
	 * 閉じるボタンを生成し、戻す
	 * @return 閉じるボタンパネル
	 */
	private SJsnlFooterPane getFooterPane() {
		// Built from the final screen size, so it must be called after setMainPanelSize; each call
		// builds a new footer and button.
		footerPane = new SJsnlFooterPane(new Rectangle(0, getSize().height - 31, getSize().width, 31));
		//閉じるボタンを生成し、フッターパネルに追加する
		closeBtn = new SJsnlButton(SJsnlWordManager.getGuidance("BUTTON_CLOSE"), ctl.pushOKButton());
		closeBtn.setPreferredSize(CLOSE_BUTTON_SIZE);
		footerPane.add(closeBtn);
		return footerPane;
	}

	/**
	 * スクリーンサイズ取得メソッド
	 * @return スクリーンサイズの幅
	 */
	public int getScreenWidth() {
		// Adds fixed allowances to the panel size, so 480 wide becomes 496 here and 240 high
		// becomes 247 below.
		return getSize().width + SJsnlErrorScreen.ADJUST_SCREEN_WIDTH;
	}
	
	/**
	 * スクリーンサイズ取得メソッド
	 * @return スクリーンサイズの高さ
	 */
	public int getScreenHeight() {
		return getSize().height + SJsnlErrorScreen.ADJUST_SCREEN_HEIGHT;
	}

	@Override
	public int getDefaultWidth() {
		return 480;
	};
	@Override
	public int getDefaultHeight() {
		return 240;
	};

	@Override
	public String getWindowTitle() {
		//タイトルセット
		String title = null;
		// Only the icon ID "WARNING" gives the warning title; null or any other ID gives the error
		// title.
		if ("WARNING".equals(ctl.getIconID())) {
			title = SJsnlWordManager.getGuidance(SJsnlErrorScreen.MESSAGE_ID_WARNING_TITLE);
		} else {
			title = SJsnlWordManager.getGuidance(SJsnlErrorScreen.MESSAGE_ID_ERROR_TITLE);
		}
		return title;
	}
}
