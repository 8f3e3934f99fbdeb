/*
 * Base for table columns. Each column has a fixed key, a label that starts out equal to the key,
 * and a back-reference to its table, which SJctrTableDataModel.addColumn sets. Subclasses state
 * which model kinds they need and turn a list of row data into display text.
 */
package lanvivan.sn2.controller.com.column;

import java.util.List;

import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.controller.com.model.SJctrTableDataModel;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;

/**
 * テーブルの列。行データを表示文字列にする。
 */
public abstract class SJctrColumn {
	private final String key;
	private String label;
	private SJctrTableDataModel table;

	public SJctrColumn(String key) {
		this.key = key;
		this.label = key;
	}

	public String getKey() {
		return key;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setTable(SJctrTableDataModel table) {
		this.table = table;
	}

	public SJctrTableDataModel getTable() {
		return table;
	}

	/** ガイダンスを設定する(既定は何もしない) */
	public void initGuidance(SJctrComUtility util) {
	}

	/** 列が必要とするモデル種別 */
	public abstract List<Class<? extends SJmoGetKind_IF>> getNeedModelKind();

	/** 行データの表示文字列 */
	public abstract String toDispString(List<?> dataList);
}
