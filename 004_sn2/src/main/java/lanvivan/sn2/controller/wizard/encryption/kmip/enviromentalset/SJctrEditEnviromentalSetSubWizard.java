/*
 * Builds the ordered list of confirm actions that the confirm step runs to edit the encryption key
 * environment settings, using wizard data left in the wizard window's proxy cache.
 * constructConfirmData reads the subsystem serial string and the first cached confirm data and
 * configuration, then adds actions to the wizard DC under one shared related-display object.
 * Actions are added between an encryption-transitioning-state action set to 1 and another set to
 * 0. What lies between depends on whether encryption is being initialized, on the old
 * key-generation policy value, on the generate flag and on whether the server configuration
 * changed. The two private helpers build the rekey and auto-backup actions for the server-change
 * case.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset;

import java.util.List;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrGuidance;
import lanvivan.sn2.controller.com.SJctrUserController;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.wizard.SJctrSubWizard;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrCreateKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrCreateKekForRekeyAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrDeleteKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLogUty;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrRegistKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.createkeys.SJctrCreateKeysOnServerAuditLog;
import lanvivan.sn2.controller.wizard.encryption.kmip.autobackupkeys.SJctrAutoBackupKeysToServerAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.autobackupkeys.SJctrAutoDeleteBackupServerAuditLog;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetAuditLog;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetDisableAuditLog;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetDKAInitAC2;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetEncryptionTrasitioningStateAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetFreeKeyAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetNoSetDKAInitAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetNoSetPolicyAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetNoSetRekeyCekAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetPolicyAC;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetRekeyCekAC2;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetSucceededBackupAC;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekAC;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekConfirmData;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyGenerationInfo;
import lanvivan.sn2.model.data.system.SJmoSubsystemInfo;

/**
 * Implementing SJctrEncryptionKeyDef lets the KEY_CLASS_ constants below be used without a
 * qualifier.
 */
public class SJctrEditEnviromentalSetSubWizard extends SJctrSubWizard implements SJctrEncryptionKeyDef {

	/**
	 * class list
	 */
	@Override
	public Class<?>[] getClassList() {
		// The wizard has a single page class, the edit DC.
		Class<?>[] clsList = { SJctrEditEnviromentalSetDC.class};
		return clsList;
	}
	

	@Override
	public Class<?> getConfirmClass() {
		// The same constant is passed to createRelatedDispData in constructConfirmData, so every
		// confirm action added there is tied to this class.
		return KEY_CLASS_EDITENVIROMENTALSET_CONFIRM_DC;
	}


	@Override
	public SJctrGuidance getTaskNameGuidance() {

		SJctrGuidance guidance = new SJctrGuidance("COMMON", "EDIT_ENC_ENV_SETTINGS");
		return guidance;
	}


	@Override
	public SJctrError checkInitParam(Object param) {
    	// Whatever param is, an error built from three zero codes is returned, because no value is
    	// inspected.
    	SJctrError error = new SJctrError(0, 0, 0);

		return error;
	}

	@Override
	public short[] getRequireRoll() {
		// An empty array is returned, so no role values are listed for this wizard.
		return new short[0];
	}


