/*
 * Base of the per-screen controllers: a screen registers named data models, and updateModelData
 * first reads from the model layer each data kind the models ask for, then lets each model build
 * its data objects. Read results are cached by kind class; a screen inside a wizard forwards every
 * cache read and write to the wizard window, so the screens of one wizard share one cache and a
 * kind already in it is not read again. Models report back through notifyMessage, which can open a
 * sub-wizard through the owning user controller.
 */
package lanvivan.sn2.controller.com;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.model.SJmoModelMgr;

/**
 * データコントローラ(1画面)の基底クラス。<br>
 * 画面のデータモデルをキーで持ち、モデルが必要とするデータをモデル層から読む。
 * 読んだデータは種別クラスをキーとしてキャッシュする。ウィザードに属する画面は、
 * ウィザード画面(getProxy())の1つのキャッシュを共有する。
 */
public class SJctrDataController {

	/** データモデルから通知される状態 */
	public enum NOTIFY_STATE {
		/** ウィザードの起動(パラメータ: [サブウィザードのクラス, 起動パラメータ]) */
		MAKE_WIZARD,
		/** 画面の更新 */
		UPDATE,
	}

	private final int dispId;
	private final SJctrUserController owner;
	/** 属するウィザード画面(ウィザード外の画面はnull) */
	private final SJctrWizardWindowDC proxy;
	private SJctrRelatedDispDataObject relatedDisp;
	/**
	 * Linked map so models are initialised, read and built in the order they were registered.
	 */
	private final Map<String, SJctrSimpleDataModel> models = new LinkedHashMap<String, SJctrSimpleDataModel>();
	/**
	 * Holds data only when this controller does not forward to a wizard window; reads and writes
	 * lock the map itself.
	 */
	private final Map<Object, List<?>> cache = new HashMap<Object, List<?>>();
	/**
	 * Related screens or dialogs gathered by addUpdateDisp, in the order added.
	 */
	private final List<SJctrRelatedDispDataObject> updateDisps = new ArrayList<SJctrRelatedDispDataObject>();
	private final SJctrLogUty logUty = new SJctrLogUty(getClass().getSimpleName());

	public SJctrDataController(int dispId) {
		this.dispId = dispId;
		// 所有者とウィザードはユーザコントローラが生成時に渡す
		Object[] creating = SJctrUserController.getCreating();
		this.owner = creating == null ? null : (SJctrUserController) creating[0];
		this.proxy = creating == null ? null : (SJctrWizardWindowDC) creating[1];
	}

	public int getDispId() {
		return dispId;
	}

	public SJctrUserController getOwner() {
		return owner;
	}

	public SJctrComUtility getComUtility() {
		// Needs an owner; a controller built without one throws here.
		return owner.getComUtility();
	}

	/** 画面の表示名 */
	public String getDispName() {
		return getClass().getSimpleName();
	}

	public SJctrLogUty getLogUty() {
		return logUty;
	}

	void setRelatedDisp(SJctrRelatedDispDataObject relatedDisp) {
		this.relatedDisp = relatedDisp;
	}

	public SJctrRelatedDispDataObject getRelatedDisp() {
		return relatedDisp;
	}

	/** データモデルを登録する */
	public void addDataObjectModel(String key, SJctrSimpleDataModel model) {
		// The model learns its controller before it is stored, so it can send notifications;
		// reusing a key replaces the earlier model but keeps its position.
		model.setDataController(this);
		models.put(key, model);
	}

	public SJctrSimpleDataModel getDataObjectModel(String key) {
		return models.get(key);
	}

	public Map<String, SJctrSimpleDataModel> getDataObjectModels() {
		return models;
	}

	/** ガイダンスを各モデルへ設定する(画面生成時) */
	void initGuidance() {
		for (SJctrSimpleDataModel model : models.values()) {
			model.initGuidance(getComUtility());
		}
	}

	/** 属するウィザード画面(キャッシュの共有元)。ウィザード外の画面はnull */
	public SJctrWizardWindowDC getProxy() {
		return proxy;
	}

	public SJctrWizardWindowDC getWizardWindow() {
		return getProxy();
	}

	/** キャッシュの取得(キーはクラスまたは文字列)。なければnull */
	public List<?> getCache(Object key) {
		// Comparing with this keeps the wizard window, when it is its own proxy, from forwarding
		// to itself, so it holds the shared map.
		if (getProxy() != null && getProxy() != this) {
			return getProxy().getCache(key);
		}
		synchronized (cache) {
			return cache.get(key);
		}
	}

	public void putCache(Object key, List<?> list) {
		if (getProxy() != null && getProxy() != this) {
			getProxy().putCache(key, list);
			return;
		}
		synchronized (cache) {
			cache.put(key, list);
		}
	}

	/** 種別クラスで読んだモデルデータ */
	public List<?> getModelData(Class<?> kindClass) {
		return getCache(kindClass);
	}

	/**
	 * モデル層から読み、種別クラスをキーとしてキャッシュする。
	 * ウィザードの画面では、そのウィザードで既に読んだ種別は読み直さない。
	 */
	public void readModelDirect(Collection<SJctrGetDirectWrapper> directs) {
		for (SJctrGetDirectWrapper direct : directs) {
			// Outside a wizard each kind is read again on every call, replacing the cached list;
			// inside one a cached kind is skipped, so the first screen's read serves the rest.
			if (getProxy() != null && getCache(direct.getKindClass()) != null) {
				continue;
			}
			List<?> data = SJmoModelMgr.getModelMgr().getData(direct.getDirect());
			putCache(direct.getKindClass(), data);
		}
	}

	/**
	 * 画面の表示データを作る。各モデルの必要とするデータを読み、モデルのデータオブジェクトを作る。
	 */
	public void updateModelData() {
		// All reads finish before any model builds, so a model can use data that another model
		// asked for.
		for (SJctrSimpleDataModel model : models.values()) {
			readModelDirect(model.createModelDirect());
		}
		for (SJctrSimpleDataModel model : models.values()) {
			model.makeDataObject();
		}
	}

	/** データモデルからの通知 */
	public void notifyMessage(SJctrSimpleDataModel source, Object state, Object param) {
		logUty.putlog("notifyMessage", String.valueOf(state));
		// Only MAKE_WIZARD is acted on; UPDATE and any other state are only logged.
		if (state == NOTIFY_STATE.MAKE_WIZARD) {
			List<?> list = (List<?>) param;
			// For [SubWizard.class, "PG"] the sub-wizard starts with PG; a one-element list starts
			// it with null, and an empty list is not allowed.
			Object initParam = list.size() > 1 ? list.get(1) : null;
			owner.makeWizard((Class<?>) list.get(0), initParam, this);
		}
	}

	/** メッセージダイアログを作る */
	public SJctrRelatedDispDataObject createMsgDialog(SJcMessage msg) {
		// The dialog is tagged with this base class, not with the concrete screen class.
		return new SJctrRelatedDispDataObject(SJctrDataController.class, msg);
	}

	/** 更新して表示する画面(ダイアログ)を追加する */
	public void addUpdateDisp(SJctrRelatedDispDataObject related) {
		updateDisps.add(related);
	}

	public List<SJctrRelatedDispDataObject> getUpdateDisps() {
		return updateDisps;
	}
}
