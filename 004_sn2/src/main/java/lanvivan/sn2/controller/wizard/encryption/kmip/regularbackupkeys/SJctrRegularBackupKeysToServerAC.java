/*
 * Runs a regular, automatic backup of encryption keys to a KMIP key server, then prunes old
 * regular backups there, and writes an audit record for each step. The wizard builds the
 * controller with a product number and a prefilled SJkmsBackupInfo, and applyStart checks that
 * info's flags before letting the base apply run. getSetList fetches the key password and keeps
 * its bytes in passwd. setApplyResult then sends the returned key data to the server through
 * executeRegularBackup, whose result info feeds executeRegularDelete. A failure in the backup step
 * is rethrown, so the delete step is skipped.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.regularbackupkeys;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lanvivan.serverux.dataimpl.SetEncryptionKeyBackup_IN;
import lanvivan.serverux.dataimpl.SetEncryptionKeyBackup_OUT;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogApplyElemCon;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLogElementContainerInterface;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLogUty;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.delbackserver.SJctrDeleteBackupServerConfirmData;
import lanvivan.sn2.datasupplier.SJdsSupplierAgent;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;
import lanvivan.sn2.kms.common.SJkmsCreateInfo;
import lanvivan.sn2.kms.common.SJkmsDeleteInfo;
import lanvivan.sn2.kms.common.SJkmsReferInfo;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;
import lanvivan.sn2.kms.util.SJkmsPasswordUty;

public class SJctrRegularBackupKeysToServerAC extends SJctrApplyController implements SJctrEncryptionKeyDef {
    /**
     * Product number used for the password lookup, the backup, the listing and the deletion calls
     * on the key server.
     */
    private String product_Num = "";

    private SJkmsBackupInfo backup_Info = null;

    /**
     * Raw password bytes taken in getSetList; executeRegularBackup copies this reference into the
     * backup info, so it is still null there if getSetList has not run first.
     */
    private byte[] passwd = null;

    private SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog backRestAudit = null;

    private SJctrRegularDeleteBackupServerAuditLog regularDeleteAdtLog = null;
    /**
     * Outcome of the delete step that goes to its audit log; it keeps the all-zero value unless a
     * confirm-data entry carries a nonzero error.
     */
    private SJctrError result = new SJctrError(0, 0, 0);
    /**
     * Info returned by a successful backup, or the input info with UUID "-" after a failure;
     * deleteRegularBackup receives it as its reference point.
     */
    private SJkmsBackupInfo backup_ResultInfo = null;

    public SJctrRegularBackupKeysToServerAC(String productNum, SJkmsBackupInfo backupInfo) {
        this.product_Num = productNum;
        this.backup_Info = backupInfo;
    }

    @Override
    public ArrayList<?> getSetList() {
        // Builds a one-element list holding the password as a string. A failed password lookup is
        // logged and rethrown, so the apply never goes ahead without a password.
        SetEncryptionKeyBackup_IN backup_Pass = new SetEncryptionKeyBackup_IN();
        ArrayList setList = new ArrayList();
        SJkmsCreateInfo kmsData = new SJkmsCreateInfo();
        try {
            kmsData = SJkmsPasswordUty.getPassword(this.product_Num);
        } catch (SJcException ex) {
            SJctrLogUty.warn(getClass().getSimpleName(), "getSetList", "failed getPassword.");
            throw ex;
        }

        this.passwd = kmsData.getCreateDataDEK();

        String Str_pass = "";
        Str_pass = SJkmsPasswordUty.convertPasswordtoStr(this.passwd);

        backup_Pass.setStrPassword(Str_pass);
        setList.add(backup_Pass);
        return setList;
    }

    public void setRegularDeleteAdtLog(SJctrRegularDeleteBackupServerAuditLog adtLog) {
        this.regularDeleteAdtLog = adtLog;
    }

    // Estimated time for the backup plus the deletion of old regular backups
    @Override
    public int getLeadTime() {
        // With these fixed inputs the integer arithmetic gives iSize_2 = 1 - 0 = 1, then 1 / 30 *
        // 15 = 0, so the delete time is 0 + 0 + 5 = 5 and the method returns 15 + 5 = 20.
        int iSize_1 = 1;

        int iBackupLeadTime = 15;

        int iSize_2 = iSize_1 - iSize_1 / 2;
        iSize_2 = iSize_2 / 30 * 15;

        int iDeleteLeadTime = iSize_2 + iSize_1 / 30;
        iDeleteLeadTime += 5;

        return iBackupLeadTime + iDeleteLeadTime;
    }

    @Override
    protected void applyStart(SJdsSupplierAgent supplier) {
        // Every failed precondition is logged, but only the first one sets the error code, checked
        // in the order server type, user enabled, role, license.
        boolean errorFlg = false;
        SJctrError error = null;
        if (!this.backup_Info.getKmipModeFlg()) {
            errorFlg = true;
            SJctrLogUty.warn(getClass().getSimpleName(), "applyStart", "Illigal Server Type");
            error = new SJctrError(101, 22, 206336);
            setError(error);
        }
        if (!this.backup_Info.getBackupUserEnabledFlg()) {
            errorFlg = true;
            SJctrLogUty.warn(getClass().getSimpleName(), "applyStart", "Illigal User");
            if (error == null) {
                error = new SJctrError(101, 22, 206337);
                setError(error);
            }
        }
        if (!this.backup_Info.getUserRole()) {
            errorFlg = true;
            SJctrLogUty.warn(getClass().getSimpleName(), "applyStart", "Illigal Role");
            if (error == null) {
                error = new SJctrError(101, 22, 206338);
                setError(error);
            }
        }
        if (!this.backup_Info.getBackupLisence()) {
            errorFlg = true;
            SJctrLogUty.warn(getClass().getSimpleName(), "applyStart", "License Error Encryption License Key");
            if (error == null) {
                error = new SJctrError(101, 22, 206339);
                setError(error);
            }
        }
        if (!errorFlg) {
            super.applyStart(supplier);
        } else {
            // When any check fails, the base apply is not started and the failure is audited as a
            // regular backup with UUID "-". That UUID is written into backup_Info itself, because
            // backupResult is the same object.
            String taskName = null;
            taskName = super.getTaskName();
            SJkmsBackupInfo backupResult = this.backup_Info;
            backupResult.setUUID("-");
            SJcException preChkError = error.createException();
            SJcAuditLogApplyElemCon elemCon = SJctrEncryptionAuditLogUty.putEncKeysAuditoLog(SJctrEncryptionAuditLogUty.EncryptionOperation.REGULARBACKUPKEYS_TO_SERVER, taskName, backupResult, this.backRestAudit, preChkError);

            SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();
            adtLogger.putLog(elemCon);
        }
    }

    @Override
    protected void setApplyResult(Object reslutObject) {
        // Backup runs before delete because the delete step needs backup_ResultInfo; an exception
        // from the backup leaves the delete unrun.
        SetEncryptionKeyBackup_OUT out = null;
        out = (SetEncryptionKeyBackup_OUT) reslutObject;
        byte[] backupData = null;
        backupData = out.getByKeyData();

        executeRegularBackup(backupData);

        executeRegularDelete();
    }

    public void setBackRestAdtLog(SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog backRestAudit) {
        this.backRestAudit = backRestAudit;
    }

    private void executeRegularBackup(byte[] backupData) {
        String taskName = null;
        taskName = super.getTaskName();
        // Fills the shared backup_Info with the key data, task name, password and regular flag
        // before the server call.
        this.backup_Info.setBackupDataDEK(backupData);
        this.backup_Info.setBackuptaskName(taskName);
        this.backup_Info.setBackupDataPASSWD(this.passwd);
        this.backup_Info.setRegularBackup(true);
        SJkmsBackupInfo backupResult = null;
        SJkmsCommunicationException error = null;
        try {
            backupResult = SJkmsCommunicationUty.backup(this.product_Num, this.backup_Info);
        } catch (SJkmsCommunicationException e) {
            SJctrLogUty.warn(getClass().getSimpleName(), "executeRegularBackup", "regular backup failed.");
            error = e;
            backupResult = this.backup_Info;
            backupResult.setUUID("-");
            // This return does not skip the finally block, where the stored exception is rethrown
            // and replaces the return.
            return;
        } finally {
            // The audit is written for both outcomes. On failure the controller error is set from
            // the exception before it is rethrown; on success the error is reset to zero.
            this.backup_ResultInfo = backupResult;

            SJcAuditLogApplyElemCon elemCon = SJctrEncryptionAuditLogUty.putEncKeysAuditoLog(SJctrEncryptionAuditLogUty.EncryptionOperation.REGULARBACKUPKEYS_TO_SERVER, taskName, backupResult, this.backRestAudit, error);

            SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();
            adtLogger.putLog(elemCon);
            if (error != null) {
                super.setError(SJctrError.parseError(error));
                throw error;
            }
            super.setError(new SJctrError(0, 0, 0));
        }
    }

    private void executeRegularDelete() {
        // Lists the stored backups, asks the server to delete regular backups relative to the last
        // result, and keeps the listed entries that match deletions for the audit.
        SJctrDeleteBackupServerConfirmData conData = new SJctrDeleteBackupServerConfirmData();
        List<SJkmsReferInfo> referList = new ArrayList<>();
        List<SJkmsDeleteInfo> delList = new ArrayList<>();
        SJcException delException = null;
        try {
            List<SJkmsReferInfo> referListWk = new ArrayList<>();
            referListWk = SJkmsCommunicationUty.refer(this.product_Num);
            delList = SJkmsCommunicationUty.deleteRegularBackup(this.product_Num, this.backup_ResultInfo);
            // Keep only the stored backups that were actually deleted
            for (SJkmsDeleteInfo delData : delList) {
                for (SJkmsReferInfo refData : referListWk) {
                    // The match uses contains, so a delete UUID that includes a listed UUID as a
                    // substring also counts, and one listed entry can be added once per matching
                    // deletion.
                    if (delData.getUUID().contains(refData.getUUID()))
                        referList.add(refData);
                }
            }
        } catch (SJcException ex) {
            // On failure a single placeholder pair with UUID "?" and the current date stands in
            // for the unknown backups, so the audit still gets a row with the failure message; the
            // exception is rethrown after the audit.
            SJctrLogUty.warn(getClass().getSimpleName(), "executeRegularDelete", "regular delete failed.");
            delException = ex;
            SJcMessage msg = delException.getMsg();
            SJkmsReferInfo ref = new SJkmsReferInfo();
            ref.setUUID("?");
            ref.setBackupComment("?");
            Date date = new Date();
            ref.setBackupDate(date);
            ref.setRegularBackup(true);
            referList.add(ref);
            SJkmsDeleteInfo del = new SJkmsDeleteInfo();
            del.setUUID("?");
            del.setMsg(msg);
            delList.add(del);
        }
        conData.setreferList(referList);
        conData.setDelList(delList);
        // The first nonzero error from the confirm data becomes the audit result; if there is
        // none, result keeps its earlier value.
        for (SJctrError err : conData.getErrList()) {
            if (err.getError() != 0) {
                this.result = err;
                break;
            }
        }
        createRegularDeleteAuditLog(this.result, conData);
        if (delException != null)
            throw delException;
    }

    private void createRegularDeleteAuditLog(SJctrError result, SJctrDeleteBackupServerConfirmData conData) {
        SJcLogUty.getLogger().info("[ENC]", "SJctrRegularBackupKeysToServerAC", "createRegularDeleteAuditLog", "AuditLog Output start.");

        SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();

        // regularDeleteAdtLog must be set through setRegularDeleteAdtLog before apply, since it
        // formats conData into the audit element here.
        this.regularDeleteAdtLog.setPrintData(conData);
        SJcAuditLogElementContainerInterface adtLogCont_IF = this.regularDeleteAdtLog.createElemCon();
        adtLogCont_IF.setTaskName(getTaskName());

        String adtResult = "Success";
        SJcMessage adtMessage = null;
        // An error result becomes "Error" with a message built from the error, with its module ID
        // zero-padded to two digits; otherwise the message stays null.
        if (result.getError() != 0) {
            adtResult = "Error";
            adtMessage = result.createException().getMsg();
            adtMessage.setModuleID(SJctrComUtility.toPaddingZeroString(result.getModule(), 2));
        }
        adtLogCont_IF.setOperationResult(adtResult);
        adtLogCont_IF.setOperationErrorCode(adtMessage);

        adtLogger.putLog(adtLogCont_IF);

        SJcLogUty.getLogger().info("[ENC]", "SJctrRegularBackupKeysToServerAC", "createRegularDeleteAuditLog", "AuditLog Output end.");
    }
}
