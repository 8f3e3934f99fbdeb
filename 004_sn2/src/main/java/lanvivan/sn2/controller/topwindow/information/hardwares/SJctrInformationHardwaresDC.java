/*
 * Data controller for the hardware summary on the top screen; it registers one summary model under
 * "COM_SUMMARY".
 */
package lanvivan.sn2.controller.topwindow.information.hardwares;

import lanvivan.sn2.controller.com.SJctrDataController;

/**
 * トップ画面のHardwares情報(サマリ)のデータコントローラ。<br>
 * サマリのデータモデル(SJctrInformationHardwaresSummaryModel)を"COM_SUMMARY"で持つ。
 */
public class SJctrInformationHardwaresDC extends SJctrDataController {
	public static final int DISP_ID = 0x0200A001;
	public static final String KEY_SUMMARY = "COM_SUMMARY";

	public SJctrInformationHardwaresDC() {
		super(DISP_ID);
		addDataObjectModel(KEY_SUMMARY, new SJctrInformationHardwaresSummaryModel());
	}
}
