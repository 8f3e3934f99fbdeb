package lanvivan.snl.ctl.unitlist;

import lanvivan.snl.ctl.SJsnlAbstractScreenController;
import lanvivan.snl.ctl.com.SJsnlInvoker;

/**
 * ユニット一覧画面のコントローラです。
 *
 */
public abstract class SJsnlUnitListController extends SJsnlAbstractScreenController {

	/**
	 * 表のデータ（UnitDataListColumnsの列順）を取得します。
	 * @return 表のデータ
	 */
	abstract public String[][] getTableData();

	/**
	 * デバイスリストのURLを取得します。
	 * @return URL
	 */
	abstract public String getURL();

	/**
	 * バージョンを取得します。
	 * @return バージョン
	 */
	abstract public String getVersion();

	/**
	 * 接続ボタン押下時の処理
	 * @return 接続ボタン押下時の処理
	 */
	abstract public SJsnlInvoker pushConnectButton();

	/**
	 * キャンセルボタン押下時の処理
	 * @return キャンセルボタン押下時の処理
	 */
	abstract public SJsnlInvoker pushCancelButton();

	/**
	 * 更新ボタン押下時の処理
	 * @return 更新ボタン押下時の処理
	 */
	abstract public SJsnlInvoker pushRefreshButton();

	/**
	 * 選択された行（表のデータの行番号）を設定します。
	 * @param index 行番号
	 */
	abstract public void setSelectedIndex(int index);
}
