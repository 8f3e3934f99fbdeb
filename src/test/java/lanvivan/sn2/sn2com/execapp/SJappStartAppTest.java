/*
 * Tests SJapcAppControl and its runner against a JDK HttpServer on a free loopback port, whose
 * /live handler answers runner reports the way the servlet does. The handler decodes the form body
 * and looks the global id up in sessions. It answers with execLive, or with LOGOUT when no
 * controller is registered. It appends every exchange to reports as "ticket STS -> answer", and
 * the tests poll that list to follow a run through START, LIVE and END. Removing an entry from
 * sessions is how a test logs a session out. The last test calls execLive directly to pin the
 * status rules without any process.
 */
package lanvivan.sn2.sn2com.execapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import lanvivan.sn2.sn2com.execapp.controller.SJapcAppControl;

/**
 * The application runner (its own process) reporting to a session's SJapcAppControl through a
 * small HTTP endpoint that answers as SJsvlLiveSVPServlet does (LOGOUT once the session is gone).
 */
public class SJappStartAppTest {

    private HttpServer server;
    private String url;
    /** GlobalSessionID -> controller: the logged-in sessions */
    private final Map<String, SJapcAppControl> sessions = new HashMap<String, SJapcAppControl>();
    /** "ticket STS -> answer" of every report */
    private final List<String> reports = new ArrayList<String>();

    @Before
    public void startLiveEndpoint() throws Exception {
        // Points SN_DataPath at a ti-execapp folder beside the compiled classes, so files the
        // controller writes stay in the build output; it is set before any controller is created.
        File classes = new File(SJapcAppControl.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        System.setProperty("SN_DataPath", new File(classes.getParentFile(), "ti-execapp").getPath() + "/");
        // Port 0 lets the system pick a free port, which is read back from getAddress when url is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/live", ex -> {
            Map<String, String> p = new HashMap<String, String>();
            // Splits the body on & and each pair on its first =, so a pair without = maps to the
            // empty string; values are URL-decoded as UTF-8, keys are used as sent.
            for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] a = kv.split("=", 2);
                p.put(a[0], URLDecoder.decode(a.length > 1 ? a[1] : "", "UTF-8"));
            }
            SJapcAppControl ctl;
            // The handler runs on the server's threads while the test thread removes sessions, so
            // lookups and report writes take the collection's lock.
            synchronized (sessions) {
                ctl = sessions.get(p.get(SJappDefConst.SVP_APP_GLOBALID));
            }
            String ticket = p.get(SJappDefConst.SVP_APP_TICKETID);
            String sts = p.get(SJappDefConst.SVP_APP_STS);
            // A missing session is answered LOGOUT without asking any controller, the same answer
            // a logged-out session gets from the servlet.
            String answer = ctl == null ? SJappDefConst.SVP_STS_LOGOUT : ctl.execLive(ticket, sts);
            synchronized (reports) {
                reports.add(ticket + " " + sts + " -> " + answer);
            }
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 answer, which the body must match
            // exactly.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/live";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private boolean reported(String line) {
        synchronized (reports) {
            return reports.contains(line);
        }
    }

    private void await(String line, long ms) throws Exception {
        // Checks every 100 ms until ms has passed; with ms 0 it checks once, which the runner test
        // uses because its reports must already be in by the time the process has exited.
        for (long t = 0; t < ms && !reported(line); t += 100) {
            Thread.sleep(100);
        }
        assertTrue(line + " in " + reports, reported(line));
    }

    @Test
    public void syncEndOffLeavesTheApplication() throws Exception {
        SJapcAppControl ctl = new SJapcAppControl("GID2");
        sessions.put("GID2", ctl);
        String ticket = ctl.execApp("sleep", "7", SJappDefConst.SVP_MULTIEXEC_ON, SJappDefConst.SVP_SYNCEND_ALIVE, url);
        // Multi-start on lets a second application start while the first is still running.
        assertNotNull(ctl.execApp("true", "", SJappDefConst.SVP_MULTIEXEC_ON, SJappDefConst.SVP_SYNCEND_ALIVE, url));
        await(ticket + " START -> START", 10000);
        synchronized (sessions) {
            sessions.remove("GID2");
        }
        await(ticket + " LIVE -> LOGOUT", 6000);
        // With SYNCEND_ALIVE the seven-second sleep keeps running after LOGOUT, so a second later
        // no END has been reported; END arrives only when sleep finishes.
        Thread.sleep(1000);
        assertTrue(!reported(ticket + " END -> LOGOUT"));
        await(ticket + " END -> LOGOUT", 8000);
    }

    @Test
    public void applicationEndingByItselfReportsEndAndExitsZero() throws Exception {
        SJapcAppControl ctl = new SJapcAppControl("GID3");
        sessions.put("GID3", ctl);
        // the ticket the controller issued, reused by a runner started here to see its exit code;
        // the application writes more than a pipe holds
        String ticket = ctl.execApp("true", "", SJappDefConst.SVP_MULTIEXEC_ON, SJappDefConst.SVP_SYNCEND_END, "http://127.0.0.1:1/none");
        Process runner = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "-DSVP_APP_PATH=head", "-DSVP_APP_ARG=-c 300000 /dev/zero",
                "-DSVP_APP_SYNCEND=1", "-DSVP_APP_GLOBALID=GID3", "-DSVP_APP_TICKETID=" + ticket,
                "-DSVP_APP_START_URL=" + url, "-DSVP_APP_LIVE_URL=" + url, SJappStartApp_SVP.class.getName())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A runner that stalled on its application's output would miss the 20-second limit or exit
        // non-zero.
        assertTrue(runner.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, runner.exitValue());
        await(ticket + " START -> START", 0);
        await(ticket + " END -> END", 0);
    }

    @Test
    public void liveStatusRules() throws Exception {
        SJapcAppControl ctl = new SJapcAppControl("GID4");
        String ticket = ctl.execApp("true", "", SJappDefConst.SVP_MULTIEXEC_ON, SJappDefConst.SVP_SYNCEND_END, "http://127.0.0.1:1/none");
        assertEquals("unknown ticket", SJappDefConst.SVP_STS_EXCEPTION, ctl.execLive("nope", SJappDefConst.SVP_STS_LIVE));
        assertEquals("LIVE before START", SJappDefConst.SVP_STS_EXCEPTION, ctl.execLive(ticket, SJappDefConst.SVP_STS_LIVE));
        assertEquals(SJappDefConst.SVP_STS_START, ctl.execLive(ticket, SJappDefConst.SVP_STS_START));
        assertEquals("second START", SJappDefConst.SVP_STS_EXCEPTION, ctl.execLive(ticket, SJappDefConst.SVP_STS_START));
        assertEquals("unknown status", SJappDefConst.SVP_STS_EXCEPTION, ctl.execLive(ticket, "BOGUS"));
        assertEquals(SJappDefConst.SVP_STS_LIVE, ctl.execLive(ticket, SJappDefConst.SVP_STS_LIVE));
        assertEquals(SJappDefConst.SVP_STS_END, ctl.execLive(ticket, SJappDefConst.SVP_STS_END));
        // Once ended, a ticket answers END to further LIVE reports instead of EXCEPTION.
        assertEquals("LIVE after END", SJappDefConst.SVP_STS_END, ctl.execLive(ticket, SJappDefConst.SVP_STS_LIVE));
        // ended: another application may start even with multi-start off
        assertNotNull(ctl.execApp("true", "", SJappDefConst.SVP_MULTIEXEC_OFF, SJappDefConst.SVP_SYNCEND_END, "http://127.0.0.1:1/none"));
    }
}
