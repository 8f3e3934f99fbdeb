/*
 * Checks login through SJbaseAuthenticationSystem. setUp starts the storage RMI stub server,
 * installs the repository update script and writes the SVP credential file. Before each test the
 * environment is reset and the lock file and update log are deleted, so no lock or update output
 * carries over. Cases assert the int result codes and the boolean overloads.
 */
package lanvivan.sn2.base.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import stubs.rmi.StorageRmiServer;
import stubs.rmi.StorageRmiTestServer;
import stubs.svp.SvpCredentialFile;

/**
 * Plugin login through the shipped AuthPluginList.properties (AuthSVP, then AuthGUM): the SVP plugin
 * with the SVP credential file, the GUM plugin against the storage RMI stand-in
 * (stubs/rmi/storage-state.properties), the account lock and the repository update script.
 */
public class SJbaseAuthenticationSystemTest {

	/**
	 * Stub scripts, the update script and the dkc200 layout are resolved against this directory,
	 * the current one by default.
	 */
	private static final String BASEDIR = System.getProperty("basedir", ".");
	private static final String GSID = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
	private static File lockFile;
	private static File updateLog;

	@BeforeClass
	public static void setUp() throws Exception {
		StorageRmiTestServer.start(SJcTestEnv.setUp());
		lockFile = new File(SJcTestEnv.dataDir(), "base/setting/account/AccountLock.properties");
		// Copied to the exact path the authentication system runs and made executable; its
		// update.log beside it shows whether the update ran.
		File update = new File(SJbaseAuthenticationSystem.SN2_REPOSITORY_UPDATE_PATH);
		update.getParentFile().mkdirs();
		Files.copy(Paths.get(BASEDIR, "stubs/bin/update.bat"), update.toPath(), StandardCopyOption.REPLACE_EXISTING);
		update.setExecutable(true);
		updateLog = new File(update.getParentFile(), "update.log");

		// Writes the SVP credentials: user maint01, its password, GSID as session ID, the address
		// later read back as RDPIPAddr, and one more value.
		SvpCredentialFile.write(System.getProperty("SN_BasePath"), "maint01", "maint-pw", GSID, "192.0.2.7",
				"A000000000000000000000000000000000000000");
	}

	@Before
	public void clean() throws Exception {
		SJcTestEnv.setUp();
		lockFile.delete();
		updateLog.delete();
	}

	@Test
	public void svpLoginWithTheSessionIdOfTheCredentialFile() throws Exception {
		SJbaseAuthenticationSystem auth = new SJbaseAuthenticationSystem();
		// GSID is passed as the password; 0 means the login succeeded.
		assertEquals(0, auth.authentication("DKCMaintenance", GSID, 0));

		assertEquals("maint01", auth.getUserName());
		assertEquals("maint-pw", auth.getPassword());
		assertEquals(GSID, auth.getSessionID());
		assertEquals("AuthSVP", auth.getAuthSystemName());
		assertNotNull(auth.getUserID());
		assertTrue(auth.getRoleMap()[0] && !auth.getRoleMap()[1] && auth.getRoleMap()[2]);
		assertTrue(auth.isAllRSG());
		assertEquals("192.0.2.7", auth.getAuthObject().get("RDPIPAddr"));
		// the repository update ran before the login, for a vendor other than HPE
		assertTrue(new String(Files.readAllBytes(updateLog.toPath()), StandardCharsets.UTF_8).trim().endsWith(" other"));
	}

	@Test
	public void gumLoginAfterTheSvpPluginDeclines() throws Exception {
		SJbaseAuthenticationSystem auth = new SJbaseAuthenticationSystem();
		// The SVP plugin declines this user, so the GUM plugin answers with 0.
		assertEquals(0, auth.authentication("monitor", "monitor-pass", 0));
		assertEquals("monitor", auth.getUserName());
		assertEquals("AuthGUM", auth.getAuthSystemName());
		assertEquals(256, auth.getRoleMap().length);
		assertEquals(auth.getSessionID(), ((lanvivan.sn2.base.authentication.plugin.SJbaseGUMAuthentication) auth.getAuthSystem()).getSessionID());

		// SVP: 7 (not its user), GUM: 6 (refused)
		assertEquals(6, new SJbaseAuthenticationSystem().authentication("monitor", "wrong", 0));
		// SVP: 6 (not the session ID), GUM: 6 (no such storage user)
		assertFalse(new SJbaseAuthenticationSystem().authentication("DKCMaintenance", "wrong"));
	}

