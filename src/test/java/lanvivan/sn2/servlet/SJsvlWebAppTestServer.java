package lanvivan.sn2.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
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


/**
 * The web application (src/main/webapp, context /lanvivan) in an embedded Jetty on a free loopback
 * port. Like the real server it runs four folders below the installation root (the surefire
 * execution "webapp-test" sets the working folder to wk/834000412345/dkc200/san of it): the root
 * gets a fresh copy of the shipped layout (dkc200/) and the port manager stand-in, whose port table
 * names this server's port. An X-Forwarded-For header makes a request come from that address (to
 * try the local-caller checks).
 */
public class SJsvlWebAppTestServer {

	/** DKC id of the shipped layout */
	public static final String DKC_ID = "834000412345";

	private static Server server;
	private static int port;

	/** the installation root (holds wk/ and supervisor/) */
	public static final Path ROOT = Paths.get("../../../..").toAbsolutePath().normalize();

	/** starts the application once per test JVM */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		Path base = Paths.get(System.getProperty("basedir", "."));
		copy(base.resolve("dkc200"), ROOT);
		copy(base.resolve("stubs/supervisor"), ROOT.resolve("supervisor"));
		String snBase = ROOT.resolve("wk/" + DKC_ID + "/dkc200") + File.separator;
		System.setProperty("SN_BasePath", snBase);
		System.setProperty("Cmn_BasePath", snBase);
		System.setProperty("SN_DataPath", snBase + "san/SN2/SN2Files" + File.separator);

		server = new Server();
		HttpConfiguration config = new HttpConfiguration();
		config.addCustomizer(new ForwardedRequestCustomizer());
		ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(config));
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext(base.resolve("src/main/webapp").toString(), "/lanvivan");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		port = connector.getLocalPort();
		Files.write(ROOT.resolve("supervisor/portmanager/portno.properties"),
				("MAPPWebServerHttps=" + port + "\n").getBytes(StandardCharsets.ISO_8859_1));
	}

	/** @return the server's port */
	public static int port() {
		return port;
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> walk = Files.walk(from)) {
			for (Path p : (Iterable<Path>) walk::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		}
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
