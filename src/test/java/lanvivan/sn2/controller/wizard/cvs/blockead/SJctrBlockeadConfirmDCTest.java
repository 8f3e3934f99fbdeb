package lanvivan.sn2.controller.wizard.cvs.blockead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.controller.com.SJctrErrorDataController;
import lanvivan.sn2.controller.com.SJctrTestEnv;
import lanvivan.sn2.controller.com.SJctrUserController;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.topwindow.information.hardwares.SJctrInformationHardwaresDC;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.cvs.com.SJctrCVSMacro;
import lanvivan.sn2.controller.wizard.cvs.com.SJctrLDEVDetail;
import lanvivan.sn2.model.data.volume.SJmoLdevIndex;
import stubs.ctrl.SJctrBehindCheckData;

/**
 * The block-LDEV confirm page's checks, in the code's order, on the storage's LDEV, status,
 * resource-group and pool lists put into the wizard's cache as the model layer would
 * (stubs/ctrl/behind-block.properties, as the example's behind= try puts them).
 * LDEVs: 1 normal (pool 5, name, dedup data), 2 pool volume, 3 external MF, 4 without status,
 * 5 blocked, 6 in a resource group not given to the user, 7 in a system resource group, 9 normal
 * while quick-formatting.
 */
public class SJctrBlockeadConfirmDCTest implements SJctrCVSMacro {
	private static SJctrUserController uc;
	private static Properties data;

	@BeforeClass
	public static void setUp() throws Exception {
		SJctrTestEnv.setUp();
		uc = SJctrTestEnv.newUser();
		data = SJctrBehindCheckData.read(new File(System.getProperty("basedir", "."), "stubs/ctrl/behind-block.properties").getPath());
	}

	private static <T extends SJmoLdevIndex> T ldev(T t, int no) {
		t.setLdevIndex((short) 0, (short) 0, (short) no);
		return t;
	}

	/** The confirm page in a wizard window opened from a screen, with the storage's lists cached */
	private static SJctrBlockeadConfirmDC page(int... selected) {
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(uc.createRelatedDispData(SJctrWizardWindowDC.class, null));
		wizard.setParent(uc.getDataController(uc.createRelatedDispData(SJctrInformationHardwaresDC.class)), null);
		for (Map.Entry<Object, List<?>> e : SJctrBehindCheckData.cache(data).entrySet()) {
			wizard.putCache(e.getKey(), e.getValue());
		}
		List<SJmoLdevIndex> chosen = new ArrayList<SJmoLdevIndex>();
		for (int no : selected) {
			chosen.add(ldev(new SJmoLdevIndex(), no));
		}
		wizard.putCache("KEY_SELECT_LDEV_INDEX", chosen);
		return (SJctrBlockeadConfirmDC) uc.getDataController(uc.createRelatedDispData(SJctrBlockeadConfirmDC.class, wizard));
	}

	private static String refused(int... selected) {
		SJctrBlockeadConfirmDC dc = page(selected);
		try {
			dc.checkPreStartData();
			fail();
			return null;
		} catch (SJcException e) {
			String error = e.getMsg().getFunctionID() + "-" + e.getMsg().getModuleID() + "-" + e.getMsg().getMsgID();
			if (e.getErrDisp() != null) {
				SJctrErrorDataController errDC = (SJctrErrorDataController) uc.getDataController((SJctrRelatedDispDataObject) e.getErrDisp());
				error += " " + errDC.getErrorRows().size();
			}
			return error;
		}
	}

	@Test
	public void choicesBreakingARuleAreRefusedWithTheFirstFailingRulesError() {
		assertEquals("30-22-105133", refused());
		assertEquals("30-22-105134 1", refused(1, 8));
		assertEquals("30-22-105250 1", refused(1, 6));
		assertEquals("30-22-105251 1", refused(7));
		assertEquals("30-22-105136 1", refused(2, 5));
		// an LDEV without a status entry is not checked with the status of the LDEV before it
		assertEquals("30-22-105436 1", refused(1, 4));
		assertEquals("30-22-105436 1", refused(5));
		assertEquals("30-22-105145 1", refused(3));
	}

	@Test
	public void validChoiceBuildsOneConfirmDataWithTheWarnings() {
		SJctrBlockeadConfirmDC dc = page(9, 1);
		assertTrue(dc.checkPreStartData());
		// a second check starts from an empty list
		assertTrue(dc.checkPreStartData());
		List<?> confirm = dc.getConfirmData().get(SJctrBlockeadConfirmData.class.getName());
		assertEquals(1, confirm.size());
		List<?> ldevs = ((SJctrBlockeadConfirmData) confirm.get(0)).getLdevDetailList();
		assertEquals(2, ldevs.size());
		SJctrLDEVDetail first = (SJctrLDEVDetail) ldevs.get(0);
		assertEquals("00:00:01 data01 pool5", first + " " + first.getStrLdevName() + " " + first.getStrPoolName());
		dc.showWarningDedupDataMsg();
		dc.chkForciblyMsg();
		List<?> child = (List<?>) dc.getDataObjectModel("COM_CHILD").getDataObject(null);
		assertEquals("3022-205091", ((SJctrRelatedDispDataObject) child.get(0)).getMessage().toString());
		SJctrErrorDataController forcibly = (SJctrErrorDataController) uc.getDataController(dc.getUpdateDisps().get(0));
		assertEquals(1, forcibly.getErrorRows().size());
		assertEquals("3022-205211", forcibly.getUpdateDisps().get(0).getMessage().toString());
	}
}
