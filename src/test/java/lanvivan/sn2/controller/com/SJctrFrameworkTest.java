/*
 * Tests the controller layer through an SJctrUserController taken from SJctrTestEnv. Data
 * controllers are looked up by their related display data, and wizards are built from the
 * SJctrSubWizard subclasses declared here, whose pages share the wizard's cache. The nested TestAC
 * adds each apply it runs to the static APPLIED list, so the order of a task's steps can be
 * asserted. A nonzero error code makes TestAC set an error, and the task stops there.
 */
package lanvivan.sn2.controller.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.controller.com.data.SJctrDataObject;
import lanvivan.sn2.controller.topwindow.information.hardwares.SJctrInformationHardwaresDC;
import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.SJctrSubWizard;
import lanvivan.sn2.controller.wizard.SJctrWizardDataController;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.model.connector.kind.SJmoGetCacheOnDemand;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.system.SJmoCacheOnDemand;
import lanvivan.sn2.model.data.system.SJmoSubsystemInfo;

/**
 * The controller framework: the hardware summary screen (its storage read stopped by the refused
 * licence, then its data behind the check), the wizard rules (one cache per wizard, apply order,
 * an error stopping the task) and the guidance lookup.
 */
public class SJctrFrameworkTest {

	@BeforeClass
	public static void setUp() throws Exception {
		SJctrTestEnv.setUp();
	}

	@Test(timeout = 60000)
	public void hardwareSummaryReadStopsAtTheLicenceAndShowsTheStorageBehindIt() throws Exception {
		SJctrUserController uc = SJctrTestEnv.newUser();
		// createRelatedDispData registers the screen and getDataController returns its controller.
		// updateModelData then reads the storage through the data supplier that SJctrTestEnv.setUp
		// aborted, so it has to throw.
		SJctrDataController dc = uc.getDataController(uc.createRelatedDispData(SJctrInformationHardwaresDC.class));
		try {
			dc.updateModelData();
			fail();
		} catch (SJcException e) {
			assertEquals("201-23-107003", e.getMsg().getFunctionID() + "-" + e.getMsg().getModuleID() + "-" + e.getMsg().getMsgID());
		}
		// behind the check: the data the model layer reads
		SJmoSubsystemInfo info = new SJmoSubsystemInfo();
		info.setDKCsysName("VSP01");
		info.setDKCSNAddString("412345");
		info.setDKCMainVersion("88-08-01/00");
		SJmoCacheOnDemand cache = new SJmoCacheOnDemand();
		// 64 * 1024 * 1024 = 67108864, which the summary is expected to show as 64.00 GB.
		cache.setPresentCacheSize(64L * 1024 * 1024);
		// putCache, keyed by the model-connector class, fills in what updateModelData would have
		// read, so the summary can be built without the storage.
		dc.putCache(SJmoGetSubsystemInfo.class, Collections.singletonList(info));
		dc.putCache(SJmoGetCacheOnDemand.class, Collections.singletonList(cache));
		// makeDataObject builds the summary from the cached lists before getDataObject reads it.
		dc.getDataObjectModel(SJctrInformationHardwaresDC.KEY_SUMMARY).makeDataObject();
		SJctrDataObject data = (SJctrDataObject) dc.getDataObjectModel(SJctrInformationHardwaresDC.KEY_SUMMARY).getDataObject(null);
		assertEquals("VSP01", data.getData("COM_NAME"));
		assertEquals("412345", data.getData("COM_SERIALNUM"));
		assertEquals("88-08-01/00", data.getData("COM_MAIN"));
		assertEquals("64.00 GB", data.getData("COM_TOTALCACHE"));
		// controller 1 from the GUM files of the layout: no host name, its IPv4 address
		assertEquals("-", data.getData("COM_HOSTNAME_CTL1"));
		assertEquals("127.0.0.1", data.getData("COM_IPV4_CTL1"));
	}

	/** Records the order in which the apply controllers ran. */
	static final List<String> APPLIED = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * An apply controller that adds "name:taskName" to APPLIED when the task asks for its set
	 * list. It sets error (30, 5, error) when error is nonzero and returns an empty list.
	 */
	public static class TestAC extends SJctrApplyController {
		private static final long serialVersionUID = 1L;
		final String name;
		final int error;

		TestAC(String name, int error) {
			this.name = name;
			this.error = error;
		}

		@Override
		public ArrayList<?> getSetList() {
			APPLIED.add(name + ":" + getTaskName());
			if (error != 0) {
				setError(30, 5, error);
			}
			return new ArrayList<Object>();
		}
	}

	/**
	 * The first page's end check stores a list under KEY in the wizard cache for the pages that
	 * follow.
	 */
	public static class Page1 extends SJctrWizardDataController {
		public Page1() {
			super(1);
		}

		@Override
		public boolean checkEndData() {
			putCache("KEY", Arrays.asList("from page 1"));
			return true;
		}
	}

	/**
	 * The second page can only be built once KEY is cached. Its end check passes only after
	 * something is cached under MISSING, which the test adds by hand.
	 */
	public static class Page2 extends SJctrWizardDataController {
		public Page2() {
			super(2);
		}

		@Override
		public boolean checkConstructData() {
			return getCache("KEY") != null;
		}

		@Override
		public boolean checkEndData() {
			return getCache("MISSING") != null;
		}
	}

	/**
	 * Reads KEY back on the confirm page, which shows that the cache outlives the pages.
	 */
	public static class Confirm extends SJctrConfirmDataController {
		public Confirm() {
			super(3);
		}

