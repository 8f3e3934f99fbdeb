/*
 * Error dialog controller: its single table model, registered at construction, collects error
 * rows, and setParameter also remembers the model of the screen that raised them. The sorting
 * overload orders rows by their targets with the caller's comparator before passing them on.
 */
package lanvivan.sn2.controller.com;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;

/**
 * エラーダイアログ: 対象ごとのエラーの表(並べ替えは指定の比較順)と、元の画面の表のモデル
 */
public class SJctrErrorDataController extends SJctrDataController {
	public static final int DISP_ID = 0x01000002;
	public static final String KEY_TABLE = "COM_TABLE";
	private SJctrSimpleDataModel sourceModel;

	public SJctrErrorDataController() {
		super(DISP_ID);
		addDataObjectModel(KEY_TABLE, new SJctrErrorTableModel());
	}

	/** エラーの行を設定する */
	public void setParameter(SJctrSimpleDataModel model, ArrayList<SJctrErrorColumnData> errList) {
		// Rows are appended, so a second call keeps the earlier rows and replaces only the source
		// model.
		this.sourceModel = model;
		((SJctrErrorTableModel) getDataObjectModel(KEY_TABLE)).addRowData(errList);
	}

	/** エラーの行を対象の比較順で設定する */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setParameter(SJctrSimpleDataModel model, ArrayList errList, Comparator comp) {
		// Sorting a copy leaves the caller's list in its own order; every element must be an
		// SJctrErrorColumnData or the comparison throws ClassCastException.
		List<SJctrErrorColumnData> sorted = new ArrayList<SJctrErrorColumnData>(errList);
		sorted.sort((a, b) -> comp.compare(a.getTarget(), b.getTarget()));
		setParameter(model, new ArrayList<SJctrErrorColumnData>(sorted));
	}

	/** 元の画面の表のモデル */
	public SJctrSimpleDataModel getSourceModel() {
		return sourceModel;
	}

	/** エラーの行 */
	public List<?> getErrorRows() {
		return ((SJctrErrorTableModel) getDataObjectModel(KEY_TABLE)).getRowList();
	}
}
