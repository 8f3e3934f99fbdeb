package lanvivan.snctrl.thread;

import java.io.File;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.snctrl.com.SJsnctrlSnConst;
import lanvivan.snctrl.com.utility.SJcExecCmdUty;
import lanvivan.snctrl.com.utility.SJcSleepUty;

/**
 * Waits for a stop request (the file SJ_FILE_NAME_STOP_REQUEST under the DKC folder), then ends
 * supervision and runs the stop command.
 */
public class SJsnctrlSnWebAppFinishThread extends Thread {

	private static final String LOG_FUNCTION = "Jetty";
	private static final String LOG_TITLE = SJsnctrlSnWebAppFinishThread.class.getSimpleName();

	/** Interval of the checks for a stop request (milliseconds) */
	private static final long CHECK_INTERVAL = 1000L;

	private final StringBuilder stopcmd;
	private final SJsnctrlSnWebAppThread parent;
	private final File stopRequest;
	private final SJcLoggerInterface logger = SJcLogUty.getLogger();

	/**
	 * @param stopcmd	stop command and options
	 * @param parent	supervisor thread to end
	 * @param dkcpath	DKC folder
	 */
	public SJsnctrlSnWebAppFinishThread(StringBuilder stopcmd, SJsnctrlSnWebAppThread parent, String dkcpath) {
		this.stopcmd = stopcmd;
		this.parent = parent;
		this.stopRequest = new File(dkcpath + SJsnctrlSnConst.SJ_FILE_NAME_STOP_REQUEST);
		setDaemon(true);
	}

	@Override
	public void run() {
		final String LOG_SUBTITLE = "run";
		while (!stopRequest.exists()) {
			if (!SJcSleepUty.sleepSchedule(CHECK_INTERVAL)) {
				return;
			}
		}
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "stop request.");
		stopRequest.delete();
		parent.end();
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SN2 Service STOP COMMAND: " + stopcmd);
		for (String line : SJcExecCmdUty.execCmd(SJcExecCmdUty.createStrcmd(stopcmd.toString().trim().split("\\s+")))
				.get(SJcExecCmdUty.KEY_STDERR)) {
			logger.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, line);
		}
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "end.");
	}
}
