package lanvivan.snl.ctl.inputip;

import java.util.List;

import lanvivan.snl.ctl.SJsnlAbstractScreenController;
import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.ctl.validator.SJsnlValidator;

/**
 * IP情報の入力画面のコントローラです。
 *
 */
public abstract class  SJsnlInputIPController extends SJsnlAbstractScreenController {

	/**
	 * 現在文字列をセットします。
	 * @param currentIPAddr セットする文字列
	 */
	abstract public void setCurrentIPAddr(String currentIPAddr);

	/**
	 * Sets the port number string used on connect, paired with setCurrentIPAddr. Implementations
	 * hold it as given; the port validator is separate.
	 */
	abstract public void setCurrentPortNum(String portNum);

	/**
	 * IP履歴情報を取得します。
	 * @return IP履歴情報
	 */
	abstract public List<String> getIPHistory();

	/**
	 * ホスト名履歴情報を取得します。
	 * @return ホスト履歴情報
	 */
	abstract public List<String> getHostHistory();

	/**
	 * ポート番号履歴情報を取得します。
	 * @return ポート番号履歴情報
	 */
	abstract public List<String> getPortHistory();

	/**
	 * キャンセルボタン押下時の処理
	 * @return キャンセルボタン押下時の処理
	 */
	abstract public SJsnlInvoker pushCancelButton();

	/**
	 * 接続ボタン押下時の処理
	 * @return 接続ボタン押下時の処理
	 */
	abstract public SJsnlInvoker pushConnectButton();

	/**
	 * ラジオボタン(IP指定側)が選択された際の処理
	 * @param controller {@link SJsnlInputIPController}
	 * @return ラジオボタン(IP指定側)が選択された際の処理
	 */
	abstract public SJsnlInvoker pushRadioButtonIP(SJsnlInputIPController controller);

	/**
	 * ラジオボタン(ホスト名指定側)が選択された際の処理
	 * @param controller {@link SJsnlInputIPController}
	 * @return ラジオボタン(ホスト名指定側)が選択された際の処理
	 */
	abstract public SJsnlInvoker pushRadioButtonHost(SJsnlInputIPController controller);

	/**
	 * バージョンを取得します。
	 * @return バージョン
	 */
	abstract public String getVersion();

	/**
	 * IPアドレス入力画面のバリデータを取得します。
	 * @return バリデータ
	 */
	abstract public SJsnlValidator<String> getValidatorOfIP();

	/**
	 * ホスト名入力画面のバリデータを取得します。
	 * @return バリデータ
	 */
	abstract public SJsnlValidator<String> getValidatorOfHost();

	/**
	 * ポート番号入力画面のバリデータを取得します。
	 * @return バリデータ
	 */
	abstract public SJsnlValidator<String> getValidatorOfPort();
}
