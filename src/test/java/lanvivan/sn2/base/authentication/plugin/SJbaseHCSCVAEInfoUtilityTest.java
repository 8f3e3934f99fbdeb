/*
 * Writes a CVAE info file with tab-separated access records and checks that an address is enabled
 * only when its newest access is recent. Old, absent and malformed entries must not enable an
 * address.
 */
package lanvivan.sn2.base.authentication.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;

/** The HCS environment of an address is enabled while its newest access in the CVAE info file is recent. */
public class SJbaseHCSCVAEInfoUtilityTest {

	@Test
	public void enabledOnlyForAnAddressWithARecentAccess() throws Exception {
		SJcTestEnv.setUp();
		// Access times are in epoch seconds.
		long now = System.currentTimeMillis() / 1000;
		// For .1, an access two days old is followed by one from 60 s ago. For .2, the only access
		// is two days old. The malformed line must be skipped without failing, and .3 is not
		// listed at all.
		String text = line("192.0.2.1", now - 2 * 86400) + line("192.0.2.1", now - 60)
				+ line("192.0.2.2", now - 2 * 86400) + "broken\tline\n";
		File info = new File(System.getProperty("SN_BasePath"), "config/Ctrack_CVAEInfo.txt");
		info.getParentFile().mkdirs();
		Files.write(info.toPath(), text.getBytes(StandardCharsets.UTF_8));

		assertTrue(SJbaseHCSCVAEInfoUtility.checkEnabled("192.0.2.1"));
		assertFalse(SJbaseHCSCVAEInfoUtility.checkEnabled("192.0.2.2"));
		assertFalse(SJbaseHCSCVAEInfoUtility.checkEnabled("192.0.2.3"));
	}

	/**
	 * Builds nine tab-separated fields. The address is the fourth field and the access time the
	 * eighth.
	 */
	private static String line(String ip, long lastTime) {
		return String.join("\t", "1", "HCS", "8.0", ip, "1", "0", "-", String.valueOf(lastTime), "-") + "\n";
	}
}
