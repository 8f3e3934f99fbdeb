/*
 * Drives the screen for changing the encryption environment. The constructor registers five
 * models. checkConstructData builds `current` from the saved server settings and the device's
 * first key-manager entry and loads it into the mapping, host and port models. notifyMessage
 * refreshes the port model when the mapping choice changes. checkEndData turns the inputs into a
 * new configuration and caches three lists for later steps: the confirm data, a KEK re-creation
 * entry carrying the migration checkbox, and an auto-backup description. checkConstructData must
 * run first, since the other two read `current`.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;
import lanvivan.sn2.controller.com.model.SJctrCheckBoxDataModel;
import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;
import lanvivan.sn2.controller.com.model.SJctrTextBoxDataModel;
import lanvivan.sn2.controller.wizard.SJctrFooterDataModel;
import lanvivan.sn2.controller.wizard.SJctrWizardDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.model.SJctrEditEnviromentalSetMappingDataModel;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.model.SJctrEditEnviromentalSetPortNumberDataModel;
import lanvivan.sn2.controller.wizard.encryption.kmip.regularbackupkeys.SJctrRegularBackupKeysToServerSubWizard;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekConfirmData;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;
import lanvivan.sn2.kms.util.SJkmsConfigUty;
import lanvivan.sn2.model.connector.kind.SJmoGetEncryptionKeyInfoMgr;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyGenerationInfo;
import lanvivan.sn2.model.data.system.manager.SJmoEncryptionKeyInfoMgr;

/**
 * 暗号化環境の設定変更の画面。鍵管理サーバの使用(マッピング)、ホスト名、ポート番号、KMS移行を入力し、
 * 次へで確認データ(設定、KEK再作成、自動バックアップ)をキャッシュする。
 */
public class SJctrEditEnviromentalSetDC extends SJctrWizardDataController implements SJctrEncryptionKeyDef {

	/** 画面のモデルからの通知 */
	public enum NOTIFY_KMIPSERVER {
		/** 鍵管理サーバの使用(マッピング)の選択 */
		SELECT_MAPPING,
	}

	/** 鍵管理サーバの鍵生成方式 */
	public static final int POLICY_KMS = 3;

	/** 現在の設定 */
	private SJctrConfiguration current;

	public SJctrEditEnviromentalSetDC() {
		super(DISP_ID_EDITENVIROMENTALSET);
		addDataObjectModel(KEY_MAPPING, new SJctrEditEnviromentalSetMappingDataModel());
		addDataObjectModel(KEY_HOST_NAME, new SJctrTextBoxDataModel());
		addDataObjectModel(KEY_PORT_NUM, new SJctrEditEnviromentalSetPortNumberDataModel());
		addDataObjectModel(COM_KMSMIGRATION, new SJctrCheckBoxDataModel());
		addDataObjectModel("COM_FOOTER", new SJctrFooterDataModel());
	}

	@Override
	public String getDispName() {
		return getComUtility().getGuidance(TITLE_EDITENCENVSET);
	}

	@Override
	public Set<SJctrGetDirectWrapper> getModelDirect() {
		// Adds the key-manager and subsystem info fetches to those the parent requests;
		// checkConstructData reads the key-manager result from the cache.
		Set<SJctrGetDirectWrapper> set = super.getModelDirect();
		set.add(SJctrEncryptionKeysUtility.createModelDirect(SJmoGetEncryptionKeyInfoMgr.class));
		set.add(SJctrEncryptionKeysUtility.createModelDirect(SJmoGetSubsystemInfo.class));
		return set;
	}

	/** 現在の設定(鍵管理サーバの設定と装置の鍵情報)を画面に表示する */
	@SuppressWarnings("unchecked")
	@Override
	public boolean checkConstructData() {
		List<SJmoEncryptionKeyInfoMgr> mgrList = (List<SJmoEncryptionKeyInfoMgr>) getCache(SJmoGetEncryptionKeyInfoMgr.class);
		if (mgrList == null || mgrList.isEmpty()) {
			SJctrEncryptionKeysUtility.createErrorDialog(ERROR_NODATA);
		}
		// Only the first key-manager entry is used, for both the old policy and the old KEK.
		SJmoEncryptionKeyInfoMgr mgr = mgrList.get(0);
		current = new SJctrConfiguration();
		current.setEnabled(SJkmsConfigUty.TYPE_KMIP.equals(SJkmsConfigUty.getType()));
		current.setHostName(SJkmsConfigUty.getPrimaryHost());
		current.setPort(SJkmsConfigUty.getPrimaryPort());
		current.setTimeout(SJkmsConfigUty.getTimeout());
		current.setRetryInterval(SJkmsConfigUty.getRetryInterval());
		current.setRetryTimes(SJkmsConfigUty.getRetryTimes());
		current.setClientCertificate(SJkmsConfigUty.getClientCertificate());
		current.setClientCertificatePassword(SJkmsConfigUty.getClientCertificatePassword());
		current.setRootCertificate(SJkmsConfigUty.getRootCertificate());
		current.setOldPolicy(mgr.getGenerationInfo());
		// Old KEK info is not set when the device has no KEK, and SJctrEditEnviromentalSetPolicyAC
		// then skips the KEK deletion.
		if (!mgr.getAlEncryptionKeyInfoKEK().isEmpty()) {
			current.setOldKEKInfo(mgr.getAlEncryptionKeyInfoKEK().get(0));
		}
		int policy = mgr.getGenerationInfo().getIEncKeyGenerationInfo();
		// The mapping model gets the device's generation policy only while KMIP is the saved type;
		// otherwise it gets 0.
		getMappingModel().refData(current, current.getEnabled() ? policy : 0);
		((SJctrTextBoxDataModel) getDataObjectModel(KEY_HOST_NAME)).setValue(current.getHostName());
		// The port model is refreshed after the mapping model because it reads the mapping's
		// enabled state.
		getPortModel().refData(getMappingModel().isEnable(), current);
		return true;
	}