	/**
	 * confirmAC create
	 * @param dc
	 */
	@Override
	public void constructConfirmData(SJctrWizardWindowDC dc) {

		SJctrUserController uc = dc.getOwner();
		uc.getRelatedDispData(KEY_CLASS_EDITENVIROMENTALSET_CONFIRM_DC);
		// The wizard window DC is found through its related-display data, and its proxy holds
		// every cache read below.
		SJctrRelatedDispDataObject wizardWindowRelateDisp = uc.getRelatedDispData(SJctrWizardWindowDC.class);
		SJctrWizardWindowDC dc1 = (SJctrWizardWindowDC)uc.getDataController(wizardWindowRelateDisp);
		List<SJmoSubsystemInfo> lstNo = (List<SJmoSubsystemInfo>)dc1.getProxy().getCache(SJmoGetSubsystemInfo.class);
		// The subsystem cache must hold at least one entry; only the first is used, and its DKCSN
		// string is handed to the policy and free-key actions.
		SJmoSubsystemInfo subInfo_No = lstNo.get(0);
		String strNo = subInfo_No.getDKCSNAddString();

		SJbaseUserSession userSession = (SJbaseUserSession)uc.getUserSession();
		
		boolean isDeleteKEKDynamic = false;

		List confirmDataList = dc1.getProxy().getCache(SJctrEncryptionKeyDef.KEY_CLASS_EDITENVIROMENTALSETCONFIRMDATA);
		// With no cached confirm data the method returns before adding anything, so the confirm
		// list stays empty.
		if(confirmDataList == null || confirmDataList.size() == 0){
				return;
		}

	
		// Only the first confirm data and its first configuration are used, so the configuration
		// list must not be empty.
		SJctrEditEnviromentalSetConfirmData confData = (SJctrEditEnviromentalSetConfirmData)confirmDataList.get(0);
		List configList = confData.getConfList();
		SJctrConfiguration config = (SJctrConfiguration)configList.get(0);

		// One related object is shared by all actions added here, so they all belong to the same
		// confirm DC.
		SJctrRelatedDispDataObject related = uc.createRelatedDispData(getConfirmClass());
		// When the server configuration changed, a succeeded-backup action built with false and an
		// empty string goes first, ahead of the transitioning state.
		if(confData.isChgServConf()){
			SJctrEditEnviromentalSetSucceededBackupAC succeededbkAc = new SJctrEditEnviromentalSetSucceededBackupAC(false,"");
			succeededbkAc.setGeneralParam(uc);
			dc.addConfirmData(succeededbkAc,related);
		}
		// State 1 is added before any policy or setting action, and state 0 is appended as the
		// last step at the end of the method.
		dc.addConfirmData(getSetEncryptionTrasitioningStateAC(1),related);

		if(!config.isInitializeEnc()){
		
			SJmoEncryptionKeyGenerationInfo oldPolicy = config.getOldPolicy();
			// For example, oldP 3 with the generate flag false takes the first branch, policy then
			// settings; oldP 0, 1 or 2, or the generate flag set, takes the else branch, settings
			// then policy.
			int oldP = oldPolicy.getIEncKeyGenerationInfo();
			if (oldP > 2
					&& !config.isGeneEnc()) {
				SJctrEditEnviromentalSetPolicyAC policyAc = new SJctrEditEnviromentalSetPolicyAC(strNo);
				policyAc.setGeneralParam(uc);
				policyAc.setWizardSetData(confData);
				
				SJctrCreateKekAuditLog creKEK = new SJctrCreateKekAuditLog(userSession);
				SJctrDeleteKekAuditLog delKEK = new SJctrDeleteKekAuditLog(userSession);
				SJctrRegistKekAuditLog regKEK = new SJctrRegistKekAuditLog(userSession);
				SJctrCreateKeysOnServerAuditLog adtLog = new SJctrCreateKeysOnServerAuditLog(userSession);
				policyAc.setAdtLog(creKEK, delKEK, regKEK, adtLog);
				SJctrEditEnviromentalSetAuditLog clearRegBkAdt = new SJctrEditEnviromentalSetAuditLog(userSession);
				policyAc.setClearRegBkSettingAdtLog(clearRegBkAdt);
				
				dc.addConfirmData(policyAc,related);
				
				SJctrEditEnviromentalSetAC setAc = new SJctrEditEnviromentalSetAC();
				setAc.setWizardSetData(confData);
			   	// The enabled flag picks the audit log: the regular settings log when enabled, the
			   	// disable log otherwise.
			   	if(config.getEnabled()){
			   		SJctrEditEnviromentalSetAuditLog setAdtLog = new SJctrEditEnviromentalSetAuditLog(userSession);
			   		setAc.setAdtLog(setAdtLog);		
			   	}else{
			   		SJctrEditEnviromentalSetDisableAuditLog disAdtLog = new SJctrEditEnviromentalSetDisableAuditLog(userSession);
			   		setAc.setAdtLog(disAdtLog);
			   	}
				dc.addConfirmData(setAc,related);
				isDeleteKEKDynamic = true;
			}else{
				if(!isDeleteKEKDynamic){
					// In this branch the settings action is added before the policy action, the
					// reverse of the branch above.
					SJctrEditEnviromentalSetAC setAc = new SJctrEditEnviromentalSetAC();
					setAc.setWizardSetData(confData);
				   	if(config.getEnabled()){
				   		SJctrEditEnviromentalSetAuditLog setAdtLog = new SJctrEditEnviromentalSetAuditLog(userSession);
				   		setAc.setAdtLog(setAdtLog);		
				   	}else{
				   		SJctrEditEnviromentalSetDisableAuditLog disAdtLog = new SJctrEditEnviromentalSetDisableAuditLog(userSession);
				   		setAc.setAdtLog(disAdtLog);
				   	}
					dc.addConfirmData(setAc,related);
					
					SJctrEditEnviromentalSetPolicyAC policyAc = new SJctrEditEnviromentalSetPolicyAC(strNo);
					policyAc.setGeneralParam(uc);
					policyAc.setWizardSetData(confData);
					
					SJctrCreateKekAuditLog creKEK = new SJctrCreateKekAuditLog(userSession);
					SJctrDeleteKekAuditLog delKEK = new SJctrDeleteKekAuditLog(userSession);
					SJctrRegistKekAuditLog regKEK = new SJctrRegistKekAuditLog(userSession);
					SJctrCreateKeysOnServerAuditLog adtLog = new SJctrCreateKeysOnServerAuditLog(userSession);
					policyAc.setAdtLog(creKEK, delKEK, regKEK, adtLog);
					SJctrEditEnviromentalSetAuditLog clearRegBkAdt = new SJctrEditEnviromentalSetAuditLog(userSession);
					policyAc.setClearRegBkSettingAdtLog(clearRegBkAdt);
					dc.addConfirmData(policyAc,related);
			    	
					 // This reads the same old policy as above, so oldP1 always equals oldP.
					 SJmoEncryptionKeyGenerationInfo oldPolicy1 = config.getOldPolicy();
					 int oldP1 = oldPolicy1.getIEncKeyGenerationInfo();
					 // Only with old policy value 0 are the free-key, CEK rekey and DKA init
					 // actions added, in that order, followed by an optional auto backup.
					 if(oldP1 == 0) {
						 SJctrEditEnviromentalSetFreeKeyAC FreeAc = new SJctrEditEnviromentalSetFreeKeyAC(strNo);
						 FreeAc.setWizardSetData(confData);
						 // A single audit log object is shared by the free-key, rekey and DKA init
						 // actions.
						 SJctrEditEnviromentalSetAuditLog clearRegBkAdt1 = new SJctrEditEnviromentalSetAuditLog(userSession);
						 FreeAc.setClearRegBkSettingAdtLog(clearRegBkAdt1);
						 dc.addConfirmData(FreeAc, related);
						 
						 SJctrEditEnviromentalSetRekeyCekAC2 RekeyCekAc = new SJctrEditEnviromentalSetRekeyCekAC2();
						 RekeyCekAc.setWizardSetData(confData);
						 RekeyCekAc.setAdtLog(clearRegBkAdt1);
						 dc.addConfirmData(RekeyCekAc,related);
						 SJctrEditEnviromentalSetDKAInitAC2 DKAInitAc = new SJctrEditEnviromentalSetDKAInitAC2();
						 DKAInitAc.setWizardSetData(confData);
						 DKAInitAc.setAdtLog(clearRegBkAdt1);
						 dc.addConfirmData(DKAInitAc, related);
						 
						 // Auto backup encryption keys
						 List<?> lDescription = dc1.getProxy().getCache("KEY_AUTOBACKUP_DESCRIPTION");
						 // Auto backup is added here only when the description cache holds at
						 // least one backup info; with none, the step is skipped.
						 if ( (lDescription != null) && (!lDescription.isEmpty()) ) {
							//construct auto backup ac
							SJkmsBackupInfo backupInfo = (SJkmsBackupInfo)lDescription.get(0);
							SJctrAutoBackupKeysToServerAC autobkAc = SJctrEncryptionKeysUtility.createAutoBackupAC(uc, backupInfo);
							SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog autoBkAdt = new SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog((SJbaseUserSession)uc.getUserSession());
							autobkAc.setBackRestAdtLog(autoBkAdt);
							SJctrAutoDeleteBackupServerAuditLog autoDelAdt = new SJctrAutoDeleteBackupServerAuditLog((SJbaseUserSession)uc.getUserSession());
							autobkAc.setDeleteAdtLog(autoDelAdt);
							dc.addConfirmData(autobkAc, related);
						}
					 }
				}
			// The warning is shown only if the DC bound to the related object is the edit confirm
			// DC; any other controller type skips it.
			SJctrDataController dataCtrl = dc.getOwner().getDataController(related);
			if( dataCtrl instanceof SJctrEditEnviromentalSetConfirmDC)
			{
					((SJctrEditEnviromentalSetConfirmDC)dataCtrl).showWarningMsg();
			}
				// These two actions come after the policy and settings actions, so the KEK rekey
				// and the backup to the changed server run last, before state 0.
				if(confData.isChgServConf()){
					 SJctrRekeyKekAC rekeyKekAc = createRekeyKekACForChangegServer(dc1, strNo,uc);
					 dc.addConfirmData(rekeyKekAc,related);
					 
					 SJctrAutoBackupKeysToServerAC autobkAc = createAutoBackupACForChangeServer(dc1,uc);
					 dc.addConfirmData(autobkAc,related);
				}
			}
		}else{
			// When encryption is being initialized, the order is DKA init, CEK rekey, policy and
			// then settings, all using the no-set action variants.
			SJctrEditEnviromentalSetNoSetDKAInitAC DKAInitAc = new SJctrEditEnviromentalSetNoSetDKAInitAC();
			dc.addConfirmData(DKAInitAc,related);
			SJctrEditEnviromentalSetNoSetRekeyCekAC RekeyCekAc = new SJctrEditEnviromentalSetNoSetRekeyCekAC();
			dc.addConfirmData(RekeyCekAc,related);
			SJctrEditEnviromentalSetNoSetPolicyAC policyAc = new SJctrEditEnviromentalSetNoSetPolicyAC(strNo);
			policyAc.setGeneralParam(uc);
			policyAc.setWizardSetData(confData);
			
			SJctrDeleteKekAuditLog delKEK = new SJctrDeleteKekAuditLog(userSession);
			// The no-set policy action gets only a delete-KEK audit log, unlike the three logs
			// plus server log in the branches above.
			policyAc.setAdtLog(delKEK);
			
			SJctrEditEnviromentalSetAuditLog clearRegBkAdt = new SJctrEditEnviromentalSetAuditLog(userSession);
			policyAc.setClearRegBkSettingAdtLog(clearRegBkAdt);
			dc.addConfirmData(policyAc,related);
			
			SJctrEditEnviromentalSetAC setAc = new SJctrEditEnviromentalSetAC();
			setAc.setWizardSetData(confData);
			// The disable audit log is used here whatever the configuration's enabled flag says.
			SJctrEditEnviromentalSetDisableAuditLog disAdtLog = new SJctrEditEnviromentalSetDisableAuditLog(userSession);
			setAc.setAdtLog(disAdtLog);
			dc.addConfirmData(setAc,related);
		}
		dc.addConfirmData(getSetEncryptionTrasitioningStateAC(0),related);
	}
	
