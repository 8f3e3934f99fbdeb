package stubs.hic;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the one-time-key (HIC) server of the outside management software, on a loopback
 * HTTP port. It issues a one-time key for a user's launch information and answers the key any number
 * of times within its lifetime after issue (default 60 s; the launch page and then the launcher's
 * parameters both look it up):
 *   POST /hic/issue     body USER_ID=..&amp;LOCALIZATION_MODE=0|1|2[&amp;DIRECT_LAUNCH_MODE=..&amp;CALLBACK_URL_BACK=..
 *                       &amp;CALLBACK_URL_APPLY=..&amp;CALLBACK_PARAMS=..&amp;SUB_MENU_DISABLE=&lt;bits as a number&gt;&amp;HELP_URL=..]
 *                       -&gt; 200, the key
 *   POST /hic/userinfo  body the key -&gt; 200, the information as a JSON object of strings;
 *                       404 for an unknown or expired key
 * SJbaseHICAuthentication reaches it through the setting SN_HIC_URL=http://127.0.0.1:&lt;port&gt;/hic.
 *
 * Start: java stubs.hic.HicServer &lt;port&gt; [-lifetime &lt;seconds&gt;]
 */
public class HicServer implements AutoCloseable {

	private static final int DEFAULT_LIFETIME = 60;

	/** a key's launch information and when it stops being answered */
	private record Issued(Map<String, String> info, long expiry) {
	}

	private final HttpServer server;
	private final Map<String, Issued> keys = new HashMap<String, Issued>();
	private final SecureRandom random = new SecureRandom();
	private final long lifetimeMillis;

	public HicServer(int port) throws IOException {
		this(port, DEFAULT_LIFETIME);
	}

	/** lifetimeSeconds: how long a key is answered after it is issued */
	public HicServer(int port, int lifetimeSeconds) throws IOException {
		lifetimeMillis = lifetimeSeconds * 1000L;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/hic/issue", this::issue);
		server.createContext("/hic/userinfo", this::userInfo);
	}

	public HicServer start() {
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** the URL to give SJbaseHICAuthentication (setting SN_HIC_URL) */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/hic";
	}

	/** issues a key for the information */
	public synchronized String issue(Map<String, String> info) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder key = new StringBuilder();
		for (byte x : b) {
			key.append(String.format("%02x", x));
		}
		keys.put(key.toString(), new Issued(new LinkedHashMap<String, String>(info), System.currentTimeMillis() + lifetimeMillis));
		return key.toString();
	}

	private synchronized Map<String, String> find(String key) {
		Issued issued = keys.get(key);
		if (issued != null && System.currentTimeMillis() > issued.expiry()) {
			keys.remove(key);
			return null;
		}
		return issued == null ? null : issued.info();
	}

	private void issue(HttpExchange ex) throws IOException {
		Map<String, String> info = new LinkedHashMap<String, String>();
		for (String pair : body(ex).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				info.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		if (!"POST".equals(ex.getRequestMethod()) || !info.containsKey("USER_ID")) {
			reply(ex, 400, "text/plain", "USER_ID is needed");
			return;
		}
		info.putIfAbsent("LOCALIZATION_MODE", "0");
		reply(ex, 200, "text/plain", issue(info));
	}

	private void userInfo(HttpExchange ex) throws IOException {
		Map<String, String> info = "POST".equals(ex.getRequestMethod()) ? find(body(ex).trim()) : null;
		if (info == null) {
			reply(ex, 404, "text/plain", "unknown key");
			return;
		}
		reply(ex, 200, "application/json", new Gson().toJson(info));
	}

	private static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int lifetime = args.length > 2 && "-lifetime".equals(args[1]) ? Integer.parseInt(args[2]) : DEFAULT_LIFETIME;
		HicServer server = new HicServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, lifetime).start();
		System.out.println("HIC stand-in on " + server.getUrl() + ", keys valid " + lifetime + " s");
	}
}
