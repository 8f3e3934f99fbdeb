/*
 * Each test starts SJsnlTestServer on a fresh port beforehand, and afterwards stops it along with
 * any device-list stubs. The test then runs SJsnlLauncherDriver in a child JVM whose working
 * folder is bin inside a fresh run folder. Results come from three places: the DRIVER lines in the
 * captured output, the client arguments the launcher leaves in log/startair.args, and the test
 * server's request counts. run sends -Ddrive.* options to the JVM and everything else to the
 * launcher. It also deletes the old startair.args and asserts the exit code.
 */
package lanvivan.snl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.devlist.DevListServer;

/**
 * The launcher as its users start it (java lanvivan.snl.main.SJsnlMain [URL [options]]), in its own JVM
 * and working folder, with SJsnlLauncherDriver doing the user's clicks. Needs a display (xvfb-run).
 */
public class SJsnlLauncherTest {

    private SJsnlTestServer web;
    private int port;
    /**
     * Stubs started by devList are kept here so tearDown can stop all of them.
     */
    private final List<DevListServer> devLists = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        web = new SJsnlTestServer();
        port = web.start();
    }

    @After
    public void tearDown() {
        web.stop();
        devLists.forEach(DevListServer::stop);
    }

    @Test
    public void guiTakesAddressConnectsDownloadsAndStartsClient() throws Exception {
        File dir = fresh("gui");
        String out = run(dir, "-Ddrive.badAddress=300.1.1.1", "-Ddrive.address=127.0.0.1", "-Ddrive.port=" + port);
        assertTrue(out, out.contains("DRIVER address-check connect=false tooltip=Enter an IPv4 or IPv6 address."));
        List<String> args = startairArgs(dir);
        assertEquals("https://127.0.0.1:" + port + "/lanvivan/", args.get(0));
        assertTrue(args.toString(), args.contains("SN_DKCID=000000000001") && args.contains("SN_View_LoginType=NOR"));
        // The last argument must be "id=" followed by digits, a hyphen and 36 hex digits or
        // hyphens.
        String id = args.get(args.size() - 1);
        assertTrue(id, id.matches("id=[0-9]+-[0-9a-f-]{36}"));
        assertEquals(1, web.count("POST /lanvivan/SJjsnSN2ParamServlet"));
        assertEquals(1, web.count("GET /download/captivebundle.zip"));
        // The bundle is unpacked under micro/, in a folder named after the DKCID, which is
        // 000000000001 here.
        assertTrue(new File(dir, "micro/000000000001/captivebundle/cb.inf").isFile());
        assertTrue(read(new File(dir, "config/history_ip.json")).contains("127.0.0.1"));
        assertTrue(read(new File(dir, "config/history_port.json")).contains(String.valueOf(port)));

        // same CB version: the unpacked bundle is used again; another version: downloaded again
        run(dir, "https://127.0.0.1:" + port + "/lanvivan/");
        // Still one download after the second run, because the version the server reports has not
        // changed.
        assertEquals(1, web.count("captivebundle.zip"));
        // Changing the version the server reports makes the next run download the bundle again.
        web.params.put("SN_CbVersion", "20270101000000");
        run(dir, "https://127.0.0.1:" + port + "/lanvivan/");
        assertEquals(2, web.count("captivebundle.zip"));
    }

    @Test
    public void cliUrlForms() throws Exception {
        File dir = fresh("cli");
        String base = "127.0.0.1:" + port;

        // With a device path, the parameter, download and login requests all go under
        // /dev/storage/000000000001/, and the bundle comes from htdocs/download there.
        run(dir, "sdlauncher://" + base + "/dev/storage/000000000001/index.do?SN_View_UserName=alice&SN_View_Password=pw&x=a=b");
        List<String> args = startairArgs(dir);
        assertEquals("https://" + base + "/dev/storage/000000000001/", args.get(0));
        assertTrue(args.toString(), args.contains("SN_View_UserName=alice") && args.contains("login=refused"));
        assertEquals(1, web.count("POST /dev/storage/000000000001/SJjsnSN2ParamServlet"));
        assertEquals(1, web.count("GET /dev/storage/000000000001/htdocs/download/captivebundle.zip"));
        assertEquals(1, web.count("POST /dev/storage/000000000001/SJsvlUserLoginServlet"));

        // The key after LauncherServlet is posted to SJjsnLauncherServlet/KEY123, and the base
        // path stops before LauncherServlet.
        run(dir, "sdlauncher://" + base + "/lanvivan/LauncherServlet/KEY123");
        assertEquals(1, web.count("POST /lanvivan/SJjsnLauncherServlet/KEY123"));
        assertEquals("https://" + base + "/lanvivan/", startairArgs(dir).get(0));

        // -svp switches to the SVP parameter servlet, and -T becomes a Title pair with its space
        // encoded as '+'.
        run(dir, "https://" + base + "/lanvivan/?Pass=GID1&Other=1", "-svp", "-TMy Title");
        assertEquals(1, web.count("POST /lanvivan/SJjsnSVPParamServlet?Pass=GID1&Title=My+Title"));

        // An emergency.do URL gives login type NOR_EM.
        run(dir, "https://" + base + "/lanvivan/emergency.do");
        assertTrue(startairArgs(dir).contains("SN_View_LoginType=NOR_EM"));

        // A bare root URL falls back to /lanvivan/. The count of 2 covers every run in this test,
        // not only this one.
        run(dir, "https://" + base + "/");
        assertEquals("https://" + base + "/lanvivan/", startairArgs(dir).get(0));
        assertEquals(2, web.count("POST /lanvivan/SJjsnSN2ParamServlet"));
    }

    @Test
    public void cliErrorsShowTheCodesErrorAndExitOne() throws Exception {
        File dir = fresh("errors");
        // The child must exit with 1, and the driver must still have reported the error dialog
        // before it exited.
        String out = run(1, dir, "https://127.0.0.1:" + port + "/other/index.do");
        assertTrue(out, out.contains("DRIVER error-dialog The specified URL or argument is not valid.")
                && out.contains("( 22151-005007 )"));

        // With the server reporting a different vendor value, the emergency URL fails with its own
        // code, and no client arguments are written.
        web.params.put("SN_Vender", "OEM");
        out = run(1, dir, "https://127.0.0.1:" + port + "/lanvivan/emergency.do");
        assertTrue(out, out.contains("( 22151-005001 )"));
        assertFalse(new File(dir, "log/startair.args").exists());
    }

    @Test
    public void guiDeviceListStatusDialogAndWaitScreen() throws Exception {
        // Unit-1 reports starting once and Unit-2 has status value 1.
        int devPort = devList("1", "1");
        File dir = fresh("devlist");
        String out = run(dir, "-Ddrive.address=127.0.0.1", "-Ddrive.port=" + devPort, "-Ddrive.statusRow=0",
                "-Ddrive.unitRow=0");
        assertTrue(out, out.contains("DRIVER unit-list 2 rows, row 0: [Unit-1, admin, Storage System M1, 000000000001"));
        // (?s) lets .* cross the newlines in the captured output.
        assertTrue(out, out.matches("(?s).*DRIVER status-dialog .*Web Service \\| Ready \\|.*Storage Connection \\| Error \\| 21041-005001.*"));
        assertTrue(out, out.contains("DRIVER error-dialog The service could not start. | Restart the service."));
        assertTrue(out, out.contains("DRIVER unit-selected connect=true"));
        assertTrue(out, out.contains("DRIVER wait-screen Unit-1 is starting."));
        // The base path uses the device list's own port plus the unit path, even though the unit's
        // target is the test web server.
        assertEquals("https://127.0.0.1:" + devPort + "/dev/storage/000000000001/", startairArgs(dir).get(0));
        assertEquals(1, web.count("GET /lanvivan/htdocs/download/captivebundle.zip"));
    }

    @Test
    public void cliRootOfDeviceListGoesToItsOnlyReadyUnit() throws Exception {
        // Unit-1 has no starting rounds and Unit-2 has status value 3. With no clicks, the
        // launcher must land on Unit-1.
        int devPort = devList("0", "3");
        File dir = fresh("redirect");
        run(dir, "https://127.0.0.1:" + devPort + "/");
        assertEquals("https://127.0.0.1:" + devPort + "/dev/storage/000000000001/", startairArgs(dir).get(0));
    }

    /** A device list of Unit-1 (ready, starting N times, fronting the test web server) and Unit-2. */
    private int devList(String starting, String unit2Status) throws Exception {
        Properties p = new Properties();
        for (int i = 1; i <= 2; i++) {
            String u = "unit." + i + ".";
            // Gives the ids 000000000001 and 000000000002.
            p.setProperty(u + "dkcid", "00000000000" + i);
            p.setProperty(u + "name", "Unit-" + i);
            p.setProperty(u + "user", "admin");
            p.setProperty(u + "model", "M1");
            p.setProperty(u + "target", "https://127.0.0.1:" + port + "/lanvivan/");
            p.setProperty(u + "service.1", "WEB,1,Ready,");
            p.setProperty(u + "service.2", "RMI,6,Error,21041-005001");
        }
        p.setProperty("unit.1.statusNum", "1");
        p.setProperty("unit.1.starting", starting);
        p.setProperty("unit.1.reloadTime", "1");
        p.setProperty("unit.2.statusNum", unit2Status);
        DevListServer s = new DevListServer(p);
        devLists.add(s);
        // Port 0 lets the stub pick a free port, which start returns. The stub uses the test
        // server's key store and password.
        return s.start(0, SJsnlTestServer.keyStore().getPath(), SJsnlTestServer.STOREPASS);
    }

    private static File fresh(String name) throws IOException {
        File dir = new File(SJsnlTestServer.home(), "runs/" + name);
        if (dir.exists()) {
            // Deleting in reverse path order removes children before their folder.
            try (Stream<java.nio.file.Path> walk = Files.walk(dir.toPath())) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // bin is the child's working folder. The config, log and micro folders the tests read sit
        // next to it in dir.
        new File(dir, "bin").mkdirs();
        return dir;
    }

    private static String run(File dir, String... args) throws Exception {
        return run(0, dir, args);
    }

    /** Runs the driver (and so SJsnlMain) with the -D options and arguments given; checks its exit code. */
    private static String run(int exit, File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        // Uses the same java binary, and the surefire class path when it is set, so the child sees
        // the test classes and stubs.
        Collections.addAll(cmd, System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "-Dlogback.configurationFile=lanvivan/snl/logback.xml");
        List<String> launcherArgs = new ArrayList<>();
        for (String a : args) {
            (a.startsWith("-Ddrive.") ? cmd : launcherArgs).add(a);
        }
        cmd.add(SJsnlLauncherDriver.class.getName());
        cmd.addAll(launcherArgs);
        File out = new File(dir, "out.txt");
        // Removed before each run so a check can never read client arguments left by an earlier
        // run.
        new File(dir, "log/startair.args").delete();
        // Standard error is merged into out.txt, so DRIVER lines and log output are read as one
        // text.
        Process p = new ProcessBuilder(cmd).directory(new File(dir, "bin")).redirectErrorStream(true)
                .redirectOutput(out).start();
        // After 60 seconds the child is killed, and the exit-code assertion then fails with the
        // output as its message.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly().waitFor();
        }
        String text = read(out);
        assertEquals(text, exit, p.exitValue());
        return text;
    }

    private static List<String> startairArgs(File dir) throws IOException {
        return Files.readAllLines(new File(dir, "log/startair.args").toPath());
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
