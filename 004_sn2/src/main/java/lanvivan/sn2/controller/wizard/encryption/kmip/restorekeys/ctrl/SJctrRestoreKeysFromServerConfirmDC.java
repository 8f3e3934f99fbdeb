/*
 * Confirmation step of the restore-from-key-server wizard, showing the backup rows that
 * SJctrRestoreKeysFromServerDC.checkEndData cached under KEY_RESTOREINFO. A second constructor
 * lets another screen reuse it with its own display ID and a force flag, which isForce returns.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.ctrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.model.SJctrForceRestoreKeysFromServerConfirmTableModel;

/**
 * 鍵管理サーバからのリストアの確認画面。選択したバックアップ(KEY_RESTOREINFO)を表示する。
 */
public class SJctrRestoreKeysFromServerConfirmDC extends SJctrConfirmDataController implements SJctrEncryptionKeyDef {
	/** 強制リストアか */
	private final boolean force;

	public SJctrRestoreKeysFromServerConfirmDC() {
		// Plain restore: its own display ID, with force false.
		this(DISP_ID_RESTOREKEYSRV_CONFIRM, false);
	}

	public SJctrRestoreKeysFromServerConfirmDC(int dispId, boolean force) {
		super(dispId);
		this.force = force;
		initDataModel();
	}

	public boolean isForce() {
		return force;
	}

	/** データモデル(確認表)を作る */
	public void initDataModel() {
		addDataObjectModel("COM_TABLE", new SJctrForceRestoreKeysFromServerConfirmTableModel());
	}

	@Override
	public Map<String, List<?>> getConfirmData() {
		Map<String, List<?>> map = new HashMap<String, List<?>>();
		List<?> restoreInfo = getCache(KEY_RESTOREINFO);
		// A missing or empty selection is logged and gives an empty map, not an error; otherwise
		// KEY_RESTOREINFO maps to the cached list as it is.
		if (restoreInfo == null || restoreInfo.isEmpty()) {
			SJctrLogUty.warn(getClass().getSimpleName(), "getConfirmData", "restore info not found");
		} else {
			map.put(KEY_RESTOREINFO, restoreInfo);
		}
		return map;
	}
}
