/*
 * Starts the storage RMI stub once on the copied layout and checks GUM authentication. A known
 * user gets 0, with role and resource-group maps and a 32-character session id. A wrong password
 * or an unknown user gets 6.
 */
package lanvivan.sn2.base.authentication.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import stubs.rmi.StorageRmiTestServer;

/**
 * GUM login against the storage RMI stand-in's supervisor object (SANauthenticateStorageUser),
 * with the users of stubs/rmi/storage-state.properties.
 */
public class SJbaseGUMStorageRmiTest {

	@BeforeClass
	public static void setUp() throws Exception {
		StorageRmiTestServer.start(SJcTestEnv.setUp());
	}

	@Test(timeout = 60000)
	public void knownUserIsAcceptedAndWrongPasswordRefused() throws Exception {
		// setUp is called again to point the path properties back at the copy, in case another
		// test changed them.
		SJcTestEnv.setUp();
		SJbaseGUMAuthentication gum = new SJbaseGUMAuthentication();
		assertEquals(0, gum.authentication("monitor", "monitor-pass"));
		// These flags come from the stub's state for the monitor user: role 0 set, role 1 not,
		// resource group 1 set, group 2 not.
		assertTrue(gum.getRoleMap()[0]);
		assertFalse(gum.getRoleMap()[1]);
		assertTrue(gum.getResourceGrpMap()[1]);
		assertFalse(gum.getResourceGrpMap()[2]);
		assertFalse(gum.isAllRSG());
		assertEquals(32, gum.getSessionID().length());

		// Each attempt uses a fresh instance, so nothing from the successful login carries over.
		assertEquals(6, new SJbaseGUMAuthentication().authentication("monitor", "wrong"));
		assertEquals(6, new SJbaseGUMAuthentication().authentication("nobody", "monitor-pass"));
	}
}
