/*
 * Applies the encryption key policy for the Edit Enviromental Set wizard, then handles the KMIP
 * follow-up steps. setWizardSetData and both audit-log setters must be called first, because the
 * apply and result steps read those fields. applyStart may first change the PS OFF option, and it
 * runs the normal policy apply only if that change did not throw. setApplyResult reads the policy
 * output. When the policy succeeded and the old generation level was above 2, it deletes the old
 * KEK through the KMS and writes an audit entry. If that deletion reports an error, it clears the
 * regular backup settings.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

import java.util.ArrayList;
import java.util.List;

import lanvivan.serverux.dataimpl.SetEncryptionKeyPolicy_IN;
import lanvivan.serverux.dataimpl.SetEncryptionKeyPolicy_OUT;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLogElementContainerInterface;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrDeleteKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrKekAuditLogData;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;
import lanvivan.sn2.datasupplier.SJdsSupplierAgent;
import lanvivan.sn2.kms.common.SJkmsCreateInfo;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyGenerationInfo;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyInfoKEK;

public class SJctrEditEnviromentalSetNoSetPolicyAC extends SJctrApplyController
													implements SJctrEncryptionKeyDef {

	/**
	 * Dereferenced by getSetList, applyStart and setApplyResult, so it must be set before the
	 * apply runs.
	 */
	private SJctrEditEnviromentalSetConfirmData 	confirmData;
	private String 									ProductNum;

	/**
	 * Audit log that records each KEK deletion; deleteKEK passes it to createAuditLog.
	 */
	private SJctrDeleteKekAuditLog  delAdt;

	/**
	 * Handed to clearRegularBackupSettings when deleting the old KEK leaves an error.
	 */
	private SJctrEncryptionAuditLog clearRegBkSettingsAdt;

	public SJctrEditEnviromentalSetNoSetPolicyAC(String productNum){
		super();
		this.ProductNum=productNum;
	}

	/**
	 * Returns the list containing the data of the policy which should be set.
	 */
    public ArrayList<?> getSetList() {
    	SetEncryptionKeyPolicy_IN policyInfo = new SetEncryptionKeyPolicy_IN();

        ArrayList<Object> rtnList = new ArrayList(); // return value.

        SJctrConfiguration conData = confirmData.getPrimConfig();
        conData.getPolicyInf();

        // The request always carries generation info 0, whatever the configuration holds.
        policyInfo.setIEncKeyGenerationInfo(0);
        rtnList.add(policyInfo);

        return rtnList;
    }

	/**
	 * Returns number of seconds from issuing instructions until completion of process.
	 */
    public int getLeadTime() {
        // Fixed lead time of 30 seconds.
        return 30;
    }

	/**
	 * Changes the PS OFF option if requested, then sets the policy.
	 */
	protected void applyStart(SJdsSupplierAgent supplier) {

		SJctrConfiguration confData = confirmData.getPrimConfig();

		// Stays null unless the PS OFF change throws; the policy apply below runs only while it is
		// null.
		Exception chgPsOffException = null;
		// set PS OFF
		try {
			if(confData.isChgPsOff()) {
					SJctrEncryptionKeysUtility.setEncryptionKeyDeletion(confData
																		   ,getGeneralUserName()
																		   ,getGeneralPass()
																		   ,getLockId()
																		   );
			}
		} catch (Exception e) {
			SJctrLogUty.warn(getClass().getSimpleName()
							,"applyStart" ,"change PS OFF option failed."
							);
			chgPsOffException = e;
			// Stores the parsed error so the caller can see why the policy was not applied.
			SJctrError error = SJctrError.parseError(e);
			this.setError(error);
		}

		if(chgPsOffException == null){
			//Only In NO error occurs, continue policy setting.

			// Setting Policy
			super.applyStart(supplier);
		}
	}

	public void setWizardSetData(SJctrEditEnviromentalSetConfirmData confirmData){
		this.confirmData = confirmData;
	}

	/*
	 * Audit Log display processing (delete key definition)
	 */
	private void createAuditLog(SJkmsCreateInfo info,SJcMessage msg,SJctrEncryptionAuditLog adtLog){
		// Writes one audit entry. A null msg records "Success"; a non-null msg records "Error"
		// with its code and also sets this controller's error, which setApplyResult checks after
		// deleteKEK.
		SJcAuditLoggerInterface adtLogger = null;
		adtLogger = SJcLogUty.getAuditLogger();

		SJctrKekAuditLogData adtData = new SJctrKekAuditLogData();

		adtData.setCreateInf(info);
		adtData.setMessage(msg);

		adtLog.setPrintData(adtData);

		SJcAuditLogElementContainerInterface adtLogCont_IF = null;

		adtLogCont_IF = adtLog.createElemCon();

		adtLogCont_IF.setTaskName(this.getTaskName());

		String adtResult = "Success";
		SJcMessage err_Msg = null;
		if (msg != null) {
			adtResult = "Error";
			err_Msg = msg;
            super.setError(SJctrEncryptionKeysUtility.createError(msg));
		}

		adtLogCont_IF.setOperationResult(adtResult);
		adtLogCont_IF.setOperationErrorCode(err_Msg);

		adtLogger.putLog(adtLogCont_IF);

	}

	public void setAdtLog(SJctrDeleteKekAuditLog delAdt){
		this.delAdt = delAdt;
	}
	public void setClearRegBkSettingAdtLog(SJctrEncryptionAuditLog adtLog) {
		clearRegBkSettingsAdt = adtLog;
	}

	/**
	 * Execute deleting KEK action.
	 */
	private void deleteKEK(String UUID){
        // On success the KMS result replaces this empty info; on failure a new info carrying only
        // the UUID is built, so the audit entry still names the key.
        SJkmsCreateInfo info = new SJkmsCreateInfo();

		try{

        info= SJkmsCommunicationUty.deleteKEKDynamic(UUID);

        createAuditLog(info,null,delAdt);

		}catch (SJkmsCommunicationException ex) {
			SJkmsCreateInfo info_ex = new SJkmsCreateInfo();
			info_ex.setUUID(UUID);
	        createAuditLog(info_ex,ex.getMsg(),delAdt);
		}
	}

	/**
	 * Confirm Result Code of policy.
	 * If the old policy level is above 2, delete the old KEK.
	 * After that confirm internal process and set result code.
	 */
	protected void setApplyResult(Object resultObject) {
		List rstList = new ArrayList();
        // Setting default result value.
		SetEncryptionKeyPolicy_OUT result = new SetEncryptionKeyPolicy_OUT();

		// Resets the error to zero first, so the check after deleteKEK sees only an error raised
		// by the deletion.
		SJctrError noErr = new SJctrError(0,0,0);
		setError(noErr);

		if(resultObject == null){
			SJctrLogUty.warn(getClass().getSimpleName(),
            "setApplyResult", "The parameter is illegal.");
			SJctrEncryptionKeysUtility.createErrorDialog(107001);
		}

		// Accepts either a list or a single object; a single value, including null, is wrapped as
		// the only element.
		if(resultObject instanceof List){
			rstList = (List)resultObject;
		}else{
			rstList.add(resultObject);
		}

        if (rstList.size()  > 0) {
			new SetEncryptionKeyPolicy_OUT();

			// Only the first element is examined; anything other than a policy output leaves
			// result as the default object.
			if(rstList.get(0)  instanceof SetEncryptionKeyPolicy_OUT) {
				result = (SetEncryptionKeyPolicy_OUT)rstList.get(0);
			}
        }

		SJctrConfiguration conData = confirmData.getPrimConfig();

        conData.getPolicyInf();

        SJmoEncryptionKeyGenerationInfo geneInfo = conData.getOldPolicy();
        // Old generation level, compared below: a level of 3 with result 0 deletes the old KEK,
        // while a level of 2 keeps it.
        int oldPolicy = geneInfo.getIEncKeyGenerationInfo();

		if(result.getIResult() == 0){
			//If the old policy is above level 2, delete the old key.
			if(oldPolicy > 2){
				SJmoEncryptionKeyInfoKEK oldKEK = conData.getOldKEKInfo();

				String uuid = oldKEK.getStrKeyUUID();

				deleteKEK(uuid);

				if(getError().getError() != 0){

					//On error, clear the regular backup settings.
					SJctrEncryptionKeysUtility.clearRegularBackupSettings(confirmData, clearRegBkSettingsAdt, getTaskName(), true);
				}
			}
		}else{
			/**
			 * エラーが発生した場合、ポリシー設定に失敗する、
			 */
			setError(30, 5, result.getIResult());
        }
	}

}
