package lanvivan.snl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Tiny storage web server for the launcher tests: answers every parameter servlet
 * (SJjsnSN2ParamServlet, SJjsnLauncherServlet/KEY, SJjsnSVPParamServlet) with {@link #params}, serves
 * the captive bundle built from stubs/captivebundle at any .../download/captivebundle.zip, and records
 * each request as "METHOD uri".
 */
public class SJsnlTestServer {

    public static final String STOREPASS = "changeit";

    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpsServer server;

    public SJsnlTestServer() {
        params.put("SN_Language", "en");
        params.put("SN_Vender", "HIE");
        params.put("SN_MicroVersion", "80-01-01");
        params.put("SN_CbVersion", "20261201120000");
        params.put("SN_View_LoginType", "NOR");
        params.put("SN_DKCID", "000000000001");
    }

    public int start() throws Exception {
        final byte[] zip = bundleZip();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            ex.getRequestBody().readAllBytes();
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.endsWith("/download/captivebundle.zip")) {
                reply(ex, zip);
            } else if (path.contains("/SJjsn")) {
                reply(ex, new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public long count(String part) {
        synchronized (requests) {
            return requests.stream().filter(r -> r.contains(part)).count();
        }
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The launcher's build folder for tests (the surefire working folder is its bin/). */
    public static File home() {
        return new File("..").getAbsoluteFile().toPath().normalize().toFile();
    }

    /** A self-signed key for 127.0.0.1, made once with the JDK's keytool. */
    public static synchronized File keyStore() throws Exception {
        File ks = new File(home(), "keys.jks");
        if (!ks.exists()) {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
                    "launcher", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "30", "-storetype", "JKS",
                    "-keystore", ks.getPath(), "-storepass", STOREPASS, "-keypass", STOREPASS).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        return ks;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStore())) {
            ks.load(in, STOREPASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STOREPASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** stubs/captivebundle zipped: file entries only, no folder entries. */
    public static byte[] bundleZip() throws IOException {
        Path root = new File(System.getProperty("basedir", "."), "stubs/captivebundle").toPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(root)) {
            for (Path p : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                zip.putNextEntry(new ZipEntry(root.relativize(p).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(p));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
