/*
 * Table model behind the error dialog with a target and an error column, each read from an
 * SJctrErrorColumnData row; rows only grow through addRowData and getRowList hands back the live
 * list.
 */
package lanvivan.sn2.controller.com;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.controller.com.column.SJctrDataColumn;
import lanvivan.sn2.controller.com.model.SJctrTableDataModel;

/**
 * エラー表: 対象とエラー(機能ID-モジュールID-エラーID)の行
 */
public class SJctrErrorTableModel extends SJctrTableDataModel {
	private final List<SJctrErrorColumnData> rows = new ArrayList<SJctrErrorColumnData>();

	public SJctrErrorTableModel() {
		super(false);
	}

	@Override
	protected void initTable() {
		// Each column's accessor casts the row, so only SJctrErrorColumnData rows may be added.
		addColumn(new SJctrDataColumn("COM_COL_TARGET", "TARGET", row -> ((SJctrErrorColumnData) row).getTarget()));
		addColumn(new SJctrDataColumn("COM_COL_ERROR", "ERROR", row -> ((SJctrErrorColumnData) row).getError()));
	}

	public void addRowData(List<SJctrErrorColumnData> data) {
		rows.addAll(data);
	}

	@Override
	protected List<?> getRowList() {
		return rows;
	}
}
