/*
 * Runs the quorum-disk apply controllers in two ways: an add controller and an edit controller are
 * queued on a wizard window's task and run, and an edit controller is given built replies
 * directly. The first test runs the task twice, the second time after removing the add controller,
 * and expects the same message both times. The second test builds a key-value response with a root
 * ErrorInfo and a QuorumDisks list, then passes a plain string, and checks the root error and
 * per-disk errors derived from each.
 */
package lanvivan.sn2.controller.wizard.replication.remote.editquorumdisks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hitachi.lanvivan.data.SanList;
import com.hitachi.lanvivan.data.SanObject;
import com.hitachi.lanvivan.rmi.SanResponse;

import lanvivan.sn2.controller.com.SJctrTestEnv;
import lanvivan.sn2.controller.com.SJctrUserController;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.replication.remote.addquorumdisks.SJctrAddQuorumDisksAC;
import lanvivan.sn2.controller.wizard.replication.remote.addquorumdisks.SJctrAddQuorumDisksConfirmData;
import lanvivan.sn2.model.data.replication.remote.SJmoQuorumDiskInfo;

/**
 * Adding and editing quorum disks: both applies run through a task and stop at the storage link;
 * the edit's key-value reply is turned into the root error and per-disk errors.
 */
public class SJctrEditQuorumDisksACTest {

	@BeforeClass
	public static void setUp() throws Exception {
		SJctrTestEnv.setUp();
	}

	/**
	 * Builds a disk entry from an ID and an option; every entry gets the same serial number, so
	 * entries differ only by ID and option.
	 */
	private static SJmoQuorumDiskInfo disk(int id, int option) {
		SJmoQuorumDiskInfo disk = new SJmoQuorumDiskInfo();
		disk.setIQuorumDiskID(id);
		disk.setIQuorumOption(option);
		disk.setStrSN("412346");
		return disk;
	}

	@Test(timeout = 60000)
	public void addAndEditStopAtTheStorageLink() {
		SJctrUserController uc = SJctrTestEnv.newUser();
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(uc.createRelatedDispData(SJctrWizardWindowDC.class, null));
		SJctrAddQuorumDisksConfirmData add = new SJctrAddQuorumDisksConfirmData();
		add.getQuorumInfo().addAll(Arrays.asList(disk(0, 0), disk(1, 1)));
		SJctrAddQuorumDisksAC addAc = new SJctrAddQuorumDisksAC();
		addAc.setApplyData(add);
		// The two disks of the add request are expected to make a single set-list entry, not one
		// per disk.
		assertEquals(1, addAc.getSetList().size());
		SJctrEditQuorumDisksConfirmData edit = new SJctrEditQuorumDisksConfirmData();
		edit.getQuorumInfo().add(disk(0, 1));
		SJctrEditQuorumDisksAC editAc = new SJctrEditQuorumDisksAC();
		editAc.setApplyData(edit);
		wizard.addConfirmData(addAc, null);
		wizard.addConfirmData(editAc, null);
		// The first run reports 201-23-107003 with one controller counted as done.
		assertEquals("201-23-107003", wizard.getTask().run().toString());
		assertEquals(1, wizard.getTask().getDoneCount());
		// Removing index 0 drops the add controller, so the second run holds only the edit
		// controller, which reports the same code.
		wizard.getTask().getApplyControllers().remove(0);
		assertEquals("201-23-107003", wizard.getTask().run().toString());
	}

	@Test
	public void editReplyGivesTheRootErrorAndThePerDiskErrors() throws Exception {
		SanResponse response = new SanResponse();
		SanObject root = response.newObj("ErrorInfo");
		root.putInt("ErrorCode", 2);
		root.putIntArray("MessageId", new int[] { 21022, 105100 });
		SanList disks = response.newList("QuorumDisks");
		// A nonzero code gives ErrorCode 1 and the pair {21022, code}, a zero code gives all
		// zeros; with codes 0, 105200, 0, 105201 only the entries at indexes 1 and 3 are errors.
		for (int code : new int[] { 0, 105200, 0, 105201 }) {
			SanObject info = disks.addObj().newObj("ErrorInfo");
			info.putInt("ErrorCode", code == 0 ? 0 : 1);
			info.putIntArray("MessageId", new int[] { code == 0 ? 0 : 21022, code });
		}
		SJctrEditQuorumDisksAC ac = new SJctrEditQuorumDisksAC();
		ac.setApplyResult(response);
		// The root pair 21022/105100 renders as 210-22-105100; the per-disk errors carry their
		// list index after the @ (1 and 3), and the zero-coded entries are left out.
		assertEquals("210-22-105100", ac.getError().toString());
		assertEquals("[210-22-105200@1, 210-22-105201@3]", ac.getApplyResultData().toString());
		assertTrue(ac.hasApplyResult());

		// A String reply gives 210-22-107001 and leaves no per-disk errors, even though the
		// previous reply had set two.
		ac.setApplyResult("not a key-value reply");
		assertEquals("210-22-107001", ac.getError().toString());
		assertEquals(0, ac.getApplyResultData().size());
	}
}
