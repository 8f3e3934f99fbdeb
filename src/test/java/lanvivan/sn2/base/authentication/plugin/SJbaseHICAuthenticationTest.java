package lanvivan.sn2.base.authentication.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcTestEnv;
import stubs.hic.HicServer;

/** One-time-key login information from the HIC stand-in. */
public class SJbaseHICAuthenticationTest {

	@Test
	public void aKeyGivesItsUserInformationOnceAndAnUnknownKeyFails() throws Exception {
		SJcTestEnv.setUp();
		try (HicServer hic = new HicServer(0).start()) {
			System.setProperty(SJbaseHICAuthentication.HIC_URL_KEY, hic.getUrl());
			Map<String, String> info = new LinkedHashMap<String, String>();
			info.put("USER_ID", "hcsuser");
			info.put("LOCALIZATION_MODE", "2");
			info.put("SUB_MENU_DISABLE", "5");
			String key = hic.issue(info);

			HashMap<String, Object> user = SJbaseHICAuthentication.getUserInfo(key);
			assertEquals("hcsuser", user.get("USER_ID"));
			assertEquals("2", user.get("LOCALIZATION_MODE"));
			BitSet expected = new BitSet();
			expected.set(0);
			expected.set(2);
			assertEquals(expected, user.get("SUB_MENU_DISABLE"));

			for (String used : new String[] { key, "no-such-key" }) {
				try {
					SJbaseHICAuthentication.getUserInfo(used);
					fail(used);
				} catch (SJcException e) {
					// refused
				}
			}
		} finally {
			System.clearProperty(SJbaseHICAuthentication.HIC_URL_KEY);
		}
	}
}
