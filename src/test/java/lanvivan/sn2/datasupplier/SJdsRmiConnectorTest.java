/*
 * Calls SJdsRmiConnector.loginRmi on a background thread against the storage RMI test server,
 * which is started once for the class, and checks the error the connector records. The shared
 * login helper polls the connector's error until a message ID appears, then interrupts and joins
 * the thread, so each test sees the outcome of the first attempt only. One test lets the login
 * reach the licence check. The other points Cmn_BasePath at a temporary folder whose
 * env.properties names a port with no listener, and puts the property back afterwards.
 */
package lanvivan.sn2.datasupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import stubs.rmi.StorageRmiTestServer;

/**
 * The login's error paths: the refused licence mapped through SJdsRmiErrorInf's old-code mapping,
 * and the registry being down. An interrupt of the waiting login ends its retries.
 */
public class SJdsRmiConnectorTest {

	@BeforeClass
	public static void setUp() throws Exception {
		StorageRmiTestServer.start(SJcTestEnv.setUp());
	}

	@Test(timeout = 60000)
	public void refusedLicenceIsMappedFromTheOldCode() throws Exception {
		SJdsRmiConnector connector = new SJdsRmiConnector();
		assertFalse(login(connector));
		SJdsRmiErrorInf err = connector.getRmiErrInf();
		assertEquals(201, err.getFuncID());
		assertEquals(1, err.getModuleID());
		assertEquals(4022, err.getMsgID());
		assertNull(connector.getCheckRet());
		// the steps before the check were done
		assertTrue(connector.getRmiObjectKV() != null);
		assertNull(connector.getRmiObject());
	}

	@Test(timeout = 60000)
	public void registryDownIsAConnectionError() throws Exception {
		String cmnBase = System.getProperty("Cmn_BasePath");
		Path dir = Files.createTempDirectory("cmn");
		int closedPort;
		// Binding port 0 and closing the socket at once gives a port that was free a moment ago
		// and now has no listener, so the registry connection is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		Files.createDirectories(dir.resolve("dkcman/cnf"));
		Files.write(dir.resolve("dkcman/cnf/env.properties"),
				("com.hitachi.lanvivan.registry.privateport=" + closedPort + "\n").getBytes(StandardCharsets.ISO_8859_1));
		System.setProperty("Cmn_BasePath", dir.toString() + File.separator);
		try {
			SJdsRmiConnector connector = new SJdsRmiConnector();
			assertFalse(login(connector));
			// An unreachable registry gives 201-23-107015, and no key-value RMI object is
			// obtained.
			assertEquals(201, connector.getRmiErrInf().getFuncID());
			assertEquals(23, connector.getRmiErrInf().getModuleID());
			assertEquals(107015, connector.getRmiErrInf().getMsgID());
			assertNull(connector.getRmiObjectKV());
		} finally {
			System.setProperty("Cmn_BasePath", cmnBase);
		}
	}

	/** Runs loginRmi until its first attempt has failed, then interrupts its wait. */
	private static boolean login(SJdsRmiConnector connector) throws Exception {
		// Starts true, so a thread that never stores its result would read as a successful login
		// and make the callers' assertFalse fail.
		AtomicBoolean result = new AtomicBoolean(true);
		Thread t = new Thread(() -> result.set(connector.loginRmi("", "", "", 98, "", null)));
		t.start();
		// Message ID 0 means no failure has been recorded yet; the test timeout bounds this loop
		// if no failure ever comes.
		while (connector.getRmiErrInf().getMsgID() == 0) {
			Thread.sleep(50);
		}
		t.interrupt();
		// join returns only after loginRmi has returned, so result holds its return value when it
		// is read.
		t.join();
		return result.get();
	}
}
