/*
 * Fetches JSON from a URL with an empty POST and deserializes it with Gson. Both public methods
 * only build the target type and hand it to request. request opens the connection through
 * SJsnlHTTPConnectionUtility with the environment's sslNocheck setting, requires status 200 and
 * reads the body as UTF-8. Errors are logged and mapped to the launcher's parse, SSL or connection
 * exception, and the connection is disconnected on every path.
 */
package lanvivan.snl.com.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.SSLException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import lanvivan.snl.com.exception.SJsnlConnectException;
import lanvivan.snl.com.exception.SJsnlJSONParseException;
import lanvivan.snl.com.exception.SJsnlSSLConnectException;
import lanvivan.snl.com.manager.SJsnlEnvironmentManager;

/**
 * JSONを返すURLに接続し、応答を読み込むユーティリティクラスです。
 */
public class SJsnlJSONConnectionUtility {

	private static final String CLASSNAME = SJsnlJSONConnectionUtility.class.getSimpleName();

	/**
	 * 応答のJSONオブジェクトをMapとして取得します。
	 */
	public static <T> Map<String, T> getJSONMap(String url, Class<T> valueClass)
			throws SJsnlConnectException, SJsnlSSLConnectException, SJsnlJSONParseException {
		// TypeToken keeps the map's value type at run time, e.g. String.class yields Map<String,
		// String>.
		return request(url, TypeToken.getParameterized(Map.class, String.class, valueClass).getType());
	}

	/**
	 * 応答のJSONオブジェクトをデータクラスとして取得します。
	 */
	public static <T> T getJSONData(String url, Class<T> dataClass)
			throws SJsnlConnectException, SJsnlSSLConnectException, SJsnlJSONParseException {
		return request(url, dataClass);
	}

	private static <T> T request(String url, Type type)
			throws SJsnlConnectException, SJsnlSSLConnectException, SJsnlJSONParseException {
		SJsnlLogUtility.putLog(CLASSNAME, "request()", "Start. (url=" + url + ")");
		HttpURLConnection conn = null;
		try {
			conn = SJsnlHTTPConnectionUtility.createConnection(url, SJsnlEnvironmentManager.sslNocheck);
			// パラメータサーブレットはPOSTで応答する
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Declares a zero-length body, so the POST goes out without anything being written to
			// the output stream.
			conn.setFixedLengthStreamingMode(0);
			conn.connect();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				SJsnlLogUtility.putError(CLASSNAME, "request()", "HTTP status " + status + " (url=" + url + ")");
				throw new SJsnlConnectException();
			}
			try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
				T data = new Gson().fromJson(reader, type);
				// Gson returns null for an empty body, which is reported as a parse error rather
				// than returned.
				if (data == null) {
					SJsnlLogUtility.putError(CLASSNAME, "request()", "Empty response. (url=" + url + ")");
					throw new SJsnlJSONParseException();
				}
				SJsnlLogUtility.putLog(CLASSNAME, "request()", "End.");
				return data;
			}
		} catch (JsonParseException e) {
			SJsnlLogUtility.putError(CLASSNAME, "request()", e);
			throw new SJsnlJSONParseException();
		} catch (SSLException e) {
			SJsnlLogUtility.putError(CLASSNAME, "request()", e);
			throw new SJsnlSSLConnectException();
		} catch (IOException e) {
			SJsnlLogUtility.putError(CLASSNAME, "request()", e);
			throw new SJsnlConnectException();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
