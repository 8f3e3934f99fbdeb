package lanvivan.sn2.sn2com.execapp.controller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.sn2com.execapp.SJappDefConst;
import lanvivan.sn2.sn2com.execapp.SJappStartApp_SVP;

/**
 * Application execution controller of a user session (user controller SJappDefConst.APPSYSTEM_NAME).
 * It starts the application runner SJappStartApp_SVP for its session with a new ticket, keeps each
 * ticket's status and last contact, and answers the runner's live reports (execLive).
 */
public class SJapcAppControl {

	private final String LOG_FUNCTION = "AppExecute";
	private final String LOG_TITLE = this.getClass().getSimpleName();

	/** ステータスの位置 */
	private static final int IDX_STS = 0;
	/** 生存連絡時刻の位置 */
	private static final int IDX_RECENTTIME = 1;

	/** グローバルセッションID */
	private final String globalSessionID;

	/** チケットID→{ステータス, 生存連絡時刻} */
	private final HashMap<String, String[]> tickets = new HashMap<String, String[]>();

	private final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

	/**
	 * @param globalSessionID グローバルセッションID
	 */
	public SJapcAppControl(String globalSessionID) {
		this.globalSessionID = globalSessionID;
	}

	/**
	 * Starts the application through the runner.
	 * @param appPath アプリケーションパス
	 * @param appArg アプリケーションへのパラメータ (space separated)
	 * @param multi 複数アプリ起動許可 (SVP_MULTIEXEC_ON/OFF)
	 * @param syncEnd 同期終了フラグ (SVP_SYNCEND_END: the application ends with the session)
	 * @param liveUrl URL of the live servlet the runner reports to
	 * @return チケットID, null when another application runs and multi-start is off
	 */
	public synchronized String execApp(String appPath, String appArg, String multi, String syncEnd, String liveUrl)
			throws IOException {
		final String LOG_SUBTITLE = "execApp";
		if (SJappDefConst.SVP_MULTIEXEC_OFF.equals(multi) && isRunning()) {
			STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "an application is running: " + appPath + " refused.");
			return null;
		}
		String ticketId = UUID.randomUUID().toString();

		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		try {
			cmd.add(new File(SJappStartApp_SVP.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		} catch (Exception e) {
			throw new IOException(e);
		}
		addProperty(cmd, SJappDefConst.SVP_APP_PATH, appPath);
		addProperty(cmd, SJappDefConst.SVP_APP_ARG, appArg);
		addProperty(cmd, SJappDefConst.SVP_APP_SYNCEND, syncEnd);
		addProperty(cmd, SJappDefConst.SVP_APP_GLOBALID, globalSessionID);
		addProperty(cmd, SJappDefConst.SVP_APP_TICKETID, ticketId);
		addProperty(cmd, SJappDefConst.SVP_APP_START_URL, liveUrl);
		addProperty(cmd, SJappDefConst.SVP_APP_LIVE_URL, liveUrl);
		// the runner reports over this server's HTTPS: it trusts the server's key store (Jetty's
		// lanvivan.keystore, password default as in jetty-https.xml)
		addProperty(cmd, "javax.net.ssl.trustStore",
				System.getProperty("javax.net.ssl.trustStore", System.getProperty("lanvivan.keystore")));
		addProperty(cmd, "javax.net.ssl.trustStorePassword", System.getProperty("javax.net.ssl.trustStorePassword",
				System.getProperty("lanvivan.keystore.password", "changeit")));
		cmd.add(SJappStartApp_SVP.class.getName());

		File log = new File(SJcEnvUty.getSnDataPath() + "logs" + File.separator + "others" + File.separator
				+ "SN_AppExecute.log");
		log.getParentFile().mkdirs();
		tickets.put(ticketId, new String[] { SJappDefConst.SVP_STS_NONE, String.valueOf(System.currentTimeMillis()) });
		try {
			new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
		} catch (IOException e) {
			tickets.remove(ticketId);
			throw e;
		}
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "started: " + appPath + " ticket " + ticketId);
		return ticketId;
	}

	private static void addProperty(List<String> cmd, String key, String value) {
		if (value != null) {
			cmd.add("-D" + key + "=" + value);
		}
	}

	/**
	 * An application counts as running from its start until it reports END, unless it has not
	 * reported for NoAccess_Allow_Time_Neg.
	 */
	private boolean isRunning() {
		long now = System.currentTimeMillis();
		for (String[] t : tickets.values()) {
			if (!t[IDX_STS].equals(SJappDefConst.SVP_STS_END)
					&& now - Long.parseLong(t[IDX_RECENTTIME]) < SJappDefConst.NoAccess_Allow_Time_Neg) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 生存保証: records a report of the runner and answers its ticket's status.
	 * START is accepted once, before any other report; LIVE while the application runs; END ends
	 * the ticket. An unknown ticket or status, or a report out of order, gives EXCEPTION; an ended
	 * ticket answers END.
	 * @param ticketID チケットID
	 * @param sts reported status
	 * @return status word (SJappDefConst.SVP_STS_*)
	 */
	public synchronized String execLive(String ticketID, String sts) {
		final String LOG_SUBTITLE = "execLive";
		String[] t = tickets.get(ticketID);
		if (t == null) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "unknown ticket " + ticketID);
			return SJappDefConst.SVP_STS_EXCEPTION;
		}
		String current = t[IDX_STS];
		if (current.equals(SJappDefConst.SVP_STS_END)) {
			return current;
		}
		if ((sts.equals(SJappDefConst.SVP_STS_START) && current.equals(SJappDefConst.SVP_STS_NONE))
				|| (sts.equals(SJappDefConst.SVP_STS_LIVE) && !current.equals(SJappDefConst.SVP_STS_NONE))
				|| sts.equals(SJappDefConst.SVP_STS_END)) {
			t[IDX_STS] = sts;
			t[IDX_RECENTTIME] = String.valueOf(System.currentTimeMillis());
			STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, ticketID + " " + current + " -> " + sts);
			return sts;
		}
		STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, ticketID + " " + current + ": " + sts + " refused.");
		return SJappDefConst.SVP_STS_EXCEPTION;
	}
}
