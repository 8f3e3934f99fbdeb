/*
 * Drives the encryption wizards with KmipTestServer started alongside SJctrTestEnv. Storage lists
 * are put into each wizard's cache under their model-connector classes, the pages are walked with
 * nextPage and endPage, and the task result and the audit log are checked. Applies that reach the
 * storage end with 201-23-107003, so the tests check how many steps finished and the order the
 * applies were queued in. The audit log is read whole each time, so the assertions use contains
 * and tolerate entries left by other tests.
 */
package lanvivan.sn2.controller.wizard.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrTestEnv;
import lanvivan.sn2.controller.com.SJctrUserController;
import lanvivan.sn2.controller.com.model.SJctrCheckBoxDataModel;
import lanvivan.sn2.controller.com.model.SJctrRadioButtonGroupDataModel;
import lanvivan.sn2.controller.com.model.SJctrTableDataModel;
import lanvivan.sn2.controller.com.model.SJctrTextBoxDataModel;
import lanvivan.sn2.controller.topwindow.comdialog.encryption.kmip.viewbackserver.SJctrKmipViewBackupKeyServerDC;
import lanvivan.sn2.controller.wizard.SJctrWizardDataController;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLogUty;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLogUty.EncryptionOperation;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.SJctrEditEnviromentalSetSubWizard;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.regularbackupkeys.SJctrRegularBackupKeysToServerSubWizard;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekAC;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekConfirmData;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekDC;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;
import lanvivan.sn2.kms.common.SJkmsReferInfo;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;
import lanvivan.sn2.model.connector.kind.SJmoGetEncryptionKeyInfoMgr;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.system.SJmoSubsystemInfo;
import lanvivan.sn2.model.data.system.manager.SJmoEncryptionKeyInfoMgr;
import stubs.ctrl.KmipTestServer;
import stubs.ctrl.SJctrBehindCheckData;

/**
 * The encryption wizards behind the storage link's licence check, with the key-management server:
 * the audit-log helpers, the rekey page, editing the environment, force restore and regular backup.
 * Their storage reads are put in the wizard's cache as the model layer would; their applies stop at
 * the storage link with the supplier's error.
 */
public class SJctrEncryptionWizardTest {
	/**
	 * One storage serial shared by the subsystem info, the key-server backups and the apply
	 * controllers, so they all refer to the same storage.
	 */
	private static final String SERIAL = "412345";

	@BeforeClass
	public static void setUp() throws Exception {
		SJctrTestEnv.setUp();
		KmipTestServer.start();
	}

