/*
 * Audit log for the regular deletion of old backups on the key server, reusing the delete-backup
 * log and changing only its operation title and header rows.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.regularbackupkeys;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.controller.wizard.encryption.kmip.delbackserver.SJctrDeleteBackupServerAuditLog;

public class SJctrRegularDeleteBackupServerAuditLog extends SJctrDeleteBackupServerAuditLog {
    public SJctrRegularDeleteBackupServerAuditLog(SJbaseUserSession userSession) {
        super(userSession);
    }


    @Override
    protected String getOperationName() {
        return "ADT_TITLE_REGDELSERVER";
    }

    @Override
    protected String[][] getBaseKey() {
        // Two header rows, each a category and key pair: the title and the number of keys.
        String[][] rtn = {{
                "COMMON", "ADT_TITLE_REGDELSERVER"},
                {"COMMON", "ADT_NUM_OF_KEYS"}};

        return rtn;
    }
}
