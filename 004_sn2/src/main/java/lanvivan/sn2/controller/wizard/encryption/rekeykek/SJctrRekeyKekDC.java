/*
 * Drives the input page of the KEK rekey wizard. The constructor registers a KMS-linkage check box
 * and a footer model. getModelDirect requests the key-management and subsystem data that
 * checkConstructData inspects. checkConstructData raises error dialogs when the key list is
 * missing or empty, the encryption scheme is unset or not allowed, the license type is "Nothing",
 * or the current KEK is not of kind 3. checkEndData caches the check box and a new confirm data
 * object, which the confirm page, its column and the apply step read later.
 */
package lanvivan.sn2.controller.wizard.encryption.rekeykek;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;
import lanvivan.sn2.controller.com.model.SJctrCheckBoxDataModel;
import lanvivan.sn2.controller.wizard.SJctrFooterDataModel;
import lanvivan.sn2.controller.wizard.SJctrWizardDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.kms.util.SJkmsConfigUty;
import lanvivan.sn2.model.connector.kind.SJmoGetEncryptionKeyInfoMgr;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyGenerationInfo;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyInfoKEK;
import lanvivan.sn2.model.data.system.manager.SJmoEncryptionKeyInfoMgr;

/**
 * RekeyKek再作成のデータコントローラ
 *
 */
public class SJctrRekeyKekDC extends SJctrWizardDataController
	implements SJctrEncryptionKeyDef{
	/**
	 * コンストラクタ
	 */
	public SJctrRekeyKekDC() {
		super(17834385);
		initDataModel();
	}
	/**
	 * テーブルモデルをけいせいする
	 */
	private void initDataModel() {
	    SJctrCheckBoxDataModel chkbox = new SJctrCheckBoxDataModel();
	    // "COM_KMSMIGRATION" is also the cache key written in checkEndData and read by the confirm
	    // table model.
	    addDataObjectModel("COM_KMSMIGRATION",chkbox);
		SJctrFooterDataModel footer = new SJctrFooterDataModel();
		addDataObjectModel("COM_FOOTER",footer);
	}
	
	/**
	 * 新KEK作成の事前チェック<br>
	 * <ul>
	 * <li>鍵リストは取得できるか</li>
	 * <li>暗号化鍵の方式要件内か</li>
	 * <li>有効なKEKKEY数を確認</li>
	 * <li>KMS連携対象のKEKKEYか</li>
	 * </ul>
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean checkConstructData() {
		// The result is always true; problems are reported only through error dialogs.
		boolean rtn = true;
		//E6134002(105460)	リング管理リストの取得に失敗しました
		List<SJmoEncryptionKeyInfoMgr> wkMgrList = (List<SJmoEncryptionKeyInfoMgr>) getCache(SJmoGetEncryptionKeyInfoMgr.class);
		if(wkMgrList == null){
			SJctrEncryptionKeysUtility.createErrorDialog(105460);
		}else if(wkMgrList.size() <= 0){
			SJctrEncryptionKeysUtility.createErrorDialog(105460);
		}

		// 暗号化Wiz起動チェック:現在の暗号化鍵の方式が適合範囲内であること
		SJmoEncryptionKeyInfoMgr wkMgr = wkMgrList.get(0);
		// Only the first manager entry is examined. Example: generation value 0 raises 105493. A
		// value of 1 or 2 raises only 105497. A value of 3 or more raises 105462 when the
		// key-service type is "Nothing".
		SJmoEncryptionKeyGenerationInfo wkGene = wkMgr.getGenerationInfo();
		//E6134015(105493)	暗号化の方式が未設定です
		if(wkGene.getIEncKeyGenerationInfo() == 0){
			SJctrEncryptionKeysUtility.createErrorDialog(105493);
		}
		//E6134019(105497)	キーローテーション連携有効では利用出来ません
		if(wkGene.getIEncKeyGenerationInfo() == 1 || wkGene.getIEncKeyGenerationInfo() == 2){
			SJctrEncryptionKeysUtility.createErrorDialog(105497);
		}
		//E6131202(105462)	ライセンスが失効しています。参照のみ可能です
		String strType = SJkmsConfigUty.getType();
		if(wkGene.getIEncKeyGenerationInfo() >= 3 && strType.equals("Nothing")){
			SJctrEncryptionKeysUtility.createErrorDialog(105462);
		}
		//E6134020(105498)	既にKMS連携が有効となっているためkekkeyが存在し、異常です
		SJctrEncryptionKeysUtility.chkKekKey(wkMgrList);
        // Only the first KEK of the first manager entry is checked. Any kind other than 3 raises
        // dialog 105498.
        SJmoEncryptionKeyInfoKEK kekKey = wkMgrList.get(0).getAlEncryptionKeyInfoKEK().get(0);
        if(kekKey.getIKeyKind() != 3){
            SJctrEncryptionKeysUtility.createErrorDialog(105498);
        }
		
		
		return rtn;
	}

	/** {@inheritDoc} */
	@Override
	public Set<SJctrGetDirectWrapper> getModelDirect() {
		// Adds two model requests to the parent's set, so their data is cached for
		// checkConstructData.
		Set<SJctrGetDirectWrapper> set = super.getModelDirect();
		// EncryptionKeyInfoMgr
		set.add(SJctrEncryptionKeysUtility
				.createModelDirect(SJmoGetEncryptionKeyInfoMgr.class));
		// Subsystem
		set.add(SJctrEncryptionKeysUtility
				.createModelDirect(SJmoGetSubsystemInfo.class));
		return set;
	}

	/**
	 * タイトル名
	 */
	@Override
	public String getDispName() {
	    
		String taskName = getComUtility().getGuidance("RE_KEY_KEK");
		return taskName;
	}

	/**
	 * DataPageに表示するデータをチェックする
	 * @return 常にtrue
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean checkEndData() {
		// 1.KMS連携のControlを取得する。
		// 1.1キャッシュに保存する。SJctrRekeyKekConfirmDC側で利用
		// 1.2KMS連携結果true,false を保持している
		boolean rtn = true;
		
		SJctrCheckBoxDataModel kmsMigrationChkBox = 
		    (SJctrCheckBoxDataModel) getDataObjectModel("COM_KMSMIGRATION");
		//キャッシュに保存
		List chkBoxList = new ArrayList();
		chkBoxList.add(kmsMigrationChkBox);
		// The cache holds the page's own check box model object, so later readers see its current
		// state.
		putCache("COM_KMSMIGRATION", chkBoxList);
		// 2. 確認データを作成する
		SJctrRekeyKekConfirmData confirmData = new SJctrRekeyKekConfirmData();
		//確認データをキャッシュに保存
		List<SJctrRekeyKekConfirmData> confirmDataList = new ArrayList<SJctrRekeyKekConfirmData>();
		// A new confirm data object is made on every call and stored as a one-item list, because
		// the column reads index 0; its KMS flag is the check box's value.
		confirmData.setbKmsMigration(kmsMigrationChkBox.isSelect());
		confirmDataList.add(confirmData);
		// Each call replaces the cached confirm data, so the latest check box state wins.
		putCache(KEY_CLASS_REKEYKEKCONFIRMDATA,confirmDataList);
		return rtn;
	}
}
