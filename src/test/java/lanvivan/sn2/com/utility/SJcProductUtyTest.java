/*
 * Checks that the product and environment utilities return the values set up by SJcTestEnv.setUp,
 * which runs once before both tests. Each assertion compares one getter with the expected fixture
 * value.
 */
package lanvivan.sn2.com.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.sn2com.utility.SJsncProductModelUty;
import lanvivan.sn2.sn2com.utility.SJsncVersionCheckUty;

public class SJcProductUtyTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// Runs once for the whole class, and both tests rely on the settings it puts in place.
		SJcTestEnv.setUp();
	}

	@Test
	public void productDataComesFromShippedSettings() {
		assertEquals("0000412345", SJcProductUty.getSerialNumber());
		// The short serial is the full serial without its four leading zeros, so 0000412345
		// becomes 412345.
		assertEquals("412345", SJcProductUty.getShortSerialNumber());
		assertEquals(SJcTestEnv.DKC_ID, SJcProductUty.getDkcId());
		assertEquals("HIE", SJcProductUty.getVenderID());
		assertEquals("AUTO", SJcProductUty.getLanguageList());
		assertEquals("Storage-1", SJcProductUty.getUserSystemName());
		assertEquals("Storage Manager", SJcProductUty.getManagerAppName());
		assertEquals("20261201120000", SJcProductUty.getCbVersion());
		// The versions are keyed by component name, and only the SVP entry is checked here.
		HashMap<String, String> versions = SJcProductUty.getMicroVersionList();
		assertEquals("88-08-01/00", versions.get("SVP"));
		assertEquals("88", SJsncVersionCheckUty.getVersion());
		assertEquals("85", SJcProductUty.getModel());
		assertEquals(5, SJsncProductModelUty.getProductModel());
		assertEquals(new lanvivan.serverux.data.RmiClassLibVersionSx().strCopyright, SJcProductUty.getCopylight());
		// a folder without cb.inf gives null
		assertNull(SJcProductUty.getCbVersion(System.getProperty("SN_DataPath")));
	}

	@Test
	public void envReadsManagementFiles() {
		assertEquals("sn2manage", SJcEnvUty.getManageUserName());
		assertEquals("Manage#0001", SJcEnvUty.getManagePassword());
		assertEquals("127.0.0.1", SJcEnvUty.getGum1v4Address());
		// An absent second GUM address is expected as an empty string, not as null.
		assertEquals("", SJcEnvUty.getGum2v4Address());
		assertEquals("localhost", SJcEnvUty.getGumHostNameList().get(SJcEnvUty.HOSTNAME_GUM1));
	}
}