	@Test
	public void aLockedAccountIsRefusedWithoutAskingAnyPlugin() throws Exception {
		// A user=locked line in the lock file blocks the user; 11 comes back and no session ID is
		// set.
		Files.write(lockFile.toPath(), "DKCMaintenance=locked\n".getBytes(StandardCharsets.UTF_8));
		SJbaseAuthenticationSystem auth = new SJbaseAuthenticationSystem();
		assertEquals(11, auth.authentication("DKCMaintenance", GSID, 0));
		assertEquals(null, auth.getSessionID());
	}

	@Test
	public void namedPluginsOnlyAreTried() throws Exception {
		// Only the named plugins are tried: AuthSVP alone accepts, an AuthLDAP-only list gives 11,
		// and an AuthGUM-only list refuses the session ID with 6.
		assertTrue(new SJbaseAuthenticationSystem().authentication("DKCMaintenance", GSID, new String[] { "AuthSVP" }));
		assertEquals(11, new SJbaseAuthenticationSystem().authentication("DKCMaintenance", GSID, new String[] { "AuthLDAP" }, 0));
		assertEquals(6, new SJbaseAuthenticationSystem().authentication("DKCMaintenance", GSID, new String[] { "AuthGUM" }, 0));
	}

	@Test(timeout = 120000)
	public void gumWithoutSupervisorOrBusyGivesItsCodes() throws Exception {
		String cmnBase = System.getProperty("Cmn_BasePath");
		Path root = Files.createTempDirectory("busyroot");
		Process busy = null;
		try {
			// registry down: 8
			int closed;
			// Binding port 0 and closing the socket at once yields a port that is almost surely
			// free and unserved, so the registry cannot be reached and the login returns 8.
			try (ServerSocket s = new ServerSocket(0)) {
				closed = s.getLocalPort();
			}
			// The copied layout must itself contain wk/<DKC_ID>/dkc200 with
			// dkcman/cnf/env.properties; the registry port there is replaced by the closed one.
			Path dkc = copyLayout(root).resolve("wk/" + SJcTestEnv.DKC_ID + "/dkc200");
			Path env = dkc.resolve("dkcman/cnf/env.properties");
			Files.write(env, ("com.hitachi.lanvivan.registry.privateport=" + closed + "\n").getBytes(StandardCharsets.ISO_8859_1));
			System.setProperty("Cmn_BasePath", dkc + File.separator);
			assertEquals(8, new SJbaseAuthenticationSystem().authentication("monitor", "monitor-pass", new String[] { "AuthGUM" }, 0));

			// a second stand-in on that port that serves no request at once: busy, 9
			Path state = root.resolve("busy-state.properties");
			Files.write(state, "maxinvoke=0\nusers=monitor\nmonitor.password=monitor-pass\n".getBytes(StandardCharsets.ISO_8859_1));
			String classes = Paths.get(StorageRmiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
			// Error output is merged into standard output so the ready line can be read from one
			// stream.
			busy = new ProcessBuilder(BASEDIR + "/stubs/rmi/storage-rmi-server.sh", root.toString(), state.toString(), classes)
					.redirectErrorStream(true).start();
			BufferedReader out = new BufferedReader(new InputStreamReader(busy.getInputStream(), StandardCharsets.UTF_8));
			String line;
			// Reads until the ready line; a null line means the process ended first, which the
			// next assertion reports.
			while ((line = out.readLine()) != null && !line.startsWith("StorageRmiServer ready")) {
			}
			assertNotNull("the busy stand-in did not start", line);
			assertEquals(9, new SJbaseAuthenticationSystem().authentication("monitor", "monitor-pass", new String[] { "AuthGUM" }, 0));
		} finally {
			// Restore the property, stop and wait for the server, then delete the temp tree in
			// reverse order so files go before their directories.
			System.setProperty("Cmn_BasePath", cmnBase);
			if (busy != null) {
				busy.destroy();
				busy.waitFor();
			}
			try (Stream<Path> walk = Files.walk(root)) {
				walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	/**
	 * Copies only regular files from BASEDIR/dkc200 into the given root, creating parent
	 * directories as needed, keeping attributes and copying links as links; the root is returned
	 * for chaining.
	 */
	private static Path copyLayout(Path to) throws Exception {
		Path from = Paths.get(BASEDIR, "dkc200");
		try (Stream<Path> walk = Files.walk(from)) {
			for (Path p : (Iterable<Path>) walk::iterator) {
				if (!Files.isDirectory(p)) {
					Path target = to.resolve(from.relativize(p).toString());
					Files.createDirectories(target.getParent());
					Files.copy(p, target, StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);
				}
			}
		}
		return to;
	}
}
