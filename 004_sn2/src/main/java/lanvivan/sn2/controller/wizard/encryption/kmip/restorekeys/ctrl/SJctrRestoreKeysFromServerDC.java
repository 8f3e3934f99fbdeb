/*
 * First step of the restore-from-key-server wizard. getModelDirect asks for subsystem info.
 * checkConstructData takes the serial string of the first subsystem entry, asks the key server for
 * its backups and caches that list under KEY_KMS_REFERLIST, where
 * SJctrRestoreKeysFromServerTableModel reads its rows. checkEndData then caches the selected rows
 * under KEY_RESTOREINFO for the confirm step.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.ctrl;

import java.util.List;
import java.util.Set;

import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;
import lanvivan.sn2.controller.wizard.SJctrFooterDataModel;
import lanvivan.sn2.controller.wizard.SJctrWizardDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.model.SJctrRestoreKeysFromServerTableModel;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.system.SJmoSubsystemInfo;

/**
 * リストアするバックアップの選択画面。装置(製番)のバックアップの一覧を鍵管理サーバから読む。
 */
public class SJctrRestoreKeysFromServerDC extends SJctrWizardDataController implements SJctrEncryptionKeyDef {

	public SJctrRestoreKeysFromServerDC() {
		this(DISP_ID_RESTOREKEYSRV);
	}

	public SJctrRestoreKeysFromServerDC(int dispId) {
		super(dispId);
		initDataModel();
	}

	/** データモデル(一覧のテーブルとフッター)を作る */
	public void initDataModel() {
		addDataObjectModel("COM_TABLE", new SJctrRestoreKeysFromServerTableModel());
		addDataObjectModel("COM_FOOTER", new SJctrFooterDataModel());
	}

	@Override
	public Set<SJctrGetDirectWrapper> getModelDirect() {
		// Adds to the parent's set so the parent's own requests stay; the getModelData call in
		// checkConstructData relies on this entry.
		Set<SJctrGetDirectWrapper> set = super.getModelDirect();
		set.add(SJctrEncryptionKeysUtility.createModelDirect(SJmoGetSubsystemInfo.class));
		return set;
	}

	/** 鍵管理サーバからバックアップの一覧を読む */
	@SuppressWarnings("unchecked")
	@Override
	public boolean checkConstructData() {
		List<SJmoSubsystemInfo> subInfo = (List<SJmoSubsystemInfo>) getModelData(SJmoGetSubsystemInfo.class);
		// Empty or missing subsystem info is reported through an ERROR_NODATA dialog.
		if (subInfo == null || subInfo.isEmpty()) {
			SJctrEncryptionKeysUtility.createErrorDialog(ERROR_NODATA);
		}
		try {
			// Only the first subsystem's serial string is sent, and the reply list is cached
			// unchanged.
			putCache(KEY_KMS_REFERLIST, SJkmsCommunicationUty.refer(subInfo.get(0).getDKCSNAddString()));
		} catch (SJkmsCommunicationException ex) {
			// The converted error is thrown with no throws clause, so createException must return
			// an unchecked exception.
			throw SJctrError.parseError(ex).createException();
		}
		return true;
	}

	/** 選択したバックアップをキャッシュする。選択がなければ次へ進まない */
	@Override
	public boolean checkEndData() {
		List<?> selected = ((SJctrRestoreKeysFromServerTableModel) getDataObjectModel("COM_TABLE")).getSelectedRowData();
		if (selected.isEmpty()) {
			return false;
		}
		putCache(KEY_RESTOREINFO, selected);
		return true;
	}
}