	/**
	 * Calls getAuditLogger before reading the log under SN_DataPath. A missing file gives an empty
	 * string, so the contains checks simply fail.
	 */
	private static String auditLog() throws Exception {
		SJcLogUty.getAuditLogger();
		File f = new File(System.getProperty("SN_DataPath"), "logs/others/SN_Audit.log");
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	/**
	 * Builds a key-info list with the given generation, KEK kind and UUID, and the rekey test
	 * varies the first two to reach each check.
	 */
	private static List<SJmoEncryptionKeyInfoMgr> keyInfo(int generation, int kekKind, String uuid) {
		return SJctrBehindCheckData.keyInfo(generation, kekKind, uuid);
	}

	private static List<SJmoSubsystemInfo> subsystem() {
		return SJctrBehindCheckData.subsystem(SERIAL);
	}

	private static String error(SJcException e) {
		return e.getMsg().getFunctionID() + "-" + e.getMsg().getModuleID() + "-" + e.getMsg().getMsgID();
	}

	/**
	 * Lists the simple class names of the queued applies with the SJctrEditEnviromentalSet prefix
	 * removed, so SJctrEditEnviromentalSetPolicyAC becomes PolicyAC.
	 */
	private static List<String> names(List<SJctrApplyController> acs) {
		List<String> list = new ArrayList<String>();
		for (SJctrApplyController ac : acs) {
			list.add(ac.getClass().getSimpleName().replace("SJctrEditEnviromentalSet", ""));
		}
		return list;
	}

	@Test
	public void auditHelpersWriteResultErrorCodeAndServerReply() throws Exception {
		SJbaseUserSession session = new SJbaseUserSession("SN2", "maintenance", SJctrTestEnv.ALL_ROLES);
		SJkmsReferInfo refer = new SJkmsReferInfo();
		refer.setUUID("uuid-1");
		refer.setBackupComment("c1");
		SJkmsCommunicationException refused = new SJkmsCommunicationException(new SJcMessage("101", "22", "206341"),
				new String[] { "1:Operation Failed" });
		// Both logging forms are exercised. putEncKeysAuditoLog takes the refer info and a
		// backup/restore log, and putEncKeysAuditLog takes only the session; each result goes to
		// putLog.
		SJcLogUty.getAuditLogger().putLog(SJctrEncryptionAuditLogUty.putEncKeysAuditoLog(EncryptionOperation.FORCE_RESTOREKEYS_FROM_SERVER,
				"task-a", refer, new SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog(session), refused));
		SJcLogUty.getAuditLogger().putLog(SJctrEncryptionAuditLogUty.putEncKeysAuditLog(EncryptionOperation.BACKUPKEYS_TO_SERVER,
				"task-b", session, new SJcException(new SJcMessage("101", "22", "206339"))));
		// With three reply parts, the log joins the first two with a space as the Server Reply, as
		// the last assertion shows.
		refused = new SJkmsCommunicationException(new SJcMessage("101", "22", "206341"),
				new String[] { "1:Operation Failed", "Item Not Found", "Could not locate object" });
		SJcLogUty.getAuditLogger().putLog(SJctrEncryptionAuditLogUty.putEncKeysAuditoLog(EncryptionOperation.RESTOREKEYS_FROM_SERVER,
				"task-c", refer, new SJctrEncryptionAuditLogUty.SJctrBackRestoreAuditLog(session), refused));
		String log = auditLog();
		// In the log, the function and module run together before the message, so 101, 22, 206341
		// becomes 10122-206341.
		assertTrue(log, log.contains("[Encryption][Force Restore Keys from Server][maintenance][][task-a][Force Restore Keys from Server][Error][10122-206341]"));
		// a one-part reply is not shown as a reply
		assertTrue(log, log.contains("UUID=uuid-1,Backup Date=-,Description=c1,Result=Error(10122-206341),Server Reply=-]"));
		// the four-argument form logs its result
		assertTrue(log, log.contains("[task-b][Backup Keys to Server][Error][10122-206339][Number of Keys=0]"));
		assertTrue(log, log.contains("Server Reply=1:Operation Failed Item Not Found]"));
	}

	@Test(timeout = 60000)
	public void rekeyPageChecksTheKeysAndConfirmShowsTheKmsMigrationChoice() throws Exception {
		SJctrUserController uc = SJctrTestEnv.newUser();
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(uc.createRelatedDispData(SJctrWizardWindowDC.class, null));
		SJctrRekeyKekDC page = (SJctrRekeyKekDC) uc.getDataController(uc.createRelatedDispData(SJctrRekeyKekDC.class, wizard));
		// Generation 1 with kind 3 is refused with 105497, and generation 3 with kind 2 is refused
		// with 105498. Only 3 with 3 passes.
		wizard.putCache(SJmoGetEncryptionKeyInfoMgr.class, keyInfo(1, 3, "kek-1"));
		try {
			page.checkConstructData();
			fail();
		} catch (SJcException e) {
			assertEquals("101-22-105497", error(e));
		}
		wizard.putCache(SJmoGetEncryptionKeyInfoMgr.class, keyInfo(3, 2, "kek-1"));
		try {
			page.checkConstructData();
			fail();
		} catch (SJcException e) {
			assertEquals("101-22-105498", error(e));
		}
		wizard.putCache(SJmoGetEncryptionKeyInfoMgr.class, keyInfo(3, 3, "kek-1"));
		assertTrue(page.checkConstructData());
		((SJctrCheckBoxDataModel) page.getDataObjectModel("COM_KMSMIGRATION")).setSelect(true);
		// checkEndData stores the confirm data in the wizard cache, where both the confirm page
		// and the apply below read it.
		assertTrue(page.checkEndData());
		SJctrRekeyKekConfirmDC confirm = (SJctrRekeyKekConfirmDC) uc.getDataController(uc.createRelatedDispData(SJctrRekeyKekConfirmDC.class, wizard));
		Object table = confirm.getDataObjectModel("COM_TABLE").getDataObject(null);
		// A ticked KMS migration box shows as Yes in the confirm table's only row.
		assertEquals("[{COM_COL_KMSMIGRATION=Yes}]", String.valueOf(table));

		SJctrRekeyKekAC ac = new SJctrRekeyKekAC();
		ac.setConfirmData((SJctrRekeyKekConfirmData) wizard.getCache(SJctrRekeyKekConfirmData.class).get(0), SERIAL);
		// The apply is queued by hand because this wizard window was made without a sub-wizard.
		wizard.addConfirmData(ac, null);
		// the storage's KEK list is read first: the storage link stops it
		assertEquals("201-23-107003", wizard.getTask().run().toString());
	}

	@Test(timeout = 60000)
	public void editEnvironmentChecksThePortAndQueuesItsAppliesInOrder() throws Exception {
		System.setProperty("SN_KMS_PrimaryHost", "127.0.0.1");
		SJctrUserController uc = SJctrTestEnv.newUser();
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(uc.makeWizard(SJctrEditEnviromentalSetSubWizard.class, null, null));
		wizard.putCache(SJmoGetEncryptionKeyInfoMgr.class, keyInfo(3, 3, "kek-old"));
		wizard.putCache(SJmoGetSubsystemInfo.class, subsystem());
		SJctrEditEnviromentalSetDC page = (SJctrEditEnviromentalSetDC) wizard.nextPage();
		// With the key info and subsystem lists cached, the mapping model is enabled.
		assertTrue(page.getMappingModel().isEnable());
		String shown = page.getDataObjectModel("COM_PORT_NUM").getDataObject(null).toString();
		// The port box shows the SN_KMS_PrimaryPort value with bounds 1 to 65535.
		assertTrue(shown, shown.contains("COM_PORT_NUM={VALUE=" + System.getProperty("SN_KMS_PrimaryPort") + ", MIN=1, MAX=65535"));
		// 70000 is above 65535, so endPage throws 101-22-105463 rather than returning false.
		page.getPortModel().getPortTxtDataModel().setValue("70000");
		try {
			wizard.endPage();
			fail();
		} catch (SJcException e) {
			assertEquals("101-22-105463", error(e));
		}
		page.getPortModel().getPortTxtDataModel().setValue("5697");
		((SJctrTextBoxDataModel) page.getDataObjectModel("COM_HOST_NAME")).setValue("127.0.0.1");
		assertTrue(wizard.endPage());
		wizard.makeConfirm();
		// Seven applies are queued in this order, and the transitioning-state apply appears twice:
		// after the backup apply and again at the end.
		assertEquals(Arrays.asList("SucceededBackupAC", "EncryptionTrasitioningStateAC", "AC", "PolicyAC", "SJctrRekeyKekAC",
				"SJctrAutoBackupKeysToServerAC", "EncryptionTrasitioningStateAC"), names(wizard.getConfirmList()));
		Map<String, List<?>> confirm = wizard.getConfirmDC().getConfirmData();
		assertEquals(3, confirm.size());
		// Only the first apply finishes before the storage link stops the task.
		assertEquals("201-23-107003", wizard.getTask().run().toString());
		assertEquals(1, wizard.getTask().getDoneCount());
	}

	@Test(timeout = 60000)
	public void forceRestoreOpensFromItsListenerReadsTheChosenBackupAndStopsAtTheStorage() throws Exception {
		SJkmsBackupInfo backup = new SJkmsBackupInfo();
		backup.setBackupComment("before restore");
		backup.setBackupDataPASSWD("pw".getBytes());
		backup.setBackupDataDEK(new byte[] { 1, 2, 3 });
		// Backs up a key set on the key server first, so the restore list has a row with a known
		// UUID.
		SJkmsCommunicationUty.backup(SERIAL, backup);

		SJctrUserController uc = SJctrTestEnv.newUser();
		// Selecting the force-restore radio on the view opens the wizard window, which is then
		// found by class.
		SJctrDataController view = uc.getDataController(uc.createRelatedDispData(SJctrKmipViewBackupKeyServerDC.class));
		((SJctrRadioButtonGroupDataModel) view.getDataObjectModel(SJctrKmipViewBackupKeyServerDC.KEY_FORCE_RESTORE))
				.setSelect("FORCE_RESTORE_KEYS_FROM_SERVER");
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(uc.getRelatedDispData(SJctrWizardWindowDC.class));
		wizard.putCache(SJmoGetSubsystemInfo.class, subsystem());
		SJctrWizardDataController page = wizard.nextPage();
		SJctrTableDataModel table = (SJctrTableDataModel) page.getDataObjectModel("COM_TABLE");
		assertTrue(table.getRowCount() >= 1);
		// no row chosen: the page refuses
		assertFalse(wizard.endPage());
		// Finds this backup's row by UUID, since the list can hold backups from other tests. If
		// none matches, row stays 0.
		int row = 0;
		List<?> rows = wizard.getCache("KEY_KMS_REFERLIST");
		for (int i = 0; i < rows.size(); i++) {
			if (((SJkmsReferInfo) rows.get(i)).getUUID().equals(backup.getUUID())) {
				row = i;
			}
		}
		table.setSelectedRows(row);
		assertTrue(wizard.endPage());
		wizard.makeConfirm();
		// Force restore queues exactly two applies.
		assertEquals(Arrays.asList("SJctrForceRestoreKeysFromServerAC", "SucceededBackupAC"), names(wizard.getConfirmList()));
		SJctrError result = wizard.getTask().run();
		assertEquals("201-23-107003", result.toString());
		// The run ends with the storage error, yet the restore from the key server is logged as a
		// success with one key.
		assertTrue(auditLog().contains("][Force Restore Keys from Server][Success][][Number of Keys=1][UUID=" + backup.getUUID()));
	}

	@Test(timeout = 60000)
	public void regularBackupStopsAtTheEncryptionLicence() throws Exception {
		SJctrUserController uc = SJctrTestEnv.newUser();
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(uc.createRelatedDispData(SJctrWizardWindowDC.class, null));
		wizard.putCache(SJmoGetEncryptionKeyInfoMgr.class, keyInfo(3, 3, "kek-1"));
		// Opens the sub-wizard on a window that already has the key info cached. It has no pages,
		// so nextPage returns null at once.
		wizard.open(new SJctrRegularBackupKeysToServerSubWizard(), null, null);
		assertEquals(null, wizard.nextPage());
		wizard.makeConfirm();
		assertEquals(1, wizard.getConfirmDC().getConfirmData().get("COM_DESCRIPTION").size());
		SJctrError result = wizard.getTask().run();
		// This task ends at 101-22-206339 rather than the storage link's error, and the log
		// records it as 10122-206339.
		assertEquals("101-22-206339", result.toString());
		String log = auditLog();
		assertTrue(log, log.contains("-Regular Backup Keys to Server][Regular Backup Keys to Server][Error][10122-206339]"));
	}
}
