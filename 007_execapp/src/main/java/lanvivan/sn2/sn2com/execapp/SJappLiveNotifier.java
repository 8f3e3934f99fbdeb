package lanvivan.sn2.sn2com.execapp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Live notifier of the application runner: reports START to SVP_APP_START_URL, then LIVE to
 * SVP_APP_LIVE_URL every Live_Period, and END at the finish, with SVP_APP_GLOBALID and
 * SVP_APP_TICKETID. When the server answers LOGOUT, END or EXCEPTION, or cannot be reached for
 * NoAccess_Allow_Time, it asks the application to finish (forceAppFinish) and stops.
 */
public class SJappLiveNotifier {

	private static final String LOG_FUNCTION = "SJappStartApp_SVP";
	private static final String LOG_TITLE = "SJappLiveNotifier";

	private SJappStartApp_Interface app = null;
	private String globalId = null;
	private String ticketId = null;
	private String liveUrl = null;
	private Thread liveThread = null;
	private volatile long lastAccess = 0;

	/**
	 * @param key property name
	 * @return system property, null if none
	 */
	public static String getProperty(String key) {
		return getProperty(key, null);
	}

	/**
	 * @param key property name
	 * @param def default value
	 * @return system property, def if none
	 */
	public static String getProperty(String key, String def) {
		if (key == null || key.equals("")) {
			return def;
		}
		return System.getProperty(key, def);
	}

	/**
	 * Reports START and starts the LIVE reports.
	 * @param app application runner
	 */
	public void init(SJappStartApp_Interface app) {
		this.app = app;
		globalId = getProperty(SJappDefConst.SVP_APP_GLOBALID, "");
		ticketId = getProperty(SJappDefConst.SVP_APP_TICKETID, "");
		liveUrl = getProperty(SJappDefConst.SVP_APP_LIVE_URL);
		lastAccess = System.currentTimeMillis();
		String sts = notify(getProperty(SJappDefConst.SVP_APP_START_URL), SJappDefConst.SVP_STS_START);
		SJappWriteLog.info(LOG_TITLE, LOG_FUNCTION, "init", ticketId + " START -> " + sts);

		liveThread = new Thread("SJappLiveNotifier") {
			public void run() {
				live();
			}
		};
		liveThread.setDaemon(true);
		liveThread.start();
	}

	private void live() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(SJappDefConst.Live_Period);
			} catch (InterruptedException e) {
				return;
			}
			String sts = notify(liveUrl, SJappDefConst.SVP_STS_LIVE);
			long now = System.currentTimeMillis();
			if (sts == null) {
				if (now - lastAccess < SJappDefConst.NoAccess_Allow_Time) {
					continue;
				}
				SJappWriteLog.error(LOG_TITLE, LOG_FUNCTION, "live", "no access for " + (now - lastAccess) + " ms.");
			} else {
				lastAccess = now;
				if (!sts.equals(SJappDefConst.SVP_STS_LOGOUT) && !sts.equals(SJappDefConst.SVP_STS_END)
						&& !sts.equals(SJappDefConst.SVP_STS_EXCEPTION)) {
					continue;
				}
				SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, "live", ticketId + " LIVE -> " + sts);
			}
			app.forceAppFinish();
			return;
		}
	}

	/**
	 * Stops the LIVE reports and reports END.
	 */
	public void finish() {
		if (liveThread != null) {
			liveThread.interrupt();
		}
		String sts = notify(liveUrl, SJappDefConst.SVP_STS_END);
		SJappWriteLog.info(LOG_TITLE, LOG_FUNCTION, "finish", ticketId + " END -> " + sts);
	}

	private static boolean isLoopback(String host) {
		try {
			return InetAddress.getByName(host).isLoopbackAddress();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return the server's answer (a status word), null when it cannot be reached
	 */
	private String notify(String url, String sts) {
		if (url == null) {
			return null;
		}
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			if (con instanceof HttpsURLConnection) {
				// the server is this machine (loopback): its certificate is checked, not its name
				((HttpsURLConnection) con).setHostnameVerifier(
						(host, session) -> isLoopback(host));
			}
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			String body = SJappDefConst.SVP_APP_GLOBALID + "=" + URLEncoder.encode(globalId, "UTF-8") + "&"
					+ SJappDefConst.SVP_APP_TICKETID + "=" + URLEncoder.encode(ticketId, "UTF-8") + "&"
					+ SJappDefConst.SVP_APP_STS + "=" + sts;
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {
				String line = in.readLine();
				return line == null ? "" : line.trim();
			}
		} catch (Exception e) {
			SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, "notify", sts + " " + url + " " + e);
			return null;
		}
	}
}
