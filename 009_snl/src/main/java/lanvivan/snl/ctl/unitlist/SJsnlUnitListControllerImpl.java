/*
 * Drives the unit list screen from one supervisor model. getTableData turns each unit into a row
 * ordered by UnitDataListColumns, and the view reports the chosen row through setSelectedIndex.
 * The button handlers return invokers: connect opens the selected unit's SN path on a timer thread
 * behind a processing dialog, refresh builds a new model from the same URL and shows a new
 * controller, and cancel exits the launcher.
 */
package lanvivan.snl.ctl.unitlist;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lanvivan.snl.com.data.SJsnlUnitInfoData;
import lanvivan.snl.com.def.enums.ServerStatus;
import lanvivan.snl.com.def.enums.UnitDataListColumns;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlSupervisorModelFactory;
import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.com.manager.SJsnlErrorHandleManager;
import lanvivan.snl.com.manager.SJsnlExitManager;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.model.SJsnlSupervisorModel;
import lanvivan.snl.com.util.SJsnlFileIOUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.com.util.SJsnlURLUtility;
import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.ctl.message.SJsnlConnectionMessageControllerImpl;
import lanvivan.snl.sn2.logic.SJsnlSN2LauncherGUI;

/**
 * ユニット一覧画面のコントローラ実装クラスです。
 *
 */
public class SJsnlUnitListControllerImpl extends SJsnlUnitListController {

	private static final String CLASSNAME = SJsnlUnitListControllerImpl.class.getSimpleName();

	/** スーパーバイザーモデル */
	private SJsnlSupervisorModel moSv = null;

	/** 選択された行 */
	private int selectedIndex = -1;

	public SJsnlUnitListControllerImpl(SJsnlSupervisorModel moSv) {
		this.moSv = moSv;
	}

	/**
	 * {@inheritDoc}
	 */
	public String[][] getTableData() {
		// Row i is built from unit i of the model's list, the same list that pushConnectButton
		// indexes with selectedIndex.
		List<SJsnlUnitInfoData> units = moSv.getUnitDataList();
		String[][] data = new String[units.size()][];
		for (int i = 0; i < units.size(); i++) {
			SJsnlUnitInfoData unit = units.get(i);
			// Cells are placed by column ordinal, so the column order comes from
			// UnitDataListColumns; a column not filled below stays null.
			String[] row = new String[UnitDataListColumns.getUnitDataListLength()];
			row[UnitDataListColumns.UnitName.ordinal()] = unit.getUnitName();
			row[UnitDataListColumns.UserID.ordinal()] = unit.getUserID();
			row[UnitDataListColumns.Model.ordinal()] = SJsnlWordManager.getModelTypeName(unit.getModel());
			row[UnitDataListColumns.Serial.ordinal()] = unit.getSerial();
			row[UnitDataListColumns.GumIP1.ordinal()] = unit.getGumIP1();
			row[UnitDataListColumns.GumIP2.ordinal()] = unit.getGumIP2();
			row[UnitDataListColumns.MicroVersion.ordinal()] = unit.getMicroVersion();
			row[UnitDataListColumns.ConfigVersion.ordinal()] = unit.getConfigVersion();
			row[UnitDataListColumns.CbVersionView.ordinal()] = unit.getCbVersionView();
			row[UnitDataListColumns.Status.ordinal()] = getStatusText(unit.getStatusNum());
			row[UnitDataListColumns.Description.ordinal()] = unit.getDescription();
			data[i] = row;
		}
		return data;
	}

	/**
	 * ステータス番号(ServerStatusの序数)の表示文字列を返します。範囲外はUnknownです。
	 */
	private static String getStatusText(int statusNum) {
		// With n constants, -1 or n returns the unknown text instead of throwing
		// ArrayIndexOutOfBoundsException.
		if (statusNum < 0 || ServerStatus.values().length <= statusNum) {
			return ServerStatus.STATUS_UNKNOWN.getString();
		}
		return ServerStatus.values()[statusNum].getString();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getURL() {
		return moSv.getUrl();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getVersion() {
		try {
			// The relative path depends on the working directory; an unreadable file gives a null
			// version.
			return SJsnlFileIOUtility.readString("../SDLauncher.inf");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlInvoker pushConnectButton() {
		return new SJsnlInvoker() {
			@Override
			public void invoke() {
				// Selection starts at -1, so pressing connect with no row chosen does nothing.
				if (selectedIndex < 0) {
					return;
				}
				final String snPath = moSv.getUnitDataList().get(selectedIndex).getSnPath();
				SJsnlLogUtility.putLog(CLASSNAME, "pushConnectButton()", "snPath=" + snPath);
				SJsnlGUIManager.showScreenProcessingDialog(new SJsnlConnectionMessageControllerImpl());

				// 入力画面と同様に、処理中画面を表示してから別スレッドで接続する
				Timer timer = new Timer(String.valueOf(System.currentTimeMillis()), false);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						SJsnlSN2LauncherGUI.connectSN2(SJsnlURLUtility.trimFile(snPath));
						SJsnlGUIManager.hideScreenProcessingDialog();
						// Cancelling ends the timer thread after its single run; otherwise the
						// non-daemon thread would stay alive.
						timer.cancel();
					}
				}, 1000);
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlInvoker pushCancelButton() {
		return new SJsnlInvoker() {
			@Override
			public void invoke() {
				SJsnlExitManager.exit(0);
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlInvoker pushRefreshButton() {
		return new SJsnlInvoker() {
			@Override
			public void invoke() {
				try {
					// On failure the current screen stays and the exception goes to the error
					// handler.
					SJsnlSupervisorModel newSv = SJsnlSupervisorModelFactory.create(moSv.getUrl());
					// 更新時は現在のフレームサイズを保つ
					SJsnlEnvironmentManager.setFrameSize = false;
					// The new controller starts with no selection.
					SJsnlGUIManager.showScreenFrame(new SJsnlUnitListControllerImpl(newSv));
				} catch (SJsnlException e) {
					SJsnlErrorHandleManager.handle(e, false);
				}
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelectedIndex(int index) {
		// No range check: the value is used as a list index by the connect handler.
		this.selectedIndex = index;
	}
}
