/*
 * Serves CIM-XML over HTTPS on loopback, where handle checks Basic credentials and answer parses
 * each body with DOM. answer then dispatches intrinsic enumeration calls or the TestListener
 * method. Paging shares the contexts map: page stores the next start index under a new context
 * name, and PullInstancePaths removes it, so each context can be pulled only once.
 */
package stubs.wbem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the WBEM server (CIM-XML over HTTPS) that TestIndication talks to.
 * It holds a list of listener destinations (CIM_ListenerDestinationCIMXML) given at start and answers
 * OpenEnumerateInstancePaths / PullInstancePaths in the namespace interop (paged through an enumeration
 * context; another namespace is refused with CIM_ERR_INVALID_NAMESPACE) and the
 * extrinsic method TestListener (0 = the test indication was delivered, 1 = the listener is set to fail).
 * Requests are checked against the user and password it was started with; others get "Access denied."
 * Replies are compact XML (no whitespace nodes), the form TestIndication's parser walks.
 *
 * Usage: WbemIndicationServer -port N -keystore FILE -storepass PW -user U -password P
 *        [-page N] [-fail NAME]... listenerName...
 * (-port 0 picks a free port; the port is printed on stdout.)
 */
public class WbemIndicationServer {

    private static final String CIM_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"0\" PROTOCOLVERSION=\"1.0\"><SIMPLERSP>";
    private static final String CIM_TAIL = "</SIMPLERSP></MESSAGE></CIM>";

    private final List<String> listeners;
    private final Set<String> failing;
    private final int pageSize;
    private final String credentials;
    private final Map<String, Integer> contexts = new HashMap<String, Integer>();
    private int contextSeq = 0;
    private HttpsServer server;

    public WbemIndicationServer(String user, String password, List<String> listeners, Set<String> failing,
            int pageSize) {
        this.credentials = user + ":" + password;
        this.listeners = new ArrayList<String>(listeners);
        this.failing = new HashSet<String>(failing);
        this.pageSize = pageSize;
    }

