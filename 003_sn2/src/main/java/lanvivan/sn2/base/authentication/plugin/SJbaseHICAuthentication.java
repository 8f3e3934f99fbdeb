/*
 * Trades a one-time key for user information over HTTP. getUserInfo posts the key as UTF-8 plain
 * text to the configured base URL plus /userinfo and accepts only status 200. It reads the body as
 * a JSON object of string values and returns a copy in which SUB_MENU_DISABLE, when present,
 * becomes a BitSet. Every failure reaches the caller as SJcException, from unset settings to
 * network or parse errors, and an opened connection is disconnected on every path.
 */
package lanvivan.sn2.base.authentication.plugin;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;

/**
 * HIC(ワンタイムキー発行サーバ)によるログイン情報の取得を行います。
 * <p>
 * ワンタイムキーを設定 SN_HIC_URL のサーバ(&lt;SN_HIC_URL&gt;/userinfo)に送り、
 * キーに対応するユーザ情報を受け取ります。キーは一度だけ有効です。<br>
 * https の場合は SJbaseHCSCustomSocketFactory でプロトコル・暗号スイートを設定します。
 */
public class SJbaseHICAuthentication {

	private static final String LOG_FUNCTION = "HIC Authentication";
	private static final String LOG_TITLE = SJbaseHICAuthentication.class.getSimpleName();
	/**
	 * Fetched once at class load, so it keeps the folder that SN_DataPath and SN_LogPath named at
	 * that moment.
	 */
	private static final SJcLoggerInterface logger = SJcLogUty.getLogger("SN_HCS.log");

	/** HICサーバのURLの設定キー */
	public static final String HIC_URL_KEY = "SN_HIC_URL";
	/** 接続・読み込みのタイムアウト(ms) */
	private static final int TIMEOUT = 30 * 1000;
	/** BitSetで渡すキー */
	private static final String KEY_SUB_MENU_DISABLE = "SUB_MENU_DISABLE";

	/**
	 * ワンタイムキーからユーザ情報を取得します。
	 *
	 * @param onetimeKey ワンタイムキー
	 * @return ユーザ情報 (USER_ID, LOCALIZATION_MODE, DIRECT_LAUNCH_MODE, CALLBACK_URL_BACK,
	 *         CALLBACK_URL_APPLY, CALLBACK_PARAMS, HELP_URL は String、SUB_MENU_DISABLE は BitSet)
	 * @throws SJcException 不明なキー、または通信エラー
	 */
	public static HashMap<String, Object> getUserInfo(String onetimeKey) throws SJcException {
		final String LOG_SUBTITLE = "getUserInfo";
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		String baseUrl = SJcEnvUty.getProperty(HIC_URL_KEY);
		// Checked before any connection is opened, so a null key or an unset SN_HIC_URL fails
		// without network traffic.
		if (onetimeKey == null || baseUrl == null) {
			logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter Error. " + HIC_URL_KEY + ":" + baseUrl);
			throw new SJcException();
		}

		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(baseUrl + "/userinfo").openConnection();
			// Only https connections get the custom factory, which wraps the JVM's default SSL
			// context; plain http is left unchanged.
			if (con instanceof HttpsURLConnection) {
				((HttpsURLConnection) con).setSSLSocketFactory(
						new SJbaseHCSCustomSocketFactory(SSLContext.getDefault().getSocketFactory()));
			}
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(onetimeKey.getBytes(StandardCharsets.UTF_8));
			}

			int status = con.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "HIC server answered " + status);
				throw new SJcException();
			}
			String json;
			try (InputStream in = con.getInputStream()) {
				json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Every JSON value is read as a string, so SUB_MENU_DISABLE arrives as decimal text.
			Type type = new TypeToken<Map<String, String>>() {}.getType();
			Map<String, String> info = new Gson().fromJson(json, type);

			HashMap<String, Object> result = new HashMap<String, Object>(info);
			String subMenu = info.get(KEY_SUB_MENU_DISABLE);
			if (subMenu != null) {
				// The decimal text fills the low 64 bits: "5" sets bits 0 and 2. Text that is not
				// a long throws NumberFormatException, which the generic catch below turns into
				// SJcException.
				result.put(KEY_SUB_MENU_DISABLE, BitSet.valueOf(new long[] { Long.parseLong(subMenu) }));
			}
			logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. USER_ID:" + info.get("USER_ID"));
			return result;
		} catch (SJcException e) {
			throw e;
		} catch (Exception e) {
			logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get the user information.", e);
			// The cause is kept and the key is DEFAULT_ERROR_KEY.
			throw new SJcException(e, SJcException.DEFAULT_ERROR_KEY);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
