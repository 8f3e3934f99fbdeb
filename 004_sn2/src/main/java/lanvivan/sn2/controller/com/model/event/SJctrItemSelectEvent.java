/*
 * An immutable event carrying the model that changed, the affected item, and whether the item
 * became selected or deselected.
 */
package lanvivan.sn2.controller.com.model.event;

import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;

/**
 * 項目の選択状態の変化
 * @param <T> 項目の型
 */
public class SJctrItemSelectEvent<T> {
	private final SJctrSimpleDataModel source;
	private final T item;
	private final boolean select;

	public SJctrItemSelectEvent(SJctrSimpleDataModel source, T item, boolean select) {
		this.source = source;
		this.item = item;
		this.select = select;
	}

	/** 通知元のデータモデル */
	public SJctrSimpleDataModel getSource() {
		return source;
	}

	public T getItem() {
		return item;
	}

	/** 選択された(true)か、選択が外れた(false)か */
	public boolean isSelect() {
		return select;
	}
}
