/*
 * Backs the service status dialog of one unit, built from a table row mapped by column heading and
 * from the device list URL. Until setUnitServiceStatus fetches the statuses for the row's serial
 * value, getUnitServiceStatus returns an empty list. The close handler only hides the dialog.
 */
package lanvivan.snl.ctl.unitstatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanvivan.snl.com.data.SJsnlServiceStatusData;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlSupervisorModelFactory;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.view.def.SJsnlUIConst;

/**
 * ユニットのサービス状態画面のコントローラ実装クラスです。
 *
 */
public class SJsnlUnitPanelStatusControllerImpl extends SJsnlUnitPanelStatusController {

	/** ユニット情報（列名→値） */
	private Map<String, String> unitData = null;

	/** デバイスリストのURL */
	private String url = null;

	/** サービス状態 */
	private List<SJsnlServiceStatusData> serviceStatus = new ArrayList<SJsnlServiceStatusData>();

	public SJsnlUnitPanelStatusControllerImpl(Map<String, String> unitData, String url) {
		this.unitData = unitData;
		this.url = url;
	}

	/**
	 * {@inheritDoc}
	 * ユニットはシリアル列の値(DKCID)で指定します。
	 */
	public void setUnitServiceStatus() throws SJsnlException {
		// The map is keyed by localized heading text, so the row must use the same COLUMN_SERIAL
		// guidance; a missing entry passes null on.
		String dkcid = unitData.get(SJsnlWordManager.getGuidance("COLUMN_SERIAL"));
		// If the fetch throws, the previous list stays.
		serviceStatus = SJsnlSupervisorModelFactory.createServiceStatus(url, dkcid).getServiceStatusDataList();
	}

	/**
	 * {@inheritDoc}
	 */
	public List<SJsnlServiceStatusData> getUnitServiceStatus() {
		return serviceStatus;
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlInvoker pushCloseButton() {
		return new SJsnlInvoker() {
			@Override
			public void invoke() {
				SJsnlGUIManager.hideScreenDialog();
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDialogTitle() {
		return SJsnlUIConst.UNITSTATUS_SCREEN_TITLE;
	}
}
