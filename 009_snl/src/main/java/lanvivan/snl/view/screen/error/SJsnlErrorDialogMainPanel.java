/*
 * Absolute-layout panel that lays out an error message, an optional icon, an optional second
 * message and an optional error code. The screen first measures the content with
 * getMainPanelPrefferdSize against the panel's current size and resizes the panel. Only then does
 * it call setMessage, which positions each child from the size at that moment. The children are
 * created lazily by their getters and reused across both steps. paintComponent adds a rounded gray
 * frame once setMessage has run and the background image has loaded.
 */
package lanvivan.snl.view.screen.error;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.view.parts.error.SJsnlErrorDialogIcon;

/**
 * エラーパネルに表示する描画パネルクラス
 * 
 */
public class SJsnlErrorDialogMainPanel extends JPanel {
	
	//クラス名
	private static final String CLASSNAME = "SJsnlErrorDialogMainPanel";
	//エラーメッセージ背景Image
	private static BufferedImage imgBG = null;
	//メッセージ表示フラグ
	private boolean messageFlag = false;
	
	//エラーメッセージ背景Boundsオブジェクト
	private Rectangle boundsBG = new Rectangle();
	
	//エラーメッセージ表示用コンポネート
	private JTextArea msg 			= null;
	private JTextArea subMsg 	 	= null;
	private SJsnlErrorDialogIcon icon 	= null;
	private JLabel code			= null;
	
	/**
	 * コンストラクタ
	 * @param rect パネルサイズ
	 */
	public SJsnlErrorDialogMainPanel(Rectangle rect){
		// A null layout means every child is placed only by the explicit bounds set in setMessage.
		super(null);
		
		//パネルに枠を取得する
		init(rect);

		SJsnlLogUtility.putLog(CLASSNAME, "SJsdlDialogMainPanel", "Created.");
	}
	
	/**
	 * パネルサイズ初期化メソッド
	 * @param rect パネルサイズ
	 */
	public void init(Rectangle rect) {
		SJsnlLogUtility.putLog(CLASSNAME, "init", "Start.");
		
		//パネルに枠を取得する
		setBounds(rect);

		SJsnlLogUtility.putLog(CLASSNAME, "init", "End.");
	}

	/**
	 * 描画メソッド
	 * @param g 描画オブジェクト
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		//メッセージフラグチェック
		if (messageFlag && imgBG != null) {
			g.setColor(Color.GRAY);
			g.drawRoundRect(boundsBG.x, boundsBG.y, boundsBG.width, boundsBG.height, 12, 12);
		}
	}
	
	/**
	 * パネルサイズ取得メソッド
	 * @param message　メッセージ文字列
	 * @param type　アイコン種別文字列
	 * @param msgParam　I18N変換時のパラメータ文字列
	 * @param code　エラーコード文字列
	 * @return パネルサイズ
	 */
	public Dimension getMainPanelPrefferdSize(String message, String type, String msgParam, String code) {
		SJsnlLogUtility.putLog(CLASSNAME, "getMainPanelPrefferdSize", "Start.");
		
		// Starts from the current size, which acts as a minimum: the measured width and height
		// replace it only when they are larger.
		Dimension returnDimension = getSize();
		
		int messageWidth = 0;
		int messageHeight = 0;
		int subMessageWidth = 0;
		int subMessageHeight = 0;
		// Base width is 32 and base height 16 for padding; an icon adds 40 across and 32 down.
		int checkWidth = 32;
		int checkHeight = 8 + 8;
		
		if (type != null) {
			checkWidth += 40;
			checkHeight += 32;
		}
		
		//メッセージ文字列をセットする
		JTextArea tmpMsg = getMsg();
		tmpMsg.setText(message);
		messageWidth = tmpMsg.getPreferredSize().width + 8 + 8;
		messageHeight = tmpMsg.getPreferredSize().height + 8 + 8;
		
		//サブメッセージ文字列をセットする
		if (msgParam != null) {
			JTextArea tmpSubMsg = getSubMsg();
			tmpSubMsg.setText(msgParam);
			subMessageWidth = tmpSubMsg.getPreferredSize().width + 8 + 8;
			subMessageHeight = tmpSubMsg.getPreferredSize().height + 8 + 8;
		}
		
		if (messageWidth > subMessageWidth) {
			checkWidth += messageWidth;
		}
		else {
			checkWidth += subMessageWidth;
		}
		
		checkHeight += messageHeight + subMessageHeight;
		
		//エラーコードが存在する際＝＞幅計算を行う
		if (code != null) {
			JLabel tempCode= getCode();
			tempCode.setText(code);
			checkHeight += tempCode.getPreferredSize().height;
		}
		
		// Example: with an icon and a message measuring 200x20, width is 72+216=288 and height
		// 48+36=84; against a 480x178 panel both are raised to 480x178.
		if (checkWidth < returnDimension.width) {
			checkWidth = returnDimension.width; 
		}
		
		if (checkHeight < returnDimension.height) {
			checkHeight = returnDimension.height; 
		}
		
		returnDimension.setSize(checkWidth, checkHeight);
		
		SJsnlLogUtility.putLog(CLASSNAME, "getMainPanelPrefferdSize", "End.");
		return returnDimension;
	}
	
