/*
 * Opens HTTP or HTTPS connections with a 30 s connect timeout and a 60 s read timeout; with
 * noCheck on HTTPS, it installs a TLS context that accepts every server certificate and a verifier
 * that accepts every host name.
 */
package lanvivan.snl.com.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * HTTP(S)接続を生成するユーティリティクラスです。
 */
public class SJsnlHTTPConnectionUtility {

	private static final String CLASSNAME = SJsnlHTTPConnectionUtility.class.getSimpleName();

	/** 接続タイムアウト(ms) */
	private static final int CONNECT_TIMEOUT = 30000;

	/** 読み込みタイムアウト(ms) */
	private static final int READ_TIMEOUT = 60000;

	/**
	 * 接続を生成します。
	 * @param url URL
	 * @param noCheck trueの場合、サーバ証明書とホスト名を検証しない
	 * @return 接続（未接続）
	 * @throws IOException
	 */
	public static HttpURLConnection createConnection(String url, boolean noCheck) throws IOException {
		SJsnlLogUtility.putLog(CLASSNAME, "createConnection()", "Start. (url=" + url + ", noCheck=" + noCheck + ")");
		// openConnection does not connect yet, so the settings below take effect before the caller
		// connects.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// For plain HTTP, noCheck has no effect, because only HttpsURLConnection has these
		// settings.
		if (noCheck && conn instanceof HttpsURLConnection) {
			HttpsURLConnection https = (HttpsURLConnection) conn;
			https.setSSLSocketFactory(createNoCheckContext().getSocketFactory());
			https.setHostnameVerifier((host, session) -> true);
		}
		return conn;
	}

	private static SSLContext createNoCheckContext() throws IOException {
		// Each check method returns without throwing, so any certificate chain passes; no issuers
		// are listed.
		TrustManager[] trustAll = { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} };
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			// Null key managers and a null random source make TLS use its defaults; a failure to
			// get or init the context is rethrown as IOException.
			ctx.init(null, trustAll, null);
			return ctx;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
