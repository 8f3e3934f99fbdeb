package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.serverux.dataimpl.SetEncryptionKeyPolicy_OUT;
import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.controller.com.SJctrTestEnv;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrDeleteKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetAuditLog;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;
import lanvivan.sn2.kms.common.SJkmsCreateInfo;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyInfoKEK;
import stubs.ctrl.KmipTestServer;

/**
 * Turning the key-management server off (encryption initialize path): once the storage has taken
 * policy level 0, the old KEK is destroyed on the key server with its audit entry; a KEK the server
 * no longer has is an error that also clears the regular-backup settings.
 */
public class SJctrEditEnviromentalSetNoSetPolicyACTest {

	@BeforeClass
	public static void setUp() throws Exception {
		SJctrTestEnv.setUp();
		KmipTestServer.start();
	}

	@Test(timeout = 60000)
	public void oldKekIsDestroyedOnTheKeyServerAfterThePolicyIsSet() throws Exception {
		SJkmsCreateInfo kek = SJkmsCommunicationUty.createKEKDynamic("412345");
		SJctrConfiguration conf = new SJctrConfiguration();
		conf.getOldPolicy().setIEncKeyGenerationInfo(3);
		SJmoEncryptionKeyInfoKEK old = new SJmoEncryptionKeyInfoKEK();
		old.setStrKeyUUID(kek.getUUID());
		conf.setOldKEKInfo(old);
		SJctrEditEnviromentalSetConfirmData confirm = new SJctrEditEnviromentalSetConfirmData();
		confirm.getConfList().add(conf);
		SJbaseUserSession session = new SJbaseUserSession("SN2", "maintenance", SJctrTestEnv.ALL_ROLES);

		SJctrEditEnviromentalSetNoSetPolicyAC ac = new SJctrEditEnviromentalSetNoSetPolicyAC("412345");
		ac.setWizardSetData(confirm);
		ac.setAdtLog(new SJctrDeleteKekAuditLog(session));
		ac.setClearRegBkSettingAdtLog(new SJctrEditEnviromentalSetAuditLog(session));
		ac.setApplyResult(new SetEncryptionKeyPolicy_OUT());
		assertEquals("0-0-0", ac.getError().toString());
		// the server no longer has it
		ac.setApplyResult(new SetEncryptionKeyPolicy_OUT());
		assertEquals("101-22-206341", ac.getError().toString());

		// a startup file that can't be loaded (a Windows path with a backslash before "u") is kept as it is, and the clearing is an error
		File startup = new File(System.getProperty("SN_DataPath"), "data/base/setting/system/properties/SN2_StartupV.properties");
		byte[] before = Files.readAllBytes(startup.toPath());
		byte[] broken = "SN_KMS_RegularBackup=1\nSN_Note=C:\\users\n".getBytes(StandardCharsets.ISO_8859_1);
		Files.write(startup.toPath(), broken);
		ac.setApplyResult(new SetEncryptionKeyPolicy_OUT());
		assertEquals(new String(broken, StandardCharsets.ISO_8859_1), new String(Files.readAllBytes(startup.toPath()), StandardCharsets.ISO_8859_1));
		Files.write(startup.toPath(), before);

		String log = new String(Files.readAllBytes(new File(System.getProperty("SN_DataPath"), "logs/others/SN_Audit.log").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(log, log.contains("[Delete KEK][Success][][Number of Keys=1][UUID=" + kek.getUUID() + ",Result=Normal End"));
		assertTrue(log, log.contains("[Delete KEK][Error][10122-206341][Number of Keys=1][UUID=" + kek.getUUID() + ",Result=Error(10122-206341)"));
		assertTrue(log, log.contains("[Edit Encryption Environmental Settings][Success][][Edit Encryption Environmental Settings]"));
		assertTrue(log, log.contains("[Edit Encryption Environmental Settings][Error]"));
	}
}
