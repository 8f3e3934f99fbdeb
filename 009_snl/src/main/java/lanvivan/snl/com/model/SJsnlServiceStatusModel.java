/*
 * Pairs a URL with the service statuses found for it; the list is null until set, so null means no
 * list has been stored yet.
 */
package lanvivan.snl.com.model;

import java.util.List;

import lanvivan.snl.com.data.SJsnlServiceStatusData;

/**
 * URLとサービス状態のリストを保持するモデル。
 */
public class SJsnlServiceStatusModel {

	/** url */
	private String url;

	/** サービス状態のリスト */
	private List<SJsnlServiceStatusData> serviceStatusDataList = null;

	public SJsnlServiceStatusModel(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public List<SJsnlServiceStatusData> getServiceStatusDataList() {
		return serviceStatusDataList;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setServiceStatusDataList(List<SJsnlServiceStatusData> serviceStatusDataList) {
		this.serviceStatusDataList = serviceStatusDataList;
	}
}
