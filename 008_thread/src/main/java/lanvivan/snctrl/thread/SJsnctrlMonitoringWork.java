package lanvivan.snctrl.thread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.snctrl.com.SJsnctrlSnConst;
import lanvivan.snctrl.com.utility.SJcSleepUty;

/**
 * Alive monitoring of the running service: while started it checks every MonitorInterval ms that
 * the service accepts connections on 127.0.0.1:MonitorPort (settings file SJ_FILE_NAME_SETTING).
 * Once the service has answered, MonitorRetry failed checks in a row mean it hangs: the force
 * reboot flag file is then created, and the surveillance thread kills and restarts the service.
 * Without MonitorPort there is no monitoring.
 */
public class SJsnctrlMonitoringWork {

	private static final String LOG_FUNCTION = "Jetty";
	private static final String LOG_TITLE = SJsnctrlMonitoringWork.class.getSimpleName();

	private final SJcLoggerInterface monitorLogger = SJcLogUty.getLogger("SN_Monitor.log");
	private final String dkcpath;
	private Thread worker = null;

	/**
	 * @param dkcpath	DKC folder
	 */
	public SJsnctrlMonitoringWork(String dkcpath) {
		this.dkcpath = dkcpath;
	}

	/**
	 * Starts monitoring the (re)started service.
	 */
	public synchronized void startMonitoring() {
		final String LOG_SUBTITLE = "startMonitoring";
		stopMonitoring();
		Properties setting = new Properties();
		try (FileInputStream in = new FileInputStream(dkcpath + SJsnctrlSnConst.SJ_FILE_NAME_SETTING)) {
			setting.load(in);
		} catch (IOException e) {
			monitorLogger.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "no setting: " + e);
		}
		String port = setting.getProperty("MonitorPort");
		if (port == null || port.trim().length() == 0) {
			monitorLogger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "MonitorPort is not set: no monitoring.");
			return;
		}
		final int portNo = Integer.parseInt(port.trim());
		final long interval = Long.parseLong(setting.getProperty("MonitorInterval", "10000").trim());
		final int retry = Integer.parseInt(setting.getProperty("MonitorRetry", "3").trim());
		final File flag = new File(dkcpath + SJsnctrlSnConst.SJ_DIR_NAME_SN2_DATA + File.separator
				+ "force_sn_service_reboot");
		worker = new Thread("SN2ServiceMonitoring") {
			public void run() {
				boolean answered = false;
				int failed = 0;
				while (!isInterrupted() && SJcSleepUty.sleepSchedule(interval)) {
					try (Socket s = new Socket()) {
						s.connect(new InetSocketAddress("127.0.0.1", portNo), 5000);
						answered = true;
						failed = 0;
					} catch (IOException e) {
						if (answered && ++failed >= retry) {
							monitorLogger.error(LOG_FUNCTION, LOG_TITLE, "run", "SN2 Service does not answer on port "
									+ portNo + ": force reboot.");
							try {
								flag.createNewFile();
							} catch (IOException ioe) {
								monitorLogger.error(LOG_FUNCTION, LOG_TITLE, "run", flag + " cannot be created.", ioe);
							}
							return;
						}
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
		monitorLogger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "started. port = " + portNo);
	}

	/**
	 * Stops monitoring.
	 */
	public synchronized void stopMonitoring() {
		if (worker != null) {
			worker.interrupt();
			worker = null;
			monitorLogger.info(LOG_FUNCTION, LOG_TITLE, "stopMonitoring", "stopped.");
		}
	}
}
