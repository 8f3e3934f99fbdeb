/*
 * Feeds command-line arrays to SJsnlArgumentManager.parse and checks the SJsnlArgData it returns.
 * The checks cover the base path rebuilt from the URL, the connect host and port, the filtered
 * query list, the login type and one-time pass, and the emergency flag that parse sets as a side
 * effect. That flag is a static field, so it is cleared after each test and by hand inside
 * urlForms. Every bad argument list must fail with one code and one message. The last test writes
 * a cb.inf under the test home and reads the bundle version back.
 */
package lanvivan.snl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.util.SJsnlVersionUtility;
import lanvivan.snl.sn2.data.SJsnlArgData;
import lanvivan.snl.sn2.manager.SJsnlArgumentManager;

/** The CLI's URL forms, query and options, and the bundle version read from cb.inf. */
public class SJsnlArgumentRulesTest {

    @BeforeClass
    public static void words() {
        SJsnlWordManager.setLang("en");
    }

    @After
    public void reset() {
        // emergencyMode is static and set by parse, so a leftover true would leak into the next
        // test.
        SJsnlEnvironmentManager.emergencyMode = false;
    }

    private static SJsnlArgData parse(String... args) throws SJsnlException {
        return SJsnlArgumentManager.parse(args);
    }

    @Test
    public void urlForms() throws SJsnlException {
        SJsnlArgData a = parse("sdlauncher://storage.example:8443/dev/storage/012345678901/emergency.do?SN_View_UserName=u&bad=&a=b=c");
        assertEquals("https://storage.example:8443/dev/storage/012345678901/", a.getSnPath());
        assertEquals("storage.example", a.getConnectIP());
        assertEquals("8443", a.getPort());
        assertEquals(Arrays.asList("SN_View_UserName=u"), a.getQueryParameterList());
        assertTrue(SJsnlEnvironmentManager.emergencyMode);
        // Cleared by hand so the assertFalse below checks the next URL on its own.
        reset();

        // With no port in the URL the port is null, and the page name after the last slash is cut
        // from the base path.
        a = parse("https://192.0.2.10/lanvivan/index.do");
        assertEquals("https://192.0.2.10/lanvivan/", a.getSnPath());
        assertNull(a.getPort());
        assertFalse(SJsnlEnvironmentManager.emergencyMode);

        // An http scheme is kept. The brackets stay in the base path but are stripped from the
        // connect IP.
        a = parse("http://[::1]:8443/lanvivan/");
        assertEquals("http://[::1]:8443/lanvivan/", a.getSnPath());
        assertEquals("::1", a.getConnectIP());

        // A LauncherServlet path ends the base path just before that segment, takes the segment
        // after it as the one-time pass and sets login type HIC.
        a = parse("sdlauncher://storage.example:1/dev/storage/012345678901/LauncherServlet/abc");
        assertEquals("HIC", a.getLoginType());
        assertEquals("abc", a.getOneTimePass());
        assertEquals("https://storage.example:1/dev/storage/012345678901/", a.getSnPath());

        // A URL with a host and port but no path gives no base path at all, yet the host and port
        // are still split out.
        a = parse("https://storage.example:1");
        assertNull(a.getSnPath());
        assertEquals("storage.example", a.getConnectIP());
        assertEquals("1", a.getPort());
    }

    @Test
    public void options() throws SJsnlException {
        // -svp sets login type SVP, and -T adds a Title parameter with its space encoded as '+'.
        // The unknown option raises no error and adds nothing to the query list.
        SJsnlArgData a = parse("https://storage.example/lanvivan/?Pass=x", "-svp", "-TA B", "-unknown");
        assertEquals("SVP", a.getLoginType());
        assertEquals(Arrays.asList("Pass=x", "Title=A+B"), a.getQueryParameterList());
    }

    @Test
    public void invalidArgumentsGiveTheArgumentError() {
        // The cases are: no arguments, an unrecognised path, an out-of-range port, a string with
        // no scheme, a device path with a three-digit id instead of the twelve-digit form used
        // above, and one option given four times.
        String[][] bad = { {}, { "https://storage.example/other/index.do" }, { "https://storage.example:99999/" },
                { "nourl" }, { "https://storage.example/dev/storage/123/index.do" },
                { "https://storage.example/", "-svp", "-svp", "-svp", "-svp" } };
        for (String[] args : bad) {
            try {
                parse(args);
                fail(Arrays.toString(args));
            } catch (SJsnlException e) {
                assertEquals(Arrays.toString(args), "( 22151-005007 )", e.getCode());
                assertEquals("The specified URL or argument is not valid.", e.getMessage());
            }
        }
    }

    @Test
    public void bundleVersionIsCbInfAfterItsFirstEightCharacters() throws Exception {
        // getCbVersion reads captivebundle/cb.inf under the folder it is given. It returns the
        // text after the first eight characters, without the newline. When the file is missing it
        // returns fourteen zeros.
        File dir = new File(SJsnlTestServer.home(), "version");
        new File(dir, "captivebundle").mkdirs();
        Files.write(new File(dir, "captivebundle/cb.inf").toPath(), "CBVER01-20261201120000\n".getBytes());
        assertEquals("20261201120000", SJsnlVersionUtility.getCbVersion(dir.getPath()));
        assertEquals("00000000000000", SJsnlVersionUtility.getCbVersion(new File(dir, "none").getPath()));
    }
}
