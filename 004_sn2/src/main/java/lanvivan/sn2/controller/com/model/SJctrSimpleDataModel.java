/*
 * A base data model that forms a tree: sub-models registered under keys share the parent's data
 * controller. createModelDirect collects data requests from this model first, then from each
 * sub-model in registration order. makeDataObject, initGuidance and getDataObject walk the tree
 * the same way. Data read for a kind is looked up in the data controller's cache, and events go to
 * the controller through notifyMessage.
 */
package lanvivan.sn2.controller.com.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.com.data.SJctrDataObject;

/**
 * データモデルの基底クラス。<br>
 * データコントローラに登録され、必要なモデルデータの取得要求(makeModelDirect)と、
 * 読んだデータからの表示データの作成(makeDataObject)を行う。
 */
public class SJctrSimpleDataModel {
	/**
	 * Must be set before getComUtility, getLogUty, getBasicDataList or fireMessageEvent is called,
	 * because they dereference it.
	 */
	private SJctrDataController dataController;
	/** モデルデータの取得要求(makeModelDirectで追加する) */
	protected List<SJctrGetDirectWrapper> directList = new ArrayList<SJctrGetDirectWrapper>();
	private final SJctrDataObject manageData = new SJctrDataObject();
	private final Map<String, SJctrSimpleDataModel> subModels = new LinkedHashMap<String, SJctrSimpleDataModel>();
	/** クライアントからの受信専用(表示データを送らない) */
	private boolean receiveOnly = false;

	public SJctrSimpleDataModel() {
	}

	public void setDataController(SJctrDataController dataController) {
		this.dataController = dataController;
		// Passes the controller down the whole tree, so sub-models added before it was set also
		// receive it.
		for (SJctrSimpleDataModel sub : subModels.values()) {
			sub.setDataController(dataController);
		}
	}

	public SJctrDataController getDataController() {
		return dataController;
	}

	public SJctrComUtility getComUtility() {
		return dataController.getComUtility();
	}

	public SJctrLogUty getLogUty() {
		return dataController.getLogUty();
	}

	/** 取得要求のリストを作る */
	public List<SJctrGetDirectWrapper> createModelDirect() {
		// A fresh list on each call stops requests from an earlier call from piling up. Sub-model
		// requests are appended after this model's own, and duplicates across models are not
		// removed here.
		directList = new ArrayList<SJctrGetDirectWrapper>();
		makeModelDirect();
		for (SJctrSimpleDataModel sub : subModels.values()) {
			directList.addAll(sub.createModelDirect());
		}
		return directList;
	}

	/** 取得要求を directList へ追加する(既定は要求なし) */
	protected void makeModelDirect() {
	}

	/** 読んだデータから表示データを作る(既定は何もしない) */
	public void makeDataObject() {
		for (SJctrSimpleDataModel sub : subModels.values()) {
			sub.makeDataObject();
		}
	}

	/** 種別クラスで読んだデータ(なければ空リスト) */
	public List<?> getBasicDataList(Class<?> kindClass) {
		List<?> list = dataController.getCache(kindClass);
		// A null cache entry becomes a new empty list, so callers can iterate without a null
		// check.
		return list == null ? new ArrayList<Object>() : list;
	}

	/** 画面へ送る表示データ(追加したモデルの表示データはそのキーで入れる) */
	public Object getDataObject(SJctrDataObject inputObject) {
		// Each sub-model's output is stored under its key in this model's manage data. That object
		// is reused, so keys from earlier calls stay in it.
		for (Map.Entry<String, SJctrSimpleDataModel> sub : subModels.entrySet()) {
			manageData.setData(sub.getKey(), sub.getValue().getDataObject(inputObject));
		}
		return manageData;
	}

	public SJctrDataObject getManageData() {
		return manageData;
	}

	/** ガイダンスを設定する */
	public void initGuidance(SJctrComUtility util) {
		for (SJctrSimpleDataModel sub : subModels.values()) {
			sub.initGuidance(util);
		}
	}

	public void setReceiveOnly() {
		this.receiveOnly = true;
	}

	public boolean isReceiveOnly() {
		return receiveOnly;
	}

	public void addDataModel(String key, SJctrSimpleDataModel model) {
		// A second model under the same key replaces the first but keeps the key's position.
		subModels.put(key, model);
		// If no controller is set yet, the sub-model receives one later, when setDataController is
		// called on this model.
		if (dataController != null) {
			model.setDataController(dataController);
		}
	}

	public SJctrSimpleDataModel getDataModel(String key) {
		return subModels.get(key);
	}

	/** データコントローラへ通知する */
	public void fireMessageEvent(Object state) {
		fireMessageEvent(state, null);
	}

	public void fireMessageEvent(Object state, Object param) {
		dataController.notifyMessage(this, state, param);
	}
}
