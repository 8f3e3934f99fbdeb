package lanvivan.snctrl.com.utility;

import java.io.File;
import java.io.IOException;

import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.snctrl.com.SJsnctrlSnConst;

/**
 * Exclusive "modify" lock of the service processor (SVP) for a DKC: the lock file
 * SJ_FILE_NAME_MODIFY_LOCK under the DKC folder, created only if absent. Whoever changes the
 * SVP (maintenance, the scheduled reboot) holds it meanwhile.
 */
public class SjcSvpModifyUty {

	private static final String LOG_FUNCTION = "Jetty";
	private static final String LOG_TITLE = SjcSvpModifyUty.class.getSimpleName();

	private static File lockFile = null;

	/**
	 * @param dkcpath	DKC folder (ends with a separator)
	 */
	public static synchronized void init(String dkcpath) {
		lockFile = new File(dkcpath + SJsnctrlSnConst.SJ_FILE_NAME_MODIFY_LOCK);
	}

	/**
	 * @return	SJ_RETURN_MODIFYLOCK_NORMAL, SJ_RETURN_MODIFYLOCK_BUSY, or null on error
	 */
	public static synchronized Integer svpModifyLock() {
		try {
			if (lockFile.createNewFile()) {
				return SJsnctrlSnConst.SJ_RETURN_MODIFYLOCK_NORMAL;
			}
			SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, "svpModifyLock", lockFile + " is held.");
			return SJsnctrlSnConst.SJ_RETURN_MODIFYLOCK_BUSY;
		} catch (IOException e) {
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "svpModifyLock", lockFile + " failed.", e);
			return null;
		}
	}

	/**
	 * @return	SJ_RETURN_MODIFYUNLOCK_NORMAL, SJ_RETURN_MODIFYUNLOCK_ALREADY, or null on error
	 */
	public static synchronized Integer svpModifyUnlock() {
		if (!lockFile.exists()) {
			return SJsnctrlSnConst.SJ_RETURN_MODIFYUNLOCK_ALREADY;
		}
		if (lockFile.delete()) {
			return SJsnctrlSnConst.SJ_RETURN_MODIFYUNLOCK_NORMAL;
		}
		SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "svpModifyUnlock", lockFile + " cannot be deleted.");
		return null;
	}
}
