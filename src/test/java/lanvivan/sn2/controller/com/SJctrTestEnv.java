package lanvivan.sn2.controller.com;

import java.nio.file.Path;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;
import stubs.rmi.StorageRmiTestServer;

/**
 * Test set-up of the controllers: the layout copy, the storage RMI stand-in, and a data supplier
 * whose login the stand-in has refused at the licence check and which has then been stopped, so
 * that storage reads and applies end in getAgent's error (201/23/107003).
 */
public final class SJctrTestEnv {
	/** The role map of a user holding every role (the stand-in's maintenance user) */
	public static final boolean[] ALL_ROLES = { true, true, true, true, true, true, true, true };

	private SJctrTestEnv() {
	}

	public static synchronized Path setUp() throws Exception {
		Path root = SJcTestEnv.setUp();
		StorageRmiTestServer.start(root);
		SJdsSupplierMgr supplier = SJdsSupplierMgr.getSupplierMgr();
		int condition = supplier.getSupplierCondition();
		if (condition < 4) {
			int refused = StorageRmiTestServer.count("refused");
			if (condition == 0) {
				Thread login = new Thread(supplier::initialize);
				login.setDaemon(true);
				login.start();
			}
			StorageRmiTestServer.waitForOutput("refused", refused, 60);
			supplier.abort_initialize();
		}
		return root;
	}

	/** The user controller of a new session */
	public static SJctrUserController newUser() {
		return SJctrUserController.getUserController(new SJbaseUserSession("SN2", "maintenance", ALL_ROLES));
	}
}
