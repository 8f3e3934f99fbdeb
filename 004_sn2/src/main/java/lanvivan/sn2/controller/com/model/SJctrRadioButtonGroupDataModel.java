/*
 * A radio button group model: ordered items keyed by string, each with a label and an enabled
 * flag, and at most one selected key. setSelect changes the selection only for a known key that
 * differs from the current one. While notification is on, it tells listeners first about the
 * deselected item and then about the selected one. getDataObject writes copies of the items and
 * flags plus the selection.
 */
package lanvivan.sn2.controller.com.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.com.data.SJctrDataObject;
import lanvivan.sn2.controller.com.model.event.SJctrItemSelectEvent;
import lanvivan.sn2.controller.com.model.event.SJctrItemSelectListener;

/**
 * ラジオボタングループのデータモデル。項目(キーとラベル)のうち1つを選択する。<br>
 * 選択が変わると、リスナーが有効な間、選択の外れた項目と選択された項目を通知する。
 */
public class SJctrRadioButtonGroupDataModel extends SJctrSimpleDataModel {
	private final Map<String, String> items = new LinkedHashMap<String, String>();
	private final Map<String, Boolean> enables = new LinkedHashMap<String, Boolean>();
	private final List<SJctrItemSelectListener> listeners = new ArrayList<SJctrItemSelectListener>();
	private String select = null;
	private boolean enableListener = true;

	/** 項目を追加する(同じキーはラベルを置き換える) */
	public void add(String key, String label) {
		items.put(key, label);
		// A re-added key keeps its earlier enabled flag; a new key starts enabled.
		if (!enables.containsKey(key)) {
			enables.put(key, Boolean.TRUE);
		}
	}

	public void addItemSelectListener(SJctrItemSelectListener listener) {
		listeners.add(listener);
	}

	public void setEnableListener(boolean enableListener) {
		this.enableListener = enableListener;
	}

	public String getSelect() {
		return select;
	}

	/** 選択する(クライアントの選択もこれで受ける)。登録のないキーは選択しない */
	public void setSelect(String key) {
		// Unknown keys and the current key are ignored, and no event fires for them.
		if (!items.containsKey(key) || key.equals(select)) {
			return;
		}
		String old = select;
		select = key;
		// With notification off, the selection still changes but silently. With it on, switching
		// from A to B fires A with false, then B with true.
		if (enableListener) {
			if (old != null) {
				fire(new SJctrItemSelectEvent<String>(this, old, false));
			}
			fire(new SJctrItemSelectEvent<String>(this, key, true));
		}
	}

	private void fire(SJctrItemSelectEvent<String> event) {
		// Iterating over a copy lets a listener add listeners during notification without a
		// ConcurrentModificationException.
		for (SJctrItemSelectListener listener : new ArrayList<SJctrItemSelectListener>(listeners)) {
			listener.selectChanged(event);
		}
	}

	public void setEnable(String key, boolean enable) {
		// Setting a key that was never added creates a flag that appears in the output even though
		// the key has no item.
		enables.put(key, enable);
	}

	public boolean isEnable(String key) {
		// Unknown keys read as disabled.
		return Boolean.TRUE.equals(enables.get(key));
	}

	@Override
	public Object getDataObject(SJctrDataObject inputObject) {
		SJctrDataObject data = getManageData();
		data.setData("ITEMS", new LinkedHashMap<String, String>(items));
		data.setData("ENABLE", new LinkedHashMap<String, Boolean>(enables));
		data.setData("SELECT", select);
		return data;
	}
}
