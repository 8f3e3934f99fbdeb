/*
 * A callback that receives item selection changes from a data model.
 */
package lanvivan.sn2.controller.com.model.event;

/**
 * 項目の選択状態の変化を受けるリスナー
 */
public interface SJctrItemSelectListener {
	void selectChanged(SJctrItemSelectEvent<?> event);
}
