/*
 * Checks, with JUnit 4, which strings the IP, host and port validators accept. It also checks how
 * SJsnlURLUtility.parseURLHost splits host[:port] into a two-element array, and how SJsnlIPUtility
 * brackets IPv6 literals and spots loopback names. The word language is set to English once before
 * any test, and the tests share nothing else.
 */
package lanvivan.snl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.util.SJsnlIPUtility;
import lanvivan.snl.com.util.SJsnlURLUtility;
import lanvivan.snl.ctl.validator.SJsnlHostValidator;
import lanvivan.snl.ctl.validator.SJsnlIPValidator;
import lanvivan.snl.ctl.validator.SJsnlPortValidator;
import lanvivan.snl.ctl.validator.SJsnlValidator;

/** The address screen's validators and the host[:port] rules the URL parser and history rest on. */
public class SJsnlAddressRulesTest {

    @BeforeClass
    public static void words() {
        SJsnlWordManager.setLang("en");
    }

    /**
     * Each value is asserted against the one expected verdict. The value itself is the assertion
     * message, so a failure names the input that broke.
     */
    private static void check(SJsnlValidator<String> v, boolean expected, String... values) {
        for (String s : values) {
            assertEquals(s, expected, v.isValid(s));
        }
    }

    @Test
    public void validators() {
        check(new SJsnlIPValidator(), true, "127.0.0.1", "0.0.0.0", "255.255.255.255", "::1", "fe80::1",
                "2001:db8::8:800:200c:417a", "::ffff:192.0.2.1");
        // Leading zeros in an octet, a bracketed IPv6 literal and the empty string are all
        // rejected, so addresses must be entered bare.
        check(new SJsnlIPValidator(), false, "256.1.1.1", "1.2.3", "1.2.3.4.5", "01.2.3.4", "1:2", "::1::", "[::1]",
                "", "storage");
        check(new SJsnlHostValidator(), true, "localhost", "storage-1.example.com", "a");
        // A dotted-quad IPv4 string is not a host name here, and a 64-character label is rejected,
        // while a single letter passes.
        check(new SJsnlHostValidator(), false, "-a.example", "a_b", "a..b", "1.2.3.4", "", "x".repeat(64) + ".example");
        check(new SJsnlPortValidator(), true, "1", "443", "65535");
        // Zero, values over 65535, signs, letters, six digits and the empty string are all
        // rejected.
        check(new SJsnlPortValidator(), false, "0", "65536", "8a", "", "123456", "-1");
    }

    @Test
    public void hostAndPortOfURLs() throws SJsnlException {
        // Brackets are stripped from an IPv6 host. An unbracketed IPv6 literal is taken whole with
        // an empty port, and is not split at its colons.
        assertArrayEquals(new String[] { "::1", "8443" }, SJsnlURLUtility.parseURLHost("[::1]:8443"));
        assertArrayEquals(new String[] { "::1", "" }, SJsnlURLUtility.parseURLHost("::1"));
        // A trailing colon gives an empty port, but no colon at all gives a null port, so callers
        // must tell the two apart.
        assertArrayEquals(new String[] { "127.0.0.1", "" }, SJsnlURLUtility.parseURLHost("127.0.0.1:"));
        assertArrayEquals(new String[] { "storage.example", null }, SJsnlURLUtility.parseURLHost("storage.example"));
        // An out-of-range port, a host with an underscore and a non-numeric port after brackets
        // must each throw with the argument error code.
        for (String bad : new String[] { "127.0.0.1:70000", "host_1", "[::1]:x" }) {
            try {
                SJsnlURLUtility.parseURLHost(bad);
                fail(bad);
            } catch (SJsnlException e) {
                assertEquals("( 22151-005007 )", e.getCode());
            }
        }
        // stringToIP goes the other way from parseURLHost: it adds brackets to IPv6 and leaves
        // IPv4 as it is.
        assertEquals("[::1]", SJsnlIPUtility.stringToIP("::1"));
        assertEquals("127.0.0.1", SJsnlIPUtility.stringToIP("127.0.0.1"));
    }

    @Test
    public void loopbackAddresses() {
        // localhost counts as loopback by name, and the bracketed IPv6 form is accepted as well.
        for (String s : new String[] { "127.0.0.1", "::1", "[::1]", "localhost" }) {
            assertTrue(s, SJsnlIPUtility.isLoopbackAddress(s));
        }
        assertFalse(SJsnlIPUtility.isLoopbackAddress("192.0.2.1"));
        // A string that is not an address yields false and does not throw.
        assertFalse(SJsnlIPUtility.isLoopbackAddress("not a host"));
    }
}
