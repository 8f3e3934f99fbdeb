/*
 * Shows one table row per configuration in the cached confirm data. It reads the first element of
 * the list that SJctrEditEnviromentalSetDC caches under KEY_CLASS_EDITENVIROMENTALSETCONFIRMDATA.
 * initTable builds three columns, each from a lambda that casts the row to SJctrConfiguration.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.model;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.controller.com.column.SJctrDataColumn;
import lanvivan.sn2.controller.com.model.SJctrTableDataModel;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;

/**
 * 暗号化環境の設定変更の確認表: 設定(プライマリ、セカンダリ)ごとの鍵管理サーバの有効/無効、ホスト名、ポート番号
 */
public class SJctrEditEnviromentalSetConfirmTableModel extends SJctrTableDataModel implements SJctrEncryptionKeyDef {

	public SJctrEditEnviromentalSetConfirmTableModel() {
		super(false);
	}

	@Override
	protected void initTable() {
		// This column shows the ENABLE or DISABLE guidance text rather than the boolean.
		addColumn(new SJctrDataColumn(COM_COL_KMIPMAP, GUID_KMIP_MAP,
				row -> getComUtility().getGuidance(((SJctrConfiguration) row).getEnabled() ? "ENABLE" : "DISABLE")));
		addColumn(new SJctrDataColumn(COM_COL_HOSTNAME, GUID_HOSTNAME, row -> ((SJctrConfiguration) row).getHostName()));
		addColumn(new SJctrDataColumn(COM_COL_PORTNUM, GUID_PORTNUM, row -> ((SJctrConfiguration) row).getPort()));
	}

	@Override
	protected List<?> getRowList() {
		List<?> confirmData = getDataController().getCache(KEY_CLASS_EDITENVIROMENTALSETCONFIRMDATA);
		// Missing cached data, or an empty list, gives an empty table instead of an exception.
		if (confirmData == null || confirmData.isEmpty()) {
			return new ArrayList<Object>();
		}
		return ((SJctrEditEnviromentalSetConfirmData) confirmData.get(0)).getConfList();
	}
}
