package lanvivan.snctrl.com;

import java.io.File;

/**
 * Web-service supervisor constants: folders and files under the DKC folder, lock return codes.
 */
public class SJsnctrlSnConst {

	/** SN2 data folder (under the DKC folder) */
	public static final String SJ_DIR_NAME_SN2_DATA = "san" + File.separator + "SN2" + File.separator + "SN2Files";

	/** Supervisor folder (under the DKC folder): settings, scripts, lock and requests */
	public static final String SJ_DIR_NAME_SNCTRL = "snctrl" + File.separator;

	/** Jetty reboot setting folder (JettyRebootSetting.properties) */
	public static final String SJ_DIR_NAME_JETTY_REBOOT = SJ_DIR_NAME_SNCTRL;

	/** Script printing the PIDs of a DKC's service (run by CSCRIPT with dkcid and service name) */
	public static final String BAT_GET_SN_SERVICE = SJ_DIR_NAME_SNCTRL + "GetSNService.vbs";

	/** Supervisor settings: start, stop and pre-stop commands, period, monitoring */
	public static final String SJ_FILE_NAME_SETTING = SJ_DIR_NAME_SNCTRL + "SnWebAppController.properties";

	/** Stop request: its presence ends supervision and stops the service */
	public static final String SJ_FILE_NAME_STOP_REQUEST = SJ_DIR_NAME_SNCTRL + "stop_sn_service";

	/** SVP modify lock file */
	public static final String SJ_FILE_NAME_MODIFY_LOCK = SJ_DIR_NAME_SNCTRL + "SVPModify.lock";

	/** svpModifyLock: locked */
	public static final int SJ_RETURN_MODIFYLOCK_NORMAL = 0;
	/** svpModifyLock: held by another */
	public static final int SJ_RETURN_MODIFYLOCK_BUSY = 1;
	/** svpModifyUnlock: unlocked */
	public static final int SJ_RETURN_MODIFYUNLOCK_NORMAL = 0;
	/** svpModifyUnlock: was not locked */
	public static final int SJ_RETURN_MODIFYUNLOCK_ALREADY = 2;
}