	/**
	 * Wraps a new transitioning-state action around the given state value; constructConfirmData
	 * passes 1 at the start and 0 at the end.
	 */
	private SJctrEditEnviromentalSetEncryptionTrasitioningStateAC getSetEncryptionTrasitioningStateAC(int iEncryptionTrasitioningState) {
		SJctrEditEnviromentalSetEncryptionTrasitioningStateAC retAC;
		retAC = new SJctrEditEnviromentalSetEncryptionTrasitioningStateAC();
		retAC.setEncryptionTrasitioningState(iEncryptionTrasitioningState);
		return retAC;
	}

	/**
	 * Builds a KEK rekey action from the first cached rekey confirm data and the serial string;
	 * the cache must hold at least one entry, since no check is made before get(0).
	 */
	private SJctrRekeyKekAC createRekeyKekACForChangegServer(SJctrWizardWindowDC dc, String strNo, SJctrUserController uc) {
		 SJctrRekeyKekAC ac = new SJctrRekeyKekAC();
		 List<?> lRekeyKekData = dc.getProxy().getCache(KEY_CLASS_REKEYKEKCONFIRMDATA);
		 SJctrRekeyKekConfirmData rekeyKekConfirmData = (SJctrRekeyKekConfirmData)lRekeyKekData.get(0);
		 ac.setConfirmData(rekeyKekConfirmData, strNo);
		 
		 // The create log here is the rekey variant, while the delete and register logs are the
		 // same classes the policy actions use.
		 SJctrCreateKekForRekeyAuditLog creAdt = new SJctrCreateKekForRekeyAuditLog((SJbaseUserSession)uc.getUserSession());       
		 SJctrDeleteKekAuditLog delAdt = new SJctrDeleteKekAuditLog((SJbaseUserSession)uc.getUserSession());
		 SJctrRegistKekAuditLog regAdt = new SJctrRegistKekAuditLog((SJbaseUserSession)uc.getUserSession());
		 ac.setAdtLog(creAdt, delAdt, regAdt);
		return ac;
	 }
	
	/**
	 * Unlike the auto-backup step inside constructConfirmData, this helper has no null or empty
	 * check, so the caller must make sure the description cache holds a backup info.
	 */
	private SJctrAutoBackupKeysToServerAC createAutoBackupACForChangeServer (SJctrWizardWindowDC dc, SJctrUserController uc) {
		 List<?> lDescription = dc.getProxy().getCache("KEY_AUTOBACKUP_DESCRIPTION");
		 SJkmsBackupInfo backupInfo = (SJkmsBackupInfo)lDescription.get(0);
		 // The utility builds the action from the user controller and backup info; both
		 // backup/restore and auto-delete audit logs are then attached.
		 SJctrAutoBackupKeysToServerAC ac = SJctrEncryptionKeysUtility.createAutoBackupAC(uc, backupInfo);
		 SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog autoBkAdt = new SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog((SJbaseUserSession)uc.getUserSession());
		 ac.setBackRestAdtLog(autoBkAdt);
		 SJctrAutoDeleteBackupServerAuditLog autoDelAdt = new SJctrAutoDeleteBackupServerAuditLog((SJbaseUserSession)uc.getUserSession());
		 ac.setDeleteAdtLog(autoDelAdt);
		 return ac;
	 }
}
