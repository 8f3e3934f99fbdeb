/*
 * Sends HTTP requests to the web application test server, started once for the class. It checks
 * the login page, the parameter servlets' JSON, the one-time-key launch through a HIC test server,
 * the flash-state flag, the server status and session deletion. Requests that carry the REMOTE
 * header appear to come from another address and are expected to get 403 from the local-only
 * servlets. Tests that change a file or a system property restore it in a finally block, and the
 * json helper fails unless the status is 200, then reads the body as a flat map of strings.
 */
package lanvivan.sn2.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lanvivan.sn2.base.authentication.plugin.SJbaseHICAuthentication;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.servlet.SJsvlWebAppTestServer.Response;
import stubs.hic.HicServer;

/** Web application (1): login page, launch parameters as JSON, one-time-key and SVP launch, server status. */
public class SJsvlLaunchTest {

	/**
	 * The forwarded-for header makes a request look non-local to the servlets that serve only
	 * local callers.
	 */
	private static final String REMOTE = "X-Forwarded-For: 192.0.2.7";

	@BeforeClass
	public static void start() throws Exception {
		SJsvlWebAppTestServer.start();
	}

	private static Map<String, String> json(Response r) {
		// The reply header is the failure message, so a wrong status shows the whole head.
		assertEquals(r.head, 200, r.status);
		return new Gson().fromJson(r.text(), new TypeToken<Map<String, String>>() { }.getType());
	}

	@Test
	public void loginPageRedirectsToTheLauncherUrl() throws Exception {
		for (String page : new String[] { "/index.do", "/emergency.do" }) {
			String html = SJsvlWebAppTestServer.get(page).text();
			// Both login pages embed the same launcher URL, built from the server port and the DKC
			// ID, and the serial number padded to ten digits.
			assertTrue(html, html.contains("sdlauncher://127.0.0.1:" + SJsvlWebAppTestServer.port() + "/dev/storage/" + SJsvlWebAppTestServer.DKC_ID + "/index.do"));
			assertTrue(html, html.contains("S/N:0000412345"));
		}
		// the port program knows no port (exit 1): the default HTTPS port
		File ports = SJsvlWebAppTestServer.ROOT.resolve("supervisor/portmanager/portno.properties").toFile();
		byte[] known = Files.readAllBytes(ports.toPath());
		// The saved bytes are written back in finally, so later tests see the original port table.
		Files.write(ports.toPath(), new byte[0]);
		try {
			String html = SJsvlWebAppTestServer.get("/index.do").text();
			assertTrue(html, html.contains("sdlauncher://127.0.0.1:443/dev/storage/"));
		} finally {
			Files.write(ports.toPath(), known);
		}
	}

	@Test
	public void parametersComeAsJsonOnPostAndGet() throws Exception {
		for (Response r : new Response[] { SJsvlWebAppTestServer.post("/SJjsnSN2ParamServlet", ""),
				SJsvlWebAppTestServer.get("/SJjsnSN2ParamServlet") }) {
			Map<String, String> p = json(r);
			assertEquals("412345", p.get("SerialNumber"));
			assertEquals(SJsvlWebAppTestServer.DKC_ID, p.get("SN_DKCID"));
			// SN_CbVersion is the product CB version from its ninth character on.
			assertEquals(SJcProductUty.getCbVersion().substring(8), p.get("SN_CbVersion"));
			assertEquals("HIE", p.get("SN_Vender"));
			// vendor HIE without the storage's system option (behind the licence check)
			assertEquals("NOR_BASIC", p.get("SN_View_LoginType"));
		}
	}

	@Test
	public void svpParametersOnlyForLocalCallersWithBothParameters() throws Exception {
		// %20 in Title decodes to a space, and Pass comes back as SN_View_Password.
		Map<String, String> p = json(SJsvlWebAppTestServer.get("/SJjsnSVPParamServlet?Pass=gid1&Title=SVP%20title"));
		assertEquals("SVP", p.get("SN_View_LoginType"));
		assertEquals("gid1", p.get("SN_View_Password"));
		assertEquals("SVP title", p.get("SN_View_BrowserTitle"));
		assertEquals(403, SJsvlWebAppTestServer.get("/SJjsnSVPParamServlet?Pass=gid1&Title=t", REMOTE).status);
		assertEquals(404, SJsvlWebAppTestServer.get("/SJjsnSVPParamServlet?Pass=gid1").status);
		// Both SVP servlets answer 403 to a remote caller even with every parameter given, and 404
		// to a local caller missing one.
		assertEquals(403, SJsvlWebAppTestServer.get("/SJsvlSVPLauncherServlet?UserName=u&Pass=g", REMOTE).status);
		assertEquals(404, SJsvlWebAppTestServer.get("/SJsvlSVPLauncherServlet?Pass=g").status);
		String html = SJsvlWebAppTestServer.get("/SJsvlSVPLauncherServlet?UserName=u&Pass=g").text();
		assertTrue(html, html.contains("SN_View_LoginType=SVP"));
	}