		@Override
		public Map<String, List<?>> getConfirmData() {
			return Collections.<String, List<?>> singletonMap("KEY", getCache("KEY"));
		}
	}

	/**
	 * Queues three applies, and the second one fails with 105460, so the third must never run.
	 */
	public static class TwoPageWizard extends SJctrSubWizard {
		@Override
		public Class<?>[] getClassList() {
			return new Class<?>[] { Page1.class, Page2.class };
		}

		@Override
		public Class<?> getConfirmClass() {
			return Confirm.class;
		}

		@Override
		public SJctrGuidance getTaskNameGuidance() {
			// This guidance entry supplies the task name's suffix, which is checked below as
			// "-Block LDEVs".
			return new SJctrGuidance("COMMON", "BLOCK_LDEV");
		}

		@Override
		public void constructConfirmData(SJctrWizardWindowDC wizard) {
			wizard.addConfirmData(new TestAC("first", 0), null);
			wizard.addConfirmData(new TestAC("second", 105460), null);
			wizard.addConfirmData(new TestAC("third", 0), null);
		}
	}

	/**
	 * The same wizard, but it needs the security role, so opening it exercises the role check.
	 */
	public static class SecurityWizard extends TwoPageWizard {
		@Override
		public short[] getRequireRoll() {
			return new short[] { SJctrEncryptionKeysUtility.ROLE_SECURITY };
		}
	}

	@Test
	public void wizardOpensOnlyForASessionUserHoldingItsRoles() {
		// Only the first of the eight role flags is set, and the test expects this to leave out
		// the security role.
		boolean[] monitorRoles = { true, false, false, false, false, false, false, false };
		SJctrUserController monitor = SJctrUserController.getUserController(new SJbaseUserSession("SN2", "monitor", monitorRoles));
		try {
			monitor.makeWizard(SecurityWizard.class, null, null);
			fail("a wizard opened without its role");
		} catch (SJcException e) {
			// refused: no security role
		}
		SJctrUserController maintenance = SJctrTestEnv.newUser();
		// The maintenance user from SJctrTestEnv holds all eight roles, so the same wizard opens
		// for it.
		assertTrue(maintenance.getDataController(maintenance.makeWizard(SecurityWizard.class, null, null)) instanceof SJctrWizardWindowDC);
	}

	@Test
	public void wizardSharesOneCacheRunsTheTaskInOrderAndStopsAtAnError() {
		SJctrUserController uc = SJctrTestEnv.newUser();
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(uc.makeWizard(TwoPageWizard.class, null, null));
		// makeWizard registers the wizard window, so looking it up again by class must give back
		// the same controller.
		assertSame(wizard, uc.getDataController(uc.getRelatedDispData(SJctrWizardWindowDC.class)));
		SJctrWizardDataController page1 = wizard.nextPage();
		// endPage runs Page1.checkEndData, which caches KEY before Page2 is built.
		assertTrue(wizard.endPage());
		SJctrWizardDataController page2 = wizard.nextPage();
		assertTrue(page2 instanceof Page2);
		// Both pages see the very same list object, which shows there is one cache per wizard.
		assertSame(page1.getCache("KEY"), page2.getCache("KEY"));
		// Next is refused while the page's check fails
		assertFalse(wizard.endPage());
		wizard.putCache("MISSING", Arrays.asList("x"));
		assertTrue(wizard.endPage());
		// Past the last page nextPage returns null, and the confirm page is made separately.
		assertNull(wizard.nextPage());
		SJctrConfirmDataController confirm = wizard.makeConfirm();
		assertEquals(Arrays.asList("from page 1"), confirm.getConfirmData().get("KEY"));

		// APPLIED is static, so it is cleared here to hold only this run's calls.
		APPLIED.clear();
		SJctrError result = wizard.getTask().run();
		String task = wizard.getTask().getName();
		assertTrue(task, task.endsWith("-Block LDEVs"));
		// The third apply is missing because the error set by the second one stopped the task.
		assertEquals(Arrays.asList("first:" + task, "second:" + task), APPLIED);
		// The result reads as function-module-message from setError(30, 5, 105460), and two steps
		// ran.
		assertEquals("30-5-105460", result.toString());
		assertEquals(2, wizard.getTask().getDoneCount());
	}

	@Test
	public void guidanceIsLookedUpByCategoryAndKeyWithEnglishAsFallback() {
		// A JA utility still returns the English text here, which shows the English fallback.
		SJctrComUtility util = new SJctrComUtility("JA");
		assertEquals("KMS Migration", util.getGuidance("KMS_MIGRATION"));
		// For an unknown key, the two-argument lookup returns the key itself.
		assertEquals("NO_SUCH_KEY", util.getGuidance("COMMON", "NO_SUCH_KEY"));
		// The map is keyed "CATEGORY-KEY", and unknown keys are left out instead of being mapped
		// to themselves.
		Map<String, String> map = new SJctrGuidanceOfLangType("EN").getGuidance(new String[][] {
				{ "COMMON", "ADT_TITLE_FORCE_RESTORE_SERVER" }, { "COMMON", "NO_SUCH_KEY" } });
		assertEquals("Force Restore Keys from Server", map.get("COMMON-ADT_TITLE_FORCE_RESTORE_SERVER"));
		assertFalse(map.containsKey("COMMON-NO_SUCH_KEY"));
	}
}
