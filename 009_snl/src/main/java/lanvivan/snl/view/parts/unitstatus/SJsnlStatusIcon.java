/*
 * Label that shows one status image chosen from an integer status code. The constructor loads
 * seven images into static fields shared by every instance, and it reads only those still null.
 * The first instance does the file reads and later ones reuse the results. setStatus then maps the
 * code to one of those images and replaces the label's icon. The three error codes and any
 * unrecognised value all map to the error image.
 */
package lanvivan.snl.view.parts.unitstatus;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * ステータスアイコンクラス
 * 
 */
public class SJsnlStatusIcon extends JLabel {
	//クラス名
	private static final String CLASSNAME = "SJsdlUnitPanelStatusIcon";
	
	//処理結果アイコン(画像)
	private static BufferedImage statusIconImgReady = null; 	//稼動中
	/**
	 * Static so all instances share one copy; a field stays null when its load failed and is
	 * retried by the next instance's constructor.
	 */
	private static BufferedImage statusIconImgWarning = null;	//注意
	private static BufferedImage statusIconImgInitial = null; 	//スリープ中
	private static BufferedImage statusIconImgProcess = null; 	//接続中
	private static BufferedImage statusIconImgStop = null; 	//停止
	private static BufferedImage statusIconImgError = null;		//異常(Err)
	private static BufferedImage statusIconImgUnknown = null;		//未確認
	
	//ステータス
	private static final int STATUS_DISABLE = 0;		//無効
	/**
	 * Codes accepted by setStatus; several of them select the same image.
	 */
	private static final int STATUS_READY = 1;		//稼動中
	private static final int STATUS_PROCESSING = 2;	//接続中
	private static final int STATUS_STOP = 3;			//停止
	private static final int STATUS_WARNING = 4;		//注意
	private static final int STATUS_INITIAL = 5;		//スリープ中
	private static final int STATUS_ERROR = 6;		//異常(Error)
	private static final int STATUS_UNKNOWN = 7;		//未確認
	private static final int STATUS_SETUP_ERROR = 8;	//異常（Error）
	private static final int STATUS_FAILED = 9;		//異常（Error）
	
	/**
	 * コンストラクタ
	 */
	public SJsnlStatusIcon() {
		// Images are loaded right after construction, so the static fields are filled before any
		// setStatus call on this instance.
		super();
		//アイコン画像読込
		readImage();
		
		SJsnlLogUtility.putLog(CLASSNAME, "SJsnlStatusIcon", "Created.");
	}
	
	/**
	 * ステータスをセットメソッド
	 * @param status ステータス
	 */
	public void setStatus(int status) {
		SJsnlLogUtility.putLog(CLASSNAME, "setStatus", "Start(status=" + status +")");

		// Stays null when the selected image was not loaded.
		BufferedImage iconImg = null;
		
		//ステータスで処理を分岐
		switch (status) {
		case STATUS_READY:	//稼動中
			// Each case takes the shared image only if it is loaded, so the result depends on the
			// earlier readImage outcome.
			if (statusIconImgReady != null) {
				iconImg = statusIconImgReady;
			}
			break;
		case STATUS_PROCESSING:	//接続中
			if (statusIconImgProcess != null) {
				iconImg = statusIconImgProcess;
			}
			break;
		case STATUS_STOP:	//停止
			if (statusIconImgStop != null) {
				iconImg = statusIconImgStop;
			}
			break;
		case STATUS_WARNING:	//注意
			if (statusIconImgWarning != null) {
				iconImg = statusIconImgWarning;
			}
			break;
		case STATUS_INITIAL:	//スリープ中
			if (statusIconImgInitial != null) {
				iconImg = statusIconImgInitial;
			}
			break;
		case STATUS_ERROR:	//サーバー未起動
		// Codes 6, 8 and 9 fall through to the same error image.
		case STATUS_SETUP_ERROR :
		case STATUS_FAILED :	
			if (statusIconImgError != null) {
				iconImg = statusIconImgError;
			}
			break;
		case STATUS_UNKNOWN :	//未確認
			if (statusIconImgUnknown != null) {
				iconImg = statusIconImgUnknown;
			}
			break;

		// Any other code, including 0 and negatives, is treated as an error and gets the error
		// image.
		default:	//上記以外
			//とりあえずエラーマーク
			if (statusIconImgError != null) {
				iconImg = statusIconImgError;
			}
			break;
		}
		
		//アイコンをセットする
		setIcon(new ImageIcon(iconImg));

		SJsnlLogUtility.putLog(CLASSNAME, "setStatus", "End.");
	}
	
	/**
	 * 画像読込みメソッド
	 */
	private void readImage() {
		SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Start.");
		
		// Each block runs only while its field is null. A missing resource or a failed read ends
		// in the catch, which logs the exception and leaves the field null.
		BufferedImage tmpImage = null;
		//稼動中
		if (statusIconImgReady == null) {
			SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Ready)");
			try {					
				// Images are looked up through the class loader, so the paths are relative to the
				// classpath root rather than to this package.
				tmpImage =  ImageIO.read(getClass().getClassLoader().getResource("img/serverstatus/status_normal.png"));
				statusIconImgReady = tmpImage;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				//ログ出力
				SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", ex);
				statusIconImgReady = null;
			}
		}
		//注意
		if (statusIconImgWarning == null) {
			SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Warning)");
			try {					
				tmpImage =  ImageIO.read(getClass().getClassLoader().getResource("img/serverstatus/status_warning.png"));
				statusIconImgWarning = tmpImage;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				//ログ出力
				SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", ex);
				statusIconImgWarning = null;
			}
		}
		//スリープ中
		if (statusIconImgInitial == null) {
			SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Initial)");
			try {					
				// The sleep status reads the same file as the warning status, so both states look
				// the same.
				tmpImage =  ImageIO.read(getClass().getClassLoader().getResource("img/serverstatus/status_warning.png"));
				statusIconImgInitial = tmpImage;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				//ログ出力
				SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", ex);
				statusIconImgInitial = null;
			}
		}
		//接続中
		if (statusIconImgProcess == null) {
			SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Process)");
			try {					
				tmpImage =  ImageIO.read(getClass().getClassLoader().getResource("img/serverstatus/status_processing.png"));
				statusIconImgProcess = tmpImage;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				//ログ出力
				SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", ex);
				statusIconImgProcess = null;
			}
		}
		//サーバー停止中
		if (statusIconImgStop == null) {
			SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Stop)");
			try {					
				tmpImage =  ImageIO.read(getClass().getClassLoader().getResource("img/serverstatus/status_stopped.png"));
				statusIconImgStop = tmpImage;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				//ログ出力
				SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", ex);
				statusIconImgStop = null;
			}
		}
		//サーバー未起動
		if (statusIconImgError == null) {
			SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Error)");
			try {					
				tmpImage =  ImageIO.read(getClass().getClassLoader().getResource("img/serverstatus/status_error.png"));
				statusIconImgError = tmpImage;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				//ログ出力
				SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", ex);
				statusIconImgError = null;
			}
		}
		//未確認
		if (statusIconImgUnknown == null) {
			SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Read StatusIconImg(Unknown)");
			try {					
				tmpImage =  ImageIO.read(getClass().getClassLoader().getResource("img/serverstatus/status_unknown.png"));
				statusIconImgUnknown = tmpImage;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				//ログ出力
				SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", ex);
				statusIconImgUnknown = null;
			}
		}
		SJsnlLogUtility.putLog(CLASSNAME, "readImage", "End.");
	}
}
