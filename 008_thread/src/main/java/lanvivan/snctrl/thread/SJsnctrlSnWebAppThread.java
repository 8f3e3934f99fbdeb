package lanvivan.snctrl.thread;

import java.util.ArrayList;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.snctrl.com.SJsnctrlSnConst;
import lanvivan.snctrl.com.utility.SJcExecCmdUty;
import lanvivan.snctrl.com.utility.SJcSleepUty;

/**
 * Base of the web-service supervisor threads: the DKC folder, its DKC id and the state of the
 * service's processes.
 */
public abstract class SJsnctrlSnWebAppThread extends Thread {

	private static final String LOG_FUNCTION = "Jetty";
	private static final String LOG_TITLE = SJsnctrlSnWebAppThread.class.getSimpleName();

	/** Longest wait for a stopped service's processes to end (milliseconds) */
	private static final long WAIT_SN_SERVICE_TIME = 60000L;
	/** Interval of the checks while waiting (milliseconds) */
	private static final long WAIT_SN_SERVICE_INTERVAL = 1000L;

	/** DKCフォルダの絶対パス(区切り文字で終わる) */
	protected String dkcpath;

	private final SJcLoggerInterface logger = SJcLogUty.getLogger();

	/**
	 * Ends supervision.
	 */
	public abstract void end();

	/**
	 * @return	DKC id of this DKC (dkc.properties)
	 */
	public String getDKCID() {
		return SJcProductUty.getDkcId();
	}

	/**
	 * Releases the service's port when the supervisor shuts down after a failed start. The ports
	 * here are fixed by the web application's settings, so there is no reservation to give back.
	 */
	public void releasePortNo() {
		logger.info(LOG_FUNCTION, LOG_TITLE, "releasePortNo", "port of SN2Service " + getDKCID() + " released.");
	}

	/**
	 * Waits until no process of this DKC's SN2Service is left (the PID script prints none).
	 * @return	true if none is left, false if some remain after WAIT_SN_SERVICE_TIME
	 */
	public boolean waitSNService() {
		final String LOG_SUBTITLE = "waitSNService";
		ArrayList<String> cmd = SJcExecCmdUty.createStrcmd("CSCRIPT", "//NOLOGO",
				dkcpath + SJsnctrlSnConst.BAT_GET_SN_SERVICE, getDKCID(), "SN2Service");
		for (long waited = 0; ; waited += WAIT_SN_SERVICE_INTERVAL) {
			boolean exist = false;
			for (String pid : SJcExecCmdUty.execCmd(cmd).get(SJcExecCmdUty.KEY_STDOUT)) {
				exist |= pid.trim().length() != 0;
			}
			if (!exist) {
				logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SN2 Service is stopped.");
				return true;
			}
			if (waited >= WAIT_SN_SERVICE_TIME || !SJcSleepUty.sleepSchedule(WAIT_SN_SERVICE_INTERVAL)) {
				logger.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SN2 Service is still running.");
				return false;
			}
		}
	}
}
