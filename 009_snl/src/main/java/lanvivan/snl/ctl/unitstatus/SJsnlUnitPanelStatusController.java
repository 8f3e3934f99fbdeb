package lanvivan.snl.ctl.unitstatus;

import java.util.List;

import lanvivan.snl.com.data.SJsnlServiceStatusData;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.ctl.SJsnlAbstractScreenController;
import lanvivan.snl.ctl.com.SJsnlInvoker;

/**
 * ユニットのサービス状態画面のコントローラです。
 *
 */
public abstract class SJsnlUnitPanelStatusController extends SJsnlAbstractScreenController {

	/**
	 * ユニットのサービス状態を取得して保持します。
	 * @throws SJsnlException 取得に失敗した場合
	 */
	abstract public void setUnitServiceStatus() throws SJsnlException;

	/**
	 * 保持しているサービス状態を取得します。
	 * @return サービス状態のリスト
	 */
	abstract public List<SJsnlServiceStatusData> getUnitServiceStatus();

	/**
	 * 閉じるボタン押下時の処理
	 * @return 閉じるボタン押下時の処理
	 */
	abstract public SJsnlInvoker pushCloseButton();

	/**
	 * ダイアログのタイトルを取得します。
	 * @return タイトル
	 */
	abstract public String getDialogTitle();
}
