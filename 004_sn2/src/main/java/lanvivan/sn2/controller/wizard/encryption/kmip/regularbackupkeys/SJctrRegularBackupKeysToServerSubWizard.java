/*
 * Sets up the regular-backup step of the KMIP key wizard: constructConfirmData builds a
 * SJctrRegularBackupKeysToServerAC, gives it two audit loggers, names the task and registers it
 * for confirmation. createApplyController fills the backup info that the controller later checks
 * in applyStart. That info holds an auto comment stamped with the time, whether the key generation
 * allows KMIP mode, and, when an authorization container exists, the user, role and license flags.
 * The comment list is also cached under "COM_DESCRIPTION".
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.regularbackupkeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;
import lanvivan.sn2.controller.com.SJctrGuidance;
import lanvivan.sn2.controller.com.SJctrLicenseContainer;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.com.SJctrTask;
import lanvivan.sn2.controller.com.SJctrUserController;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLogUty;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.backupkeys.SJctrBackupKeysToServerSubWizard;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetEncryptionKeyInfoMgr;
import lanvivan.sn2.model.data.system.manager.SJmoEncryptionKeyInfoMgr;

public class SJctrRegularBackupKeysToServerSubWizard extends SJctrBackupKeysToServerSubWizard implements SJctrEncryptionKeyDef {
    /**
     * Twelve-hour clock with an English AM/PM marker. SimpleDateFormat is not thread-safe, so
     * createComment locks it while formatting.
     */
    private static final SimpleDateFormat AUTO_TASKNAME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'_'hh:mm aaa", Locale.ENGLISH);

    @Override
    public SJctrGuidance getTaskNameGuidance() {
        return new SJctrGuidance("COMMON", "REGULAR_BACKUP_KEYS_TO_SERVER");
    }

    @Override
    public Set<SJctrGetDirectWrapper> getModelDirect() {
        Set<SJctrGetDirectWrapper> retSet = new HashSet<>();
        retSet.add(SJctrEncryptionKeysUtility.createModelDirect(SJmoGetEncryptionKeyInfoMgr.class));

        return retSet;
    }

    @Override
    public void constructConfirmData(SJctrWizardWindowDC wizard) {
        // The apply controller needs both audit loggers before apply runs: one for the backup and
        // one for the follow-up deletion.
        SJctrUserController uc = wizard.getOwner();
        SJctrRelatedDispDataObject confirmDo = uc.getRelatedDispData(KEY_CLASS_BACKUPKEYSRV_CONFIRM_DC);
        SJctrRegularBackupKeysToServerAC ac = createApplyController(uc);
        ac.setBackRestAdtLog(new SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog((SJbaseUserSession) uc.getUserSession()));
        SJctrRegularDeleteBackupServerAuditLog adtLog = new SJctrRegularDeleteBackupServerAuditLog((SJbaseUserSession) uc.getUserSession());
        ac.setRegularDeleteAdtLog(adtLog);
        SJctrTask task = wizard.getTask();
        task.setName(SJctrTask.createDefaultTaskName(getTaskNameGuidance().getGuidanceEN()));
        wizard.addConfirmData(ac, confirmDo);
    }

    @Override
    public Class<?>[] getClassList() {
        Class<?>[] clsList = new Class[0];
        return clsList;
    }

    public static String createComment(String comment) {
        StringBuilder buf = new StringBuilder();
        // Spaces are removed from the prefix and the current time is appended, so "AutoBackup_"
        // yields that prefix followed by the date, an underscore, hour:minute and the AM/PM
        // marker.
        buf.append(comment.replace(" ", ""));
        synchronized (AUTO_TASKNAME_FORMAT) {
            buf.append(AUTO_TASKNAME_FORMAT.format(new Date()));
        }
        String defTaskName = buf.toString();
        return defTaskName;
    }

    // KMIP mode is available from encryption key generation 2 onwards
    private boolean isKMIPModeEnable(SJctrWizardWindowDC dc) {
        boolean rtn = false;
        List encList = dc.getCache(SJmoGetEncryptionKeyInfoMgr.class);
        if (encList == null || encList.size() == 0) {
            SJctrLogUty.warn(getClass().getSimpleName(), "action", "get encryption key info faild.");
            SJctrEncryptionKeysUtility.createErrorDialog(107001);
        }
        // Only the first cached entry is consulted for the key generation.
        SJmoEncryptionKeyInfoMgr mgr = (SJmoEncryptionKeyInfoMgr) encList.get(0);
        int iGene = mgr.getGenerationInfo().getIEncKeyGenerationInfo();
        if (iGene >= 2)
            rtn = true;
        return rtn;
    }

    private SJctrRegularBackupKeysToServerAC createApplyController(SJctrUserController uc) {
        SJctrRelatedDispDataObject wizardWindowRelateDisp = uc.getRelatedDispData(SJctrWizardWindowDC.class);
        SJctrWizardWindowDC dc = (SJctrWizardWindowDC) uc.getDataController(wizardWindowRelateDisp);

        SJkmsBackupInfo backupInfo = new SJkmsBackupInfo();
        String comment = createComment("AutoBackup_");
        backupInfo.setBackupComment(comment);
        List<SJkmsBackupInfo> commentList = new ArrayList<>();
        commentList.add(backupInfo);
        dc.getProxy().putCache("COM_DESCRIPTION", commentList);

        // Without an authorization container the user, role and license flags are never set here,
        // and applyStart judges them as they stand.
        backupInfo.setKmipModeFlg(isKMIPModeEnable(dc));
        if (uc.getAuthorizeContainer() != null) {
            backupInfo.setUserEnabled(true);
            backupInfo.setUserRole(SJctrEncryptionKeysUtility.isRegularBackupAuthEnabled(uc));
            SJctrLicenseContainer licenseContainer = uc.getAuthorizeContainer().getLisenceContainer();
            boolean lisence = licenseContainer.checkPP(SJctrLicenseContainer.PPID_ENCRYPTION);
            backupInfo.setBackupLisence(lisence);
        }
        // The device serial number becomes the product number for every key server call the
        // controller makes.
        String strNo = SJcProductUty.getSerialNumber();

        SJctrRegularBackupKeysToServerAC ac = new SJctrRegularBackupKeysToServerAC(strNo, backupInfo);
        ac.setGeneralParam(uc);

        return ac;
    }
}
