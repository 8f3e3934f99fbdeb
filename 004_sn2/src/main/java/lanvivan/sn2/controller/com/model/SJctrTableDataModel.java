/*
 * An abstract table model whose subclasses register columns in initTable, which the constructor
 * calls. Data requests are built from the model kinds the columns need. By default, rows come from
 * the cached data of the first column's first kind. Each row is rendered as a map from column key
 * to that column's display text, and the client's selected row numbers are mapped back to row
 * objects.
 */
package lanvivan.sn2.controller.com.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;
import lanvivan.sn2.controller.com.column.SJctrColumn;
import lanvivan.sn2.controller.com.data.SJctrDataObject;
import lanvivan.sn2.model.connector.SJmoGetDirect;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;
import lanvivan.sn2.model.connector.inf.SJmoGetRange_IF;
import lanvivan.sn2.model.connector.inf.SJmoSearchTerm_IF;

/**
 * テーブルのデータモデル。列(SJctrColumn)を持ち、行データ(getBasicDataList)の各行を
 * 列ごとの表示文字列にする。
 */
public abstract class SJctrTableDataModel extends SJctrSimpleDataModel {
	private final List<SJctrColumn> columns = new ArrayList<SJctrColumn>();
	/** 複数行選択か */
	private final boolean multiSelect;
	/** 選択された行の番号 */
	private final List<Integer> selectedRows = new ArrayList<Integer>();

	public SJctrTableDataModel(boolean multiSelect) {
		this.multiSelect = multiSelect;
		// initTable runs inside this constructor, after multiSelect is set but before any subclass
		// field initializers run.
		initTable();
	}

	/** 列を登録する */
	protected abstract void initTable();

	public void addColumn(SJctrColumn column) {
		column.setTable(this);
		columns.add(column);
	}

	public List<SJctrColumn> getColumns() {
		return columns;
	}

	/** 列が必要とする種別ごとに取得要求を作る */
	@Override
	protected void makeModelDirect() {
		for (SJctrColumn col : columns) {
			for (Class<? extends SJmoGetKind_IF> kindClass : col.getNeedModelKind()) {
				try {
					// Each needed kind is instantiated through its no-arg constructor and paired
					// with the range and filter hooks.
					SJmoGetDirect direct = new SJmoGetDirect(kindClass.getDeclaredConstructor().newInstance(),
							createModelRange(kindClass), createModelFilter(kindClass));
					SJctrGetDirectWrapper wrapper = new SJctrGetDirectWrapper(direct);
					// The duplicate check depends on SJctrGetDirectWrapper.equals, so two columns
					// needing the same kind can share a single request.
					if (!directList.contains(wrapper)) {
						directList.add(wrapper);
					}
				} catch (ReflectiveOperationException e) {
					// A kind that cannot be instantiated is logged at level 40000 (error) and
					// skipped; the other kinds are still requested.
					getLogUty().putlog("makeModelDirect", kindClass.getName(), e, 40000);
				}
			}
		}
	}

	/** 種別の検索条件(既定はなし) */
	protected List<SJmoSearchTerm_IF> createModelFilter(Class<? extends SJmoGetKind_IF> kindClass) {
		return Collections.emptyList();
	}

	/** 種別の取得範囲(既定は全件) */
	protected SJmoGetRange_IF createModelRange(Class<? extends SJmoGetKind_IF> kindClass) {
		return null;
	}

	/** 行データ。既定は最初の列が必要とする種別のデータ */
	protected List<?> getRowList() {
		Class<?> kind = null;
		// With no columns, or a first column that needs no kind, kind stays null and the cache is
		// queried with null.
		if (!columns.isEmpty() && !columns.get(0).getNeedModelKind().isEmpty()) {
			kind = columns.get(0).getNeedModelKind().get(0);
		}
		return getBasicDataList(kind);
	}

	public int getRowCount() {
		return getRowList().size();
	}

	/** 行の選択(クライアントから) */
	public void setSelectedRows(int... rows) {
		selectedRows.clear();
		for (int row : rows) {
			selectedRows.add(row);
			// Single-select keeps only the first row given. setSelectedRows(3, 5) stores [3], or
			// [3, 5] when multiSelect is on. Calling it with no arguments clears the selection.
			if (!multiSelect) {
				break;
			}
		}
	}

	/** 選択された行のデータ */
	public List<?> getSelectedRowData() {
		List<?> rows = getRowList();
		List<Object> selected = new ArrayList<Object>();
		for (int row : selectedRows) {
			// Numbers outside the current row list are dropped.
			if (row >= 0 && row < rows.size()) {
				selected.add(rows.get(row));
			}
		}
		return selected;
	}

	/** 表示データ: 行ごとに列キーと表示文字列のマップ */
	@Override
	public Object getDataObject(SJctrDataObject inputObject) {
		// Unlike the base class, this returns a list instead of the manage data, so sub-models
		// added to the table are not rendered.
		List<Map<String, String>> table = new ArrayList<Map<String, String>>();
		for (Object row : getRowList()) {
			Map<String, String> line = new LinkedHashMap<String, String>();
			for (SJctrColumn col : columns) {
				// Each column receives a one-element list that holds just its row.
				line.put(col.getKey(), col.toDispString(Collections.singletonList(row)));
			}
			table.add(line);
		}
		return table;
	}

	@Override
	public void initGuidance(SJctrComUtility util) {
		for (SJctrColumn col : columns) {
			col.initGuidance(util);
		}
		// Columns get their guidance before sub-models do.
		super.initGuidance(util);
	}
}
