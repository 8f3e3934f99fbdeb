/*
 * Table model whose rows are the LDEV detail list of the first SJctrBlockeadConfirmData in the
 * data controller's cache, shown in three columns.
 */
package lanvivan.sn2.controller.wizard.cvs.blockead;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.controller.com.column.SJctrDataColumn;
import lanvivan.sn2.controller.com.model.SJctrTableDataModel;
import lanvivan.sn2.controller.wizard.cvs.com.SJctrLDEVDetail;

/**
 * LDEVの閉塞の確認表: 閉塞するLDEVのID、名前、プール名
 */
public class SJctrBlockeadTableModel extends SJctrTableDataModel {

	public SJctrBlockeadTableModel() {
		super(true);
	}

	@Override
	protected void initTable() {
		// The ID column uses the row's toString, while the other two columns cast the row to
		// SJctrLDEVDetail.
		addColumn(new SJctrDataColumn("COM_COL_LDEVID", "LDEV_ID", row -> row.toString()));
		addColumn(new SJctrDataColumn("COM_COL_LDEVNAME", "LDEV_NAME", row -> ((SJctrLDEVDetail) row).getStrLdevName()));
		addColumn(new SJctrDataColumn("COM_COL_POOLNAME", "POOL_NAME", row -> ((SJctrLDEVDetail) row).getStrPoolName()));
	}

	@Override
	protected List<?> getRowList() {
		List<?> confirm = getDataController().getCache(SJctrBlockeadConfirmData.class);
		// A missing or empty cache gives a fresh empty list rather than null.
		if (confirm == null || confirm.isEmpty()) {
			return new ArrayList<Object>();
		}
		return ((SJctrBlockeadConfirmData) confirm.get(0)).getLdevDetailList();
	}
}
