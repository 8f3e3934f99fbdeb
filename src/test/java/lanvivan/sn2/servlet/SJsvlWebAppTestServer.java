package lanvivan.sn2.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.ForwardedRequestCustomizer;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import lanvivan.sn2.com.SJcTestEnv;

/**
 * The web application (src/main/webapp, context /lanvivan) in an embedded Jetty on a free loopback
 * port, over a copy of the shipped installation layout. An X-Forwarded-For header makes a request
 * come from that address (to try the local-caller checks).
 */
public class SJsvlWebAppTestServer {

	private static Server server;
	private static int port;

	/** starts the application once per test JVM */
	public static synchronized void start() throws Exception {
		SJcTestEnv.setUp();
		if (server != null) {
			return;
		}
		server = new Server();
		HttpConfiguration config = new HttpConfiguration();
		config.addCustomizer(new ForwardedRequestCustomizer());
		ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(config));
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext(new File(System.getProperty("basedir", "."), "src/main/webapp").getPath(), "/lanvivan");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		port = connector.getLocalPort();
	}

	/** @return the response to a GET of the path under /lanvivan: status line, headers, blank line, body */
	public static Response get(String path, String... headers) throws Exception {
		return request("GET", path, null, headers);
	}

	/** @return the response to a POST of the form body to the path under /lanvivan */
	public static Response post(String path, String body, String... headers) throws Exception {
		return request("POST", path, body, headers);
	}

	private static Response request(String method, String path, String body, String... headers) throws Exception {
		StringBuilder req = new StringBuilder(method + " /lanvivan" + path + " HTTP/1.0\r\nHost: 127.0.0.1:" + port + "\r\n");
		for (String h : headers) {
			req.append(h).append("\r\n");
		}
		byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		if (body != null) {
			req.append("Content-Type: application/x-www-form-urlencoded\r\nContent-Length: " + data.length + "\r\n");
		}
		req.append("\r\n");
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			OutputStream out = s.getOutputStream();
			out.write(req.toString().getBytes(StandardCharsets.UTF_8));
			out.write(data);
			out.flush();
			InputStream in = s.getInputStream();
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			in.transferTo(all);
			return new Response(all.toByteArray());
		}
	}

	/** An HTTP response. */
	public static class Response {
		public final int status;
		public final String head;
		public final byte[] body;

		Response(byte[] raw) {
			String text = new String(raw, StandardCharsets.ISO_8859_1);
			int end = text.indexOf("\r\n\r\n");
			head = text.substring(0, end);
			body = java.util.Arrays.copyOfRange(raw, end + 4, raw.length);
			status = Integer.parseInt(head.split(" ")[1]);
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** @return the first value of the header, or null */
		public String header(String name) {
			for (String line : head.split("\r\n")) {
				if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
					return line.substring(name.length() + 1).trim();
				}
			}
			return null;
		}
	}
}
