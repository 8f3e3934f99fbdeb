/*
 * Reply holding the list of service entries; getData returns null while nothing has set it.
 */
package lanvivan.snl.com.data;

import java.util.List;

/**
 * サービス状態(getservicestatus)の応答データクラスです。
 */
public class SJsnlServiceStatusListData {

	private List<SJsnlServiceStatusData> data;

	public List<SJsnlServiceStatusData> getData() {
		return data;
	}
}
