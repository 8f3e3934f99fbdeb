/*
 * Runs SJkmsCommunicationUty against a KMIP test server started once for the class. It covers
 * creating, hashing and deleting a KEK, storing and listing backups for storage system 100002,
 * restoring one backup and pruning old regular ones, and the errors for an unreachable port and an
 * unset server type. Refused requests raise SJkmsCommunicationException: its message code tells
 * the cause, and its KMS message array holds the server's reply, or null when no reply came. Tests
 * that change system properties put the saved values back in finally blocks.
 */
package lanvivan.sn2.kms.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;
import lanvivan.sn2.kms.common.SJkmsCreateInfo;
import lanvivan.sn2.kms.common.SJkmsDeleteInfo;
import lanvivan.sn2.kms.common.SJkmsReferInfo;
import lanvivan.sn2.kms.common.SJkmsRestoreInfo;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import stubs.ctrl.KmipTestServer;

/**
 * The key-server client against the KMIP server (pykmip-server): KEKs, their hash, backups of a
 * storage system and the reply of a refused request in the getKmsMsg form the controllers parse.
 */
public class SJkmsCommunicationUtyTest {

	@BeforeClass
	public static void setUp() throws Exception {
		SJcTestEnv.setUp();
		KmipTestServer.start();
	}

	@Test(timeout = 60000)
	public void kekIsCreatedWithItsHashAndDestroyedOnce() throws Exception {
		SJkmsCreateInfo kek = SJkmsCommunicationUty.createKEKDynamic("100001");
		// The created key returns 32 bytes of DEK data.
		assertEquals(32, kek.getCreateDataDEK().length);
		SJkmsCommunicationUty.registKEKDynamicHash("100001", kek.getUUID(), "0A1B2C");
		assertEquals(kek.getUUID(), SJkmsCommunicationUty.deleteKEKDynamic(kek.getUUID()).getUUID());
		try {
			// A second delete of the same UUID is refused by the server with 10122-206341; the
			// reply's status is at index 0 of getKmsMsg and its reason at index 1.
			SJkmsCommunicationUty.deleteKEKDynamic(kek.getUUID());
			fail();
		} catch (SJkmsCommunicationException e) {
			assertEquals("10122-206341", e.getMsg().toString());
			assertEquals("1:Operation Failed", e.getKmsMsg()[0]);
			assertEquals("Item Not Found", e.getKmsMsg()[1]);
		}
	}

	@Test(timeout = 60000)
	public void backupsAreListedNewestFirstRestoredAndOldRegularOnesDeleted() throws Exception {
		List<SJkmsBackupInfo> done = new ArrayList<SJkmsBackupInfo>();
		for (int i = 0; i < 3; i++) {
			SJkmsBackupInfo info = new SJkmsBackupInfo();
			info.setBackupComment("AutoBackup_" + i);
			info.setRegularBackup(true);
			info.setBackupDataPASSWD(("pass" + i).getBytes());
			info.setBackupDataDEK(new byte[] { (byte) i, 1, 2 });
			done.add(SJkmsCommunicationUty.backup("100002", info));
			// Keeps the three creation times at least a second apart, so their newest-first order
			// below cannot hinge on equal times.
			Thread.sleep(1100);
		}
		SJkmsBackupInfo manual = new SJkmsBackupInfo();
		manual.setBackupComment("manual");
		manual.setBackupDataDEK(new byte[] { 9 });
		SJkmsCommunicationUty.backup("100002", manual);

		// Four backups are listed: the manual one, stored last, comes first, then AutoBackup_2,
		// the newest regular one.
		List<SJkmsReferInfo> refer = SJkmsCommunicationUty.refer("100002");
		assertEquals(4, refer.size());
		assertEquals("manual", refer.get(0).getBackupComment());
		assertEquals("AutoBackup_2", refer.get(1).getBackupComment());
		assertTrue(refer.get(1).isRegularBackup());
		// Restoring the second regular backup returns "pass1" and the DEK {1, 1, 2}, the values
		// given for i = 1.
		SJkmsRestoreInfo restored = SJkmsCommunicationUty.restore("100002", done.get(1).getUUID());
		assertArrayEquals("pass1".getBytes(), restored.getBackupDataPASSWD());
		assertArrayEquals(new byte[] { 1, 1, 2 }, restored.getBackupDataDEK());

		// the newest regular backup and one older one are kept; the manual one is not counted
		List<SJkmsDeleteInfo> deleted = SJkmsCommunicationUty.deleteRegularBackup("100002", done.get(2));
		// With done.get(2) as the current backup, only AutoBackup_0 of the three regular ones is
		// deleted and its message is null, which leaves three backups in all.
		assertEquals(1, deleted.size());
		assertEquals(done.get(0).getUUID(), deleted.get(0).getUUID());
		assertNull(deleted.get(0).getMsg());
		assertEquals(3, SJkmsCommunicationUty.refer("100002").size());
		// A system with no backups lists as empty rather than raising an error.
		assertTrue(SJkmsCommunicationUty.refer("100003").isEmpty());
	}

	@Test(timeout = 60000)
	public void unreachableOrUnsetServerIsAnErrorWithoutReply() throws Exception {
		int closed;
		// A free port closed at once has no listener, so no reply is read: the code is
		// 10122-206340 and getKmsMsg is null.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		String port = System.getProperty("SN_KMS_PrimaryPort");
		System.setProperty("SN_KMS_PrimaryPort", String.valueOf(closed));
		try {
			SJkmsCommunicationUty.refer("100002");
			fail();
		} catch (SJkmsCommunicationException e) {
			assertEquals("10122-206340", e.getMsg().toString());
			assertNull(e.getKmsMsg());
		} finally {
			System.setProperty("SN_KMS_PrimaryPort", port);
		}
		// An SN_KMS_Type of Nothing gives 10122-206342; the type is set back to KMIP afterwards.
		System.setProperty("SN_KMS_Type", "Nothing");
		try {
			SJkmsCommunicationUty.refer("100002");
			fail();
		} catch (SJkmsCommunicationException e) {
			assertEquals("10122-206342", e.getMsg().toString());
		} finally {
			System.setProperty("SN_KMS_Type", "KMIP");
		}
	}
}
