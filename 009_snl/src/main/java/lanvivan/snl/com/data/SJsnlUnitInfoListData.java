/*
 * Reply holding the list of unit entries; getData returns null when unset.
 */
package lanvivan.snl.com.data;

import java.util.List;

/**
 * デバイスリスト(getunits)の応答データクラスです。
 */
public class SJsnlUnitInfoListData {

	private List<SJsnlUnitInfoData> data;

	public List<SJsnlUnitInfoData> getData() {
		return data;
	}
}