    /** Starts listening on 127.0.0.1:port (0 = free port) with the key in keyStore; returns the port. */
    public int start(int port, File keyStore, char[] storePass) throws Exception {
        KeyStore ks = KeyStore.getInstance(keyStore, storePass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, storePass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            byte[] req = in.readAllBytes();
            body = authorized(ex.getRequestHeaders().getFirst("Authorization")) ? answer(req)
                    : "Access denied.";
        } catch (Exception e) {
            body = error("", 1, "CIM_ERR_FAILED: " + e.getMessage());
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        ex.getResponseHeaders().set("CIMOperation", "MethodResponse");
        // The status is 200 for every reply, including "Access denied." and errors, unlike a
        // CIM-XML server, which answers a failed login with 401 Unauthorized.
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String given = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        return given.equals(credentials);
    }

    private String answer(byte[] req) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(req));
        NodeList intrinsic = doc.getElementsByTagName("IMETHODCALL");
        if (intrinsic.getLength() == 1) {
            String name = ((Element) intrinsic.item(0)).getAttribute("NAME");
            if (!namespace((Element) intrinsic.item(0)).equals("interop")) {
                return error(name, 3, "CIM_ERR_INVALID_NAMESPACE");
            }
            if (name.equals("OpenEnumerateInstancePaths")
                    && "CIM_ListenerDestinationCIMXML".equals(param(doc, "ClassName", "CLASSNAME", "NAME"))) {
                // The page size comes from the -page option, while the MaxObjectCount and
                // OperationTimeout that the client sends are ignored in this stub.
                return page(name, 0);
            }
            if (name.equals("PullInstancePaths")) {
                Integer from;
                synchronized (contexts) {
                    from = contexts.remove(param(doc, "EnumerationContext", "VALUE", null));
                }
                return from == null ? error(name, 21, "CIM_ERR_INVALID_ENUMERATION_CONTEXT") : page(name, from);
            }
            return error(name, 7, "CIM_ERR_NOT_SUPPORTED");
        }
        Element call = (Element) doc.getElementsByTagName("METHODCALL").item(0);
        if (call == null || !call.getAttribute("NAME").equals("TestListener")) {
            return error("", 17, "CIM_ERR_METHOD_NOT_FOUND");
        }
        String dest = null;
        NodeList keys = call.getElementsByTagName("KEYBINDING");
        for (int i = 0; i < keys.getLength(); i++) {
            Element k = (Element) keys.item(i);
            if (k.getAttribute("NAME").equals("Name") && k.getParentNode() instanceof Element
                    && ((Element) k.getParentNode()).getAttribute("CLASSNAME").equals("CIM_ListenerDestinationCIMXML")) {
                dest = k.getTextContent();
            }
        }
        if (dest == null || !listeners.contains(dest)) {
            return error("TestListener", 6, "CIM_ERR_NOT_FOUND");
        }
        int rc = failing.contains(dest) ? 1 : 0;
        return CIM_HEAD + "<METHODRESPONSE NAME=\"TestListener\"><RETURNVALUE PARAMTYPE=\"uint32\"><VALUE>" + rc
                + "</VALUE></RETURNVALUE></METHODRESPONSE>" + CIM_TAIL;
    }

    /** The namespace a call names: its LOCALNAMESPACEPATH's NAMESPACE names joined with '/'. */
    private static String namespace(Element call) {
        StringBuilder sb = new StringBuilder();
        NodeList parts = call.getElementsByTagName("NAMESPACE");
        for (int i = 0; i < parts.getLength(); i++) {
            sb.append(i == 0 ? "" : "/").append(((Element) parts.item(i)).getAttribute("NAME"));
        }
        return sb.toString();
    }

    /** Value of an IPARAMVALUE: the attribute attr of its child element tag, or that child's text. */
    private static String param(Document doc, String paramName, String tag, String attr) {
        NodeList params = doc.getElementsByTagName("IPARAMVALUE");
        for (int i = 0; i < params.getLength(); i++) {
            Element p = (Element) params.item(i);
            if (p.getAttribute("NAME").equals(paramName)) {
                Element child = (Element) p.getElementsByTagName(tag).item(0);
                return child == null ? null : attr == null ? child.getTextContent() : child.getAttribute(attr);
            }
        }
        return null;
    }

    /** One page of instance paths from index from; keeps an enumeration context while more remain. */
    private String page(String method, int from) {
        int to = Math.min(listeners.size(), from + pageSize);
        StringBuilder sb = new StringBuilder(CIM_HEAD);
        sb.append("<IMETHODRESPONSE NAME=\"").append(method).append("\"><IRETURNVALUE>");
        for (String name : listeners.subList(from, to)) {
            sb.append("<INSTANCEPATH><NAMESPACEPATH><HOST>127.0.0.1</HOST><LOCALNAMESPACEPATH>")
                    .append("<NAMESPACE NAME=\"interop\"/></LOCALNAMESPACEPATH></NAMESPACEPATH>")
                    .append("<INSTANCENAME CLASSNAME=\"CIM_ListenerDestinationCIMXML\">")
                    .append("<KEYBINDING NAME=\"Name\"><KEYVALUE VALUETYPE=\"string\">").append(name)
                    .append("</KEYVALUE></KEYBINDING></INSTANCENAME></INSTANCEPATH>");
        }
        String context = "";
        if (to < listeners.size()) {
            synchronized (contexts) {
                context = "ctx" + (++contextSeq);
                contexts.put(context, to);
            }
        }
        sb.append("</IRETURNVALUE><PARAMVALUE NAME=\"EndOfSequence\"><VALUE>")
                .append(context.isEmpty() ? "true" : "false")
                .append("</VALUE></PARAMVALUE><PARAMVALUE NAME=\"EnumerationContext\"><VALUE>").append(context)
                .append("</VALUE></PARAMVALUE></IMETHODRESPONSE>").append(CIM_TAIL);
        return sb.toString();
    }

    private static String error(String method, int code, String text) {
        String elem = method.equals("TestListener") ? "METHODRESPONSE" : "IMETHODRESPONSE";
        return CIM_HEAD + "<" + elem + " NAME=\"" + method + "\"><ERROR CODE=\"" + code + "\" DESCRIPTION=\""
                + text.replace("\"", "'").replace("<", "(").replace("&", "+") + "\"/></" + elem + ">" + CIM_TAIL;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<String, String>();
        Set<String> fail = new HashSet<String>();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-fail")) {
                fail.add(args[++i]);
            } else if (args[i].startsWith("-")) {
                opt.put(args[i].substring(1), args[++i]);
            } else {
                names.add(args[i]);
            }
        }
        WbemIndicationServer s = new WbemIndicationServer(opt.get("user"), opt.get("password"), names, fail,
                Integer.parseInt(opt.getOrDefault("page", "256")));
        int port = s.start(Integer.parseInt(opt.getOrDefault("port", "0")), new File(opt.get("keystore")),
                opt.get("storepass").toCharArray());
        System.out.println("WBEM stand-in listening on 127.0.0.1:" + port);
    }
}