	@Test
	public void oneTimeKeyOpensTheLaunchWithinItsLifetimeAndAnUnknownKeyIsAudited() throws Exception {
		try (HicServer hic = new HicServer(0, 3).start()) {
			// The HIC URL property points the authentication at this server and is cleared in
			// finally, so later tests do not reach it.
			System.setProperty(SJbaseHICAuthentication.HIC_URL_KEY, hic.getUrl());
			Map<String, String> info = new LinkedHashMap<String, String>();
			info.put("USER_ID", "hcsuser");
			info.put("LOCALIZATION_MODE", "2");
			info.put("SUB_MENU_DISABLE", "5");
			long issued = System.currentTimeMillis();
			String key = hic.issue(info);
			// the launch page, then the launcher's parameters look the same key up
			String html = SJsvlWebAppTestServer.get("/LauncherServlet/" + key).text();
			assertTrue(html, html.contains("/dev/storage/" + SJsvlWebAppTestServer.DKC_ID + "/LauncherServlet/" + key));
			Map<String, String> p = json(SJsvlWebAppTestServer.get("/SJjsnLauncherServlet/" + key));
			assertEquals("HIC", p.get("SN_View_LoginType"));
			assertEquals("hcsuser", p.get("SN_View_UserName"));
			// LOCALIZATION_MODE 2 comes back as language JA.
			assertEquals("JA", p.get("SN_Language"));
			// the HIC answer's number is read as a bitmap (bits 0 and 2) and written back as an int
			assertEquals("5", p.get("SN_SubMenu_Disable"));
			// Sleeps until 3.2 s after the key was issued; after that, both the launch page and
			// the parameter servlet answer 404 for the key.
			Thread.sleep(Math.max(0, issued + 3200 - System.currentTimeMillis()));
			assertEquals(404, SJsvlWebAppTestServer.get("/LauncherServlet/" + key).status);
			assertEquals(404, SJsvlWebAppTestServer.get("/SJjsnLauncherServlet/" + key).status);

			File audit = new File(System.getProperty("SN_DataPath"), "logs/others/SN_Audit.log");
			// The audit log may not exist yet, so its earlier content counts as empty, and only
			// the text added by the failed post is searched for the HCSSO entry.
			String before = audit.exists() ? new String(Files.readAllBytes(audit.toPath()), StandardCharsets.UTF_8) : "";
			assertEquals(404, SJsvlWebAppTestServer.post("/LauncherServlet", "no-such-key").status);
			String after = new String(Files.readAllBytes(audit.toPath()), StandardCharsets.UTF_8);
			assertTrue(after, after.length() > before.length() && after.substring(before.length()).contains("HCSSO Authentication"));
		} finally {
			System.clearProperty(SJbaseHICAuthentication.HIC_URL_KEY);
		}
	}

	@Test
	public void flashStateFollowsTheFlagFile() throws Exception {
		File flag = new File(System.getProperty("SN_BasePath"), "mp/pc/disableFlash");
		// Deleting the flag first makes the test start from the enabled state, whatever an earlier
		// run left behind.
		flag.delete();
		assertEquals("enable", SJsvlWebAppTestServer.get("/SJsvlGetServerFlashStateServlet").text());
		Files.write(flag.toPath(), "on\n".getBytes(StandardCharsets.US_ASCII));
		try {
			assertEquals("disable", SJsvlWebAppTestServer.get("/SJsvlGetServerFlashStateServlet").text());
		} finally {
			flag.delete();
		}
	}

	@Test
	public void serverStatusAndPluginTableForLocalCallersOnly() throws Exception {
		String sts = SJsvlWebAppTestServer.get("/SJsvlCheckServerStsServlet").text();
		// Polls up to 100 times, 100 ms apart, while the server still reports STATUS_PRESTART.
		for (int i = 0; i < 100 && sts.equals("STATUS_PRESTART"); i++) {
			Thread.sleep(100);
			sts = SJsvlWebAppTestServer.get("/SJsvlCheckServerStsServlet").text();
		}
		// the data supplier keeps logging in: the storage refuses its licence check (or is not there)
		assertEquals("STATUS_STARTEXEC", sts);
		String xml = SJsvlWebAppTestServer.get("/SJsvlCheckServerStsServlet?Type=xml").text();
		// The xml form lists the DataSupplier plugin as essential and still in phase START.
		assertTrue(xml, xml.contains("<Plugin name=\"DataSupplier\" essential=\"true\" phase=\"START\""));
		assertEquals(403, SJsvlWebAppTestServer.get("/SJsvlCheckServerStsServlet", REMOTE).status);
	}

	@Test
	public void deleteSessionAnswersAlreadyForAnUnknownSession() throws Exception {
		// Deleting a session that does not exist is not an error: it returns the same text as a
		// second logout does.
		assertEquals("Logout_Already", SJsvlWebAppTestServer.get("/SJsvlDelUserSessionServlet?GID=nosuch").text());
		assertEquals(404, SJsvlWebAppTestServer.get("/SJsvlDelUserSessionServlet").status);
		assertEquals(403, SJsvlWebAppTestServer.get("/SJsvlDelUserSessionServlet?GID=x", REMOTE).status);
	}
}
