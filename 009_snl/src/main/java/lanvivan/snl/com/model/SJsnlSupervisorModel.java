/*
 * Holds a supervisor URL with the unit list read for it and picks a redirect target from that
 * list. setUnitDataList must be called before getRedirectionURL, which throws while the list is
 * still null.
 */
package lanvivan.snl.com.model;

import java.util.List;

import lanvivan.snl.com.data.SJsnlUnitInfoData;
import lanvivan.snl.com.def.enums.ServerStatus;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * URLとユニット情報のリストを保持するモデル。
 *
 */
public class SJsnlSupervisorModel {

	/** クラス名 */
	private static final String CLASSNAME = SJsnlSupervisorModel.class.getSimpleName();

	/** url */
	private String url;
	
	/** unitInfoDataのリスト */
	private List<SJsnlUnitInfoData> unitDataList = null;

	public SJsnlSupervisorModel(String url) {
		this.url = url;
	}

	
	/**
	 * 利用可能なユニットがちょうど1つの場合、そのSNパスを返す。それ以外は空文字。
	 * @return リダイレクト先
	 */
	public String getRedirectionURL() throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "getRedirectionURL()", "Start.");
		String ret = "";
		int sancount = 0;
		SJsnlUnitInfoData unitInfo = null;

		if (unitDataList == null) {
			throw SJsnlExceptionFactory.create("22151-005000");
		}

		// Status numbers are compared with enum ordinals, so the result depends on the declaration
		// order of ServerStatus.
		for (SJsnlUnitInfoData data : unitDataList) {
			if (data.getStatusNum() == ServerStatus.STATUS_READY.ordinal() ||
				data.getStatusNum() == ServerStatus.STATUS_WARNING.ordinal() ||
				data.getStatusNum() == ServerStatus.STATUS_PROCESSING.ordinal()) {
				unitInfo = data;
				sancount++;
			}
			// Counting stops at a second usable unit because the answer is then already empty:
			// READY plus a unit in any other status gives a count of 1 and that unit's SN path,
			// READY plus WARNING gives 2 and an empty string, and an empty list gives an empty
			// string.
			if (sancount > 1) {
				break;
			}
		}

		if (sancount == 1 && unitInfo != null) {
			ret = unitInfo.getSnPath();
		}

		SJsnlLogUtility.putLog(CLASSNAME, "getRedirectionURL()", "End.");

		return ret;
	}

	/**
	 * urlを取得する。
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * urlを設定する。
	 * @param url 設定する url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * unitDataListを取得する。
	 * @return unitDataList
	 */
	public List<SJsnlUnitInfoData> getUnitDataList() {
		return unitDataList;
	}

	/**
	 * unitDataListを設定する。
	 * @param unitDataList 設定する unitDataList
	 */
	public void setUnitDataList(List<SJsnlUnitInfoData> unitDataList) {
		this.unitDataList = unitDataList;
	}

}
