/*
 * Runs the TestIndication program as a separate JVM against a WBEM indication stub server started
 * in this JVM, and checks its exit code. keys builds a fresh self-signed server key store and
 * imports its certificate into a trust store at ws/jserver/bin/.keystore under the work directory.
 * run starts the stub with the given listeners and failing set, launches the program with user,
 * password and port, and always stops the stub.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.wbem.WbemIndicationServer;

/** Runs TestIndication as its own process against the WBEM stand-in. */
public class TestIndicationTest {

    private static File work;
    private static File serverKeys;

    @BeforeClass
    public static void keys() throws Exception {
        File classes = new File(TestIndication.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        work = new File(classes.getParentFile(), "ti-wbem");
        new File(work, "run").mkdirs();
        File trust = new File(work, "ws/jserver/bin/.keystore");
        trust.getParentFile().mkdirs();
        serverKeys = new File(work, "server.jks");
        File cert = new File(work, "wbem.cer");
        // Deleting both stores first lets key generation and import start fresh, since keytool
        // exits nonzero on an existing alias.
        serverKeys.delete();
        trust.delete();
        keytool("-genkeypair", "-alias", "wbem", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "30",
                "-storetype", "JKS", "-keystore", serverKeys.getPath(), "-storepass", "changeit", "-keypass", "changeit");
        keytool("-exportcert", "-alias", "wbem", "-keystore", serverKeys.getPath(), "-storepass", "changeit",
                "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "wbem", "-file", cert.getPath(), "-storetype", "JKS",
                "-keystore", trust.getPath(), "-storepass", "changeit");
    }

    /**
     * Runs the current JDK's keytool with inherited output; any nonzero exit fails the setup.
     */
    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    private static String location(Class<?> c) throws Exception {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    private static int run(String password, List<String> listeners, List<String> failing) throws Exception {
        WbemIndicationServer server = new WbemIndicationServer("admin", "secret", listeners,
                new java.util.HashSet<String>(failing), 1);
        // Port 0 lets the stub pick a free port, which is then handed to the program as its third
        // argument.
        int port = server.start(0, serverKeys, "changeit".toCharArray());
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    location(TestIndication.class) + File.pathSeparator + location(Base64.class), "TestIndication",
                    "admin", password, String.valueOf(port)).directory(new File(work, "run")).inheritIO().start();
            // After 50 seconds the process is killed and -1 returned, which matches none of the
            // expected codes.
            if (!p.waitFor(50, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return -1;
            }
            return p.exitValue();
        } finally {
            // Stopped in every case, so a timeout or exception does not leave the port bound.
            server.stop();
        }
    }

    @Test
    public void allListenersAcceptTheTestIndication() throws Exception {
        // page size 1: the second listener comes through PullInstancePaths
        assertEquals(0, run("secret", Arrays.asList("L1", "L2"), Collections.<String>emptyList()));
    }

    @Test
    public void errorPaths() throws Exception {
        // Expected exit codes: 2 for a wrong password, 3 with no listener, 4 when one listener
        // fails.
        assertEquals("wrong password", 2, run("wrong", Arrays.asList("L1"), Collections.<String>emptyList()));
        assertEquals("no listener", 3, run("secret", Collections.<String>emptyList(), Collections.<String>emptyList()));
        assertEquals("a listener fails", 4, run("secret", Arrays.asList("L1", "L2"), Arrays.asList("L2")));
    }
}