	/**
	 * メッセージをセットする事を宣言するメソッド
	 * @param message　メッセージ文字列
	 * @param type　アイコン種別文字列
	 * @param msgParam　I18N変換時のパラメータ文字列
	 * @param code　エラーコード文字列
	 */
	public void setMessage(String message, String type, String msgParam, String code) {
		SJsnlLogUtility.putLog(CLASSNAME, "setMessage", "Start.");
		
		readImage();
		
		Dimension tmpSize = this.getSize();
		messageFlag = true;
		
		// The frame is inset 16 from the sides and 8 from top and bottom, so a 480x178 panel gives
		// a frame at (16,8) sized 448x162.
		boundsBG.x = 8 + 8;
		boundsBG.y = 8;
		boundsBG.width = tmpSize.width - boundsBG.x * 2;
		boundsBG.height = tmpSize.height - boundsBG.y * 2;
		
		// Message のサイズを算出
		Rectangle tempBounds = new Rectangle();
		int offset = 0;
		
		// With an icon, the message and sub message shift right by 40, and the icon sits at
		// (24,16) as a 32x32 square.
		if (type != null) {
			//アイコンを表示
			offset = 40;
			this.add(getIcon());
			tempBounds.x = boundsBG.x + 8;
			tempBounds.y = boundsBG.y + 8;
			tempBounds.height = 32;
			tempBounds.width = 32;
			getIcon().setBounds(tempBounds);
			getIcon().setIcon(type);
		}
		
		//エラーメッセージをセットする
		this.add(getMsg());
		JTextArea tempMsg = getMsg();
		tempMsg.setText(message);
		tempBounds.x = boundsBG.x + offset + 8;
		tempBounds.y = boundsBG.y + 8;
		tempBounds.width = getMsg().getPreferredSize().width; 
		tempBounds.height = getMsg().getPreferredSize().height;
		getMsg().setBounds(tempBounds);
		
		if (msgParam != null) {
			//ターゲットエラーメッセージをセットする
			this.add(getSubMsg());
			JTextArea tempSubMsg = getSubMsg();
			tempSubMsg.setText(msgParam);
			tempBounds.x = boundsBG.x + offset + 8;
			// The sub message starts 8 below the message, using the height setBounds has just
			// given it.
			tempBounds.y = boundsBG.y + 8 + getMsg().getHeight() + 8;
			tempBounds.width = getSubMsg().getPreferredSize().width;
			tempBounds.height = getSubMsg().getPreferredSize().height;
			getSubMsg().setBounds(tempBounds);
		}
		
		//エラーコードが存在する際＝＞設定する
		if (code != null) {
			this.add(getCode());
			JLabel tempCode= getCode();
			tempCode.setText(code);
			// The code label is a fixed 120x16 box anchored to the bottom right: for a 480x178
			// panel it lands at (336,138).
			tempBounds.x = tmpSize.width - 8 - 16 - 120; 
			tempBounds.y = tmpSize.height - 8 - 16 - 16;
			tempBounds.width = 120;
			tempBounds.height = 16;
			getCode().setBounds(tempBounds);
		}
		
		SJsnlLogUtility.putLog(CLASSNAME, "setMessage", "End.");
	}
	
	/**
	 * メッセージを生成し、戻す
	 * @return エラーメッセージパネル
	 */
	public JTextArea getMsg(){
		// Created once and reused, so measuring and placing act on the same read-only, transparent
		// text area.
		if (msg == null) {
			msg = new JTextArea();
			msg.setEditable(false);
			msg.setFocusable(false);
			msg.setOpaque(false);
		}
		return msg;
	}
	
	/**
	 * ターゲットエラーメッセージを生成し、戻す
	 * @return ターゲットエラーメッセージパネル
	 */
	public JTextArea getSubMsg(){
		if (subMsg == null) {
			subMsg = new JTextArea();
			subMsg.setEditable(false);
			subMsg.setFocusable(false);
			subMsg.setOpaque(false);
		}
		return subMsg;
	}
	
	/**
	 * エラーコードを生成し、戻す
	 * @return エラーコードパネル
	 */
	public JLabel getCode(){
		if (code == null) {
			code = new JLabel();
			code.setHorizontalAlignment(JLabel.RIGHT);
		}
		return code;
	}
	
	/**
	 * エラーアイコンを生成し、戻す
	 * @return エラーアイコンパネル
	 */
	public SJsnlErrorDialogIcon getIcon(){
		if (icon == null) {
			icon = new SJsnlErrorDialogIcon();
		}
		return icon;
	}
	
	/**
	 * 画像読み込みメソッド
	 */
	private void readImage() {
		SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Start.");
		
		BufferedImage tmpImage = null;
		//エラーメッセージ背景
		if (imgBG == null) {
			SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Read MessageBGImage");
			try {					
				// Loaded only while the static field is null; a failure is logged and leaves it
				// null, which keeps paintComponent from drawing the frame.
				tmpImage =  ImageIO.read(getClass().getClassLoader().getResource("img/error/dialog_messagePanel.png"));
				imgBG = tmpImage;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				//ログ出力
				SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", ex);
				imgBG = null;
			}
		}
		SJsnlLogUtility.putLog(CLASSNAME, "readImage", "End.");
	}
}
