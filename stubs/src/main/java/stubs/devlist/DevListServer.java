/*
 * Builds one property set per unit, keyed by dkcid, together with a countdown of starting answers,
 * then start binds an HTTPS server on loopback with the given keystore and sends each of the two
 * path prefixes to its own handler. Units are read from unit.1 upward and reading stops at the
 * first missing unit.i.dkcid, so a gap in the numbering hides every later unit. front spends one
 * countdown step for each SJjsn request through the synchronized takeStarting, so concurrent
 * requests never take more steps than the config sets. Once a unit's count is spent, every request
 * for that unit is relayed to its target.
 */
package stubs.devlist;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the device-list (management) server that the launcher asks when an address is not a
 * storage web server itself. Over HTTPS on loopback it:
 * <ul>
 * <li>answers {@code /devlist/json?func=getunits} with the units it was started with, each pointing at
 * {@code https://<this server>/dev/storage/<dkcid>/index.do};</li>
 * <li>answers {@code /devlist/json?func=getservicestatus&dkcid=<id>} with that unit's services;</li>
 * <li>fronts each unit at {@code /dev/storage/<dkcid>/...}: requests are relayed to the unit's storage
 * web server ({@code target}); while a unit is still starting ({@code starting} answers left), its
 * parameter requests get the waiting answer (CreateWaitingReadyScreen, ReloadTime and a Message made
 * from its services) instead, one fewer each time.</li>
 * </ul>
 * Units come from a properties file, for unit {@code i} = 1, 2, ...: {@code unit.i.dkcid} (12 digits),
 * {@code name}, {@code user}, {@code model}, {@code ctl1}, {@code ctl2}, {@code micro}, {@code config},
 * {@code cb}, {@code description}, {@code statusNum} (the launcher's ServerStatus ordinal),
 * {@code target} (base URL of the storage web server, ending with "/"), {@code starting} (default 0),
 * {@code reloadTime} (seconds, default 3) and {@code service.j} = {@code funcCode,statusNum,status,errCode}.
 *
 * Usage: DevListServer -port N -keystore FILE -storepass PW -config FILE (port 0 takes a free one; the
 * port is printed as "port=N").
 */
public class DevListServer {

    private final Map<String, Integer> starting = new LinkedHashMap<>();
    private final Map<String, Properties> unitProps = new LinkedHashMap<>();
    private HttpsServer server;

    public DevListServer(Properties config) {
        for (int i = 1; config.getProperty("unit." + i + ".dkcid") != null; i++) {
            Properties p = new Properties();
            String prefix = "unit." + i + ".";
            for (String key : config.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    p.setProperty(key.substring(prefix.length()), config.getProperty(key));
                }
            }
            String dkcid = p.getProperty("dkcid");
            unitProps.put(dkcid, p);
            starting.put(dkcid, Integer.parseInt(p.getProperty("starting", "0")));
        }
    }

    public int start(int port, String keyStore, String storePass) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, storePass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, storePass.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/devlist/json", this::devList);
        server.createContext("/dev/storage/", this::front);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void devList(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        List<Map<String, Object>> data = new ArrayList<>();
        if ("getunits".equals(query.get("func"))) {
            String base = "https://" + ex.getRequestHeaders().getFirst("Host") + "/dev/storage/";
            for (Properties p : unitProps.values()) {
                Map<String, Object> unit = new LinkedHashMap<>();
                unit.put("unitName", p.getProperty("name"));
                unit.put("userID", p.getProperty("user"));
                unit.put("model", p.getProperty("model"));
                unit.put("serial", p.getProperty("dkcid"));
                unit.put("gumIP1", p.getProperty("ctl1"));
                unit.put("gumIP2", p.getProperty("ctl2"));
                unit.put("microVersion", p.getProperty("micro"));
                unit.put("configVersion", p.getProperty("config"));
                unit.put("cbVersionView", p.getProperty("cb"));
                unit.put("description", p.getProperty("description"));
                unit.put("statusNum", Integer.parseInt(p.getProperty("statusNum")));
                unit.put("snPath", base + p.getProperty("dkcid") + "/index.do");
                data.add(unit);
            }
        } else if ("getservicestatus".equals(query.get("func")) && unitProps.containsKey(query.get("dkcid"))) {
            for (String[] s : services(unitProps.get(query.get("dkcid")))) {
                Map<String, Object> service = new LinkedHashMap<>();
                service.put("funcCode", s[0]);
                service.put("statusNum", Integer.parseInt(s[1]));
                service.put("status", s[2]);
                service.put("errCode", s.length > 3 ? s[3] : "");
                data.add(service);
            }
        } else {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        reply(ex, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static List<String[]> services(Properties p) {
        List<String[]> list = new ArrayList<>();
        for (int j = 1; p.getProperty("service." + j) != null; j++) {
            list.add(p.getProperty("service." + j).split(",", -1));
        }
        return list;
    }

    /** /dev/storage/<dkcid>/<rest>: the waiting answer while the unit starts, else relayed to its target. */
    private void front(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring("/dev/storage/".length());
        int slash = path.indexOf('/');
        Properties p = slash < 0 ? null : unitProps.get(path.substring(0, slash));
        if (p == null) {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String dkcid = p.getProperty("dkcid");
        String rest = path.substring(slash + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (rest.startsWith("SJjsn") && takeStarting(dkcid)) {
            Map<String, String> wait = new LinkedHashMap<>();
            wait.put("CreateWaitingReadyScreen", "true");
            wait.put("ReloadTime", p.getProperty("reloadTime", "3"));
            wait.put("Message", waitMessage(p));
            reply(ex, 200, "application/json", new Gson().toJson(wait).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String query = ex.getRequestURI().getRawQuery();
        relay(ex, p.getProperty("target") + rest + (query == null ? "" : "?" + query), body);
    }

    private synchronized boolean takeStarting(String dkcid) {
        int left = starting.get(dkcid);
        if (left <= 0) {
            return false;
        }
        starting.put(dkcid, left - 1);
        return true;
    }

    /** Top line, blank, up to 6 "service/status" lines, blank, main text: the layout the launcher splits on <br>. */
    private static String waitMessage(Properties p) {
        StringBuilder msg = new StringBuilder(p.getProperty("name") + " is starting.<br>");
        List<String[]> services = services(p);
        for (int j = 0; j < 6; j++) {
            msg.append("<br>").append(j < services.size() ? services.get(j)[0] + "/" + services.get(j)[2] : "<Service>");
        }
        return msg.append("<br><br>The launcher connects when the storage system is ready.").toString();
    }

    private void relay(HttpExchange ex, String url, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn instanceof HttpsURLConnection) {
            // the storage web servers here have self-signed certificates
            ((HttpsURLConnection) conn).setSSLSocketFactory(trustAll().getSocketFactory());
            ((HttpsURLConnection) conn).setHostnameVerifier((h, s) -> true);
        }
        conn.setRequestMethod(ex.getRequestMethod());
        for (String h : new String[] { "Content-Type", "Cookie" }) {
            if (ex.getRequestHeaders().getFirst(h) != null) {
                conn.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
            }
        }
        if (body.length > 0 || "POST".equals(ex.getRequestMethod())) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        int status;
        byte[] answer;
        try {
            status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            answer = in == null ? new byte[0] : in.readAllBytes();
        } catch (IOException e) {
            status = 502;
            answer = new byte[0];
        }
        if (conn.getHeaderField("Set-Cookie") != null) {
            ex.getResponseHeaders().add("Set-Cookie", conn.getHeaderField("Set-Cookie"));
        }
        String type = conn.getContentType();
        reply(ex, status, type == null ? "application/octet-stream" : type, answer);
    }

    private static SSLContext trustAll() throws IOException {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[] { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] c, String a) {
                }

                public void checkServerTrusted(X509Certificate[] c, String a) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } }, null);
            return ctx;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                map.put(p[0], p.length > 1 ? p[1] : "");
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new LinkedHashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            opt.put(args[i], args[i + 1]);
        }
        Properties config = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(opt.get("-config")), StandardCharsets.UTF_8)) {
            config.load(in);
        }
        DevListServer s = new DevListServer(config);
        int port = s.start(Integer.parseInt(opt.getOrDefault("-port", "0")), opt.get("-keystore"), opt.get("-storepass"));
        System.out.println("port=" + port);
    }
}
