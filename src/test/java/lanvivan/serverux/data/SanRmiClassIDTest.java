package lanvivan.serverux.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lanvivan.common.Robj_interface_RJiHAsetQuorumDisk;
import lanvivan.serverux.dataimpl.RJiHASetQuorumDisk;
import lanvivan.serverux.dataimpl.RMCPget1LockID;

/**
 * The class-ID table of all versions resolves the IDs of version 08.12.00 to their data classes.
 */
public class SanRmiClassIDTest {

	@Test
	public void allVersionsTableResolvesClassIds() {
		SanRmiClassID ids = new SanRmiClassID_ALL();
		assertEquals(RMCPget1LockID.class, ids.get(0x08120000));
		assertEquals(RJiHASetQuorumDisk.class, ids.get(0x08120001));
		assertTrue(Robj_interface_RJiHAsetQuorumDisk.class.isAssignableFrom(ids.get(0x08120001)));
		assertEquals(2, ids.size());
	}
}
