/*
 * Starts the base system, whose supplier plugin logs in to the storage RMI test server, and waits
 * until the server has printed one more refusal. It then checks the startup status and the
 * supplier phase in the middle of the login, finishes the system, and checks the state left behind
 * and the supplier log. The RMI server is started once for the class on the environment root,
 * which is also kept in a field.
 */
package lanvivan.sn2.datasupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.base.system.SJbaseSystemManager;
import lanvivan.sn2.com.SJcTestEnv;
import stubs.rmi.StorageRmiTestServer;

/**
 * The data supplier started by the base system against the storage RMI stand-in: it logs in up
 * to the licence check, which the stand-in refuses, and keeps retrying until finished.
 */
public class SJdsSupplierMgrTest {

	private static Path root;

	@BeforeClass
	public static void setUp() throws Exception {
		root = SJcTestEnv.setUp();
		StorageRmiTestServer.start(root);
	}

	@Test(timeout = 120000)
	public void baseSystemStartsSupplierUpToTheRefusedLicenceAndFinishStopsIt() throws Exception {
		SJbaseSystemManager system = SJbaseSystemManager.getSystemManager();
		SJdsSupplierMgr supplier = SJdsSupplierMgr.getSupplierMgr();
		assertEquals(-1, system.getStartupStatus());

		// The refusal count is read before initialize, so the wait below looks for output beyond
		// it, caused by this start and not by an earlier test in the same JVM.
		int refused = StorageRmiTestServer.count("refused");
		system.initialize();
		assertTrue(StorageRmiTestServer.waitForOutput("refused", refused, 60));
		// still logging in: the supplier retries every 20 s
		assertEquals(2, system.getStartupStatus());
		assertEquals(1, supplier.getStatus().getPhase());
		assertEquals(2, system.getPluginItems().size());

		// After finish the supplier is at phase 4 and the startup status is 1; asking for the
		// agent then throws 201-23-107003 instead of returning one.
		system.finish();
		assertEquals(4, supplier.getStatus().getPhase());
		assertEquals(1, system.getStartupStatus());
		try {
			supplier.getAgent();
			fail();
		} catch (SJdsSupplierException e) {
			assertEquals("201", e.getMsg().getFunctionID());
			assertEquals("23", e.getMsg().getModuleID());
			assertEquals("107003", e.getMsg().getMsgID());
		}
		// The supplier log holds the connector's mapped refusal 201/1/4022 and no normal end of
		// the licence check, which ties the phases above to the refused check.
		String log = new String(Files.readAllBytes(new File(System.getProperty("SN_DataPath"), "logs/others/SN_Supplier.log").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(log, log.contains("[loginRmi][FuncID=201 ModuleID=1 MsgID=4022]"));
		assertFalse(log.contains("checkLicenseSx Normal End"));
	}
}