	/** 鍵管理サーバの使用の選択が変わったら、ポート番号の入力可否を変える */
	@Override
	public void notifyMessage(SJctrSimpleDataModel source, Object state, Object param) {
		// Only the mapping selection is handled here; every other notification goes to the parent.
		if (state == NOTIFY_KMIPSERVER.SELECT_MAPPING) {
			getPortModel().refData(getMappingModel().isEnable(), current);
			return;
		}
		super.notifyMessage(source, state, param);
	}

	/** 入力を確かめ(ポート番号 1-65535)、確認データをキャッシュする */
	@Override
	public boolean checkEndData() {
		boolean enabled = getMappingModel().isEnable();
		int port = getPortModel().getPortNumber(enabled);
		String host = ((SJctrTextBoxDataModel) getDataObjectModel(KEY_HOST_NAME)).getValue();

		SJctrConfiguration conf = new SJctrConfiguration();
		conf.setEnabled(enabled);
		// A disabled mapping stores an empty host name.
		conf.setHostName(enabled ? host : "");
		conf.setPort(port);
		// Timeout, retry and certificate values are not on this screen, so they are copied from
		// `current` unchanged.
		conf.setTimeout(current.getTimeout());
		conf.setRetryInterval(current.getRetryInterval());
		conf.setRetryTimes(current.getRetryTimes());
		conf.setClientCertificate(current.getClientCertificate());
		conf.setClientCertificatePassword(current.getClientCertificatePassword());
		conf.setRootCertificate(current.getRootCertificate());
		conf.setOldPolicy(current.getOldPolicy());
		conf.setOldKEKInfo(current.getOldKEKInfo());
		// Example: an old policy of 3 with the mapping now disabled gives initializeEnc true. An
		// old policy of 2 with the mapping disabled gives false, and every enabled case gives
		// false.
		int oldPolicy = current.getOldPolicy().getIEncKeyGenerationInfo();
		SJmoEncryptionKeyGenerationInfo policy = new SJmoEncryptionKeyGenerationInfo();
		// The new policy is POLICY_KMS (3) when enabled and 0 when disabled;
		// SJctrEditEnviromentalSetPolicyAC sends this value to the device.
		policy.setIEncKeyGenerationInfo(enabled ? POLICY_KMS : 0);
		conf.setPolicyInf(policy);
		conf.setGeneEnc(enabled);
		// 鍵管理サーバの方式から外す場合は暗号化の初期化
		conf.setInitializeEnc(!enabled && oldPolicy > 2);

		SJctrEditEnviromentalSetConfirmData confData = new SJctrEditEnviromentalSetConfirmData();
		confData.getConfList().add(conf);
		// Server settings count as changed only when KMIP was enabled and stays enabled and the
		// host text or the port differs; switching KMIP on or off does not set the flag.
		confData.setChgServConf(enabled && current.getEnabled()
				&& (!host.equals(current.getHostName()) || getPortModel().isChgPort()));
		// Each cached value is a one-element list; SJctrEditEnviromentalSetConfirmTableModel reads
		// element 0 of this one.
		List<SJctrEditEnviromentalSetConfirmData> confList = new ArrayList<SJctrEditEnviromentalSetConfirmData>();
		confList.add(confData);
		putCache(KEY_CLASS_EDITENVIROMENTALSETCONFIRMDATA, confList);

		SJctrRekeyKekConfirmData rekeyData = new SJctrRekeyKekConfirmData();
		rekeyData.setbKmsMigration(((SJctrCheckBoxDataModel) getDataObjectModel(COM_KMSMIGRATION)).isSelect());
		List<SJctrRekeyKekConfirmData> rekeyList = new ArrayList<SJctrRekeyKekConfirmData>();
		rekeyList.add(rekeyData);
		putCache(KEY_CLASS_REKEYKEKCONFIRMDATA, rekeyList);

		// The description list is empty when disabled and holds one entry with the standard
		// comment when enabled; it is cached in both cases.
		List<SJkmsBackupInfo> description = new ArrayList<SJkmsBackupInfo>();
		if (enabled) {
			SJkmsBackupInfo backupInfo = new SJkmsBackupInfo();
			backupInfo.setBackupComment(SJctrRegularBackupKeysToServerSubWizard.createComment(REGULARBACKUP_INFO_NECESSARY_STR));
			description.add(backupInfo);
		}
		putCache("KEY_AUTOBACKUP_DESCRIPTION", description);
		return true;
	}

	/**
	 * Both getters cast the registered models, so the keys must match those used in the
	 * constructor.
	 */
	public SJctrEditEnviromentalSetMappingDataModel getMappingModel() {
		return (SJctrEditEnviromentalSetMappingDataModel) getDataObjectModel(KEY_MAPPING);
	}

	public SJctrEditEnviromentalSetPortNumberDataModel getPortModel() {
		return (SJctrEditEnviromentalSetPortNumberDataModel) getDataObjectModel(KEY_PORT_NUM);
	}
}
