/*
 * Logs in as users known to the storage RMI test server through the web application test server.
 * It then uses the returned session IDs and one-time keys to reach reports, verify reports, online
 * help and tool downloads. Both servers are started once for the class; data is the storage's SN2
 * data folder, where the write helper puts files and where one-time keys are kept as files.
 * Refusals come back as a page with a fixed text, so tests compare the trimmed body with
 * AUTH_FAILED rather than a status.
 */
package lanvivan.sn2.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.servlet.SJsvlWebAppTestServer.Response;
import stubs.rmi.StorageRmiTestServer;

/**
 * Web application (2): user sessions, one-time keys, report and verify-report access, online help,
 * tool download; the users are those of the storage RMI stand-in.
 */
public class SJsvlSessionReportTest {

	private static final String LANG = "Accept-Language: en-US";
	private static final String AGENT = "User-Agent: test";
	private static final String AUTH_FAILED = "Failed in the certification of the user.";
	private static Path data;

	@BeforeClass
	public static void start() throws Exception {
		SJsvlWebAppTestServer.start();
		StorageRmiTestServer.start(SJsvlWebAppTestServer.ROOT);
		data = SJsvlWebAppTestServer.ROOT.resolve("wk/" + SJsvlWebAppTestServer.DKC_ID + "/dkc200/san/SN2/SN2Files/data");
	}

	private static String login(String user, String password) throws Exception {
		Response r = SJsvlWebAppTestServer.post("/SJsvlUserLoginServlet", "SN_View_UserName=" + user
				+ "&SN_View_Password=" + URLEncoder.encode(password, "UTF-8") + "&SN_View_LoginType=NOR");
		// A failed login returns null, so callers can assert null for wrong credentials; the body
		// of a successful login is the global session ID used by the other requests.
		return r.status == 200 ? r.text() : null;
	}

	private static String oneTimeKey(String gid) throws Exception {
		Response r = SJsvlWebAppTestServer.get("/SJsvlGenerateLaunchOnetimeKeyServlet?GlobalSessionID=" + gid);
		assertEquals(200, r.status);
		return r.text();
	}

	private static Path write(String path, String text, Charset cs) throws Exception {
		Path p = data.resolve(path);
		Files.createDirectories(p.getParent());
		Files.write(p, text.getBytes(cs));
		return p;
	}

	@Test
	public void loginGivesASessionThatLogsOutOnce() throws Exception {
		String gid = login("maintenance", "maint-pass");
		assertNotNull(gid);
		assertEquals(null, login("monitor", "wrong"));
		// A login without a password is a missing parameter: it gets 404, not a refusal.
		assertEquals(404, SJsvlWebAppTestServer.post("/SJsvlUserLoginServlet", "SN_View_UserName=maintenance").status);
		assertEquals(404, SJsvlWebAppTestServer.get("/SJsvlGenerateLaunchOnetimeKeyServlet?GlobalSessionID=").status);
		assertEquals("Logout_Success", SJsvlWebAppTestServer.get("/SJsvlDelUserSessionServlet?GID=" + gid).text());
		// A second logout with the same ID gets Logout_Already, so a session ends only once.
		assertEquals("Logout_Already", SJsvlWebAppTestServer.get("/SJsvlDelUserSessionServlet?GID=" + gid).text());
	}

	@Test
	public void reportOpensOnceWithAKeyThenByCookieAndNeverOutsideTheReportFolder() throws Exception {
		// The page is stored in MS932, not UTF-8, and must still come back equal to the original
		// text.
		write("Report/r1/index.html", "<p>レポート</p>", Charset.forName("MS932"));
		String gid = login("maintenance", "maint-pass");
		String key = oneTimeKey(gid);
		// Issuing a key creates a file named after the key under tmp/base/auth/launch.
		assertTrue(Files.exists(data.resolve("tmp/base/auth/launch/" + key)));

		Response r = SJsvlWebAppTestServer.get("/Report/r1/index.html?onetimeKey=" + key, LANG, AGENT);
		assertEquals("<p>レポート</p>", r.text().trim());
		// Gathers the name=value part of each Set-Cookie header into one Cookie header, used for
		// the third request.
		StringBuilder cookies = new StringBuilder("Cookie: ");
		for (String h : r.head.split("\r\n")) {
			if (h.startsWith("Set-Cookie: ")) {
				cookies.append(h.substring("Set-Cookie: ".length()).split(";")[0]).append("; ");
			}
		}
		// Reusing the key is refused, since a key opens the report only once; after that, the
		// cookies from the first response are what open the same page.
		assertEquals(AUTH_FAILED, SJsvlWebAppTestServer.get("/Report/r1/index.html?onetimeKey=" + key, LANG, AGENT).text().trim());
		assertEquals("<p>レポート</p>",
				SJsvlWebAppTestServer.get("/Report/r1/index.html", LANG, AGENT, cookies.toString()).text().trim());

		// an empty key matches no key file (it would match every one by prefix)
		oneTimeKey(gid);
		assertEquals(AUTH_FAILED, SJsvlWebAppTestServer.get("/Report/r1/index.html?onetimeKey=", LANG, AGENT).text().trim());
		// without Accept-Language and User-Agent
		assertEquals("<p>レポート</p>", SJsvlWebAppTestServer.get("/Report/r1/index.html?GlobalSessionID=" + gid).text().trim());
		// a link out of the report folder
		write("secret.txt", "secret", StandardCharsets.US_ASCII);
		Path link = data.resolve("Report/out");
		Files.deleteIfExists(link);
		// Report/out is a symbolic link to the data folder, so secret.txt is reachable through the
		// report path but lies outside the report folder; the servlet answers with a read error,
		// not the file's content.
		Files.createSymbolicLink(link, data);
		assertEquals("An error occurred while reading a file.",
				SJsvlWebAppTestServer.get("/Report/out/secret.txt?GlobalSessionID=" + gid, LANG, AGENT).text().trim());
	}

	@Test
	public void verifyReportServesItsFolderAndRefusesAnEmptyKey() throws Exception {
		write("VerifyReport/v.txt", "verified", StandardCharsets.US_ASCII);
		String gid = login("maintenance", "maint-pass");
		String key = oneTimeKey(gid);
		// An empty key is refused even though a key file exists, the real key opens the file, and
		// an unknown session ID is refused.
		assertEquals(AUTH_FAILED, SJsvlWebAppTestServer.get("/VerifyReport/v.txt?onetimeKey=", LANG, AGENT).text().trim());
		assertEquals("verified", SJsvlWebAppTestServer.get("/VerifyReport/v.txt?onetimeKey=" + key, LANG, AGENT).text().trim());
		assertEquals(AUTH_FAILED, SJsvlWebAppTestServer.get("/VerifyReport/v.txt?GlobalSessionID=nosuch", LANG, AGENT).text().trim());
	}

	@Test
	public void helpPageComesOutOfTheZip() throws Exception {
		Response r = SJsvlWebAppTestServer.get("/htdocs/san/help/std/hi/en/sn2/index.htm");
		assertEquals(200, r.status);
		assertTrue(r.text(), r.text().contains("Storage Manager Help"));
		// The help index is found and carries the help title; a page name that is not present gets
		// 404.
		assertEquals(404, SJsvlWebAppTestServer.get("/htdocs/san/help/std/hi/en/sn2/nosuch.htm").status);
	}

	/** the form encoding of the tool download login page */
	private static String encode(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			// Each character's code is doubled and written as at least two lowercase hex digits:
			// 'm' (0x6D) becomes 0xDA, written "da".
			sb.append(String.format("%02x", c << 1));
		}
		return sb.toString();
	}

	@Test
	public void toolDownloadLogsInWithTheStorageUserAndServesBothTools() throws Exception {
		String page = SJsvlWebAppTestServer.get("/SJsvlToolDownloadLoginServlet").text();
		assertTrue(page, page.contains("action=\"SJsvlMoveToolDownloadServlet\""));
		String tools = SJsvlWebAppTestServer.post("/SJsvlMoveToolDownloadServlet",
				"dlusername=" + encode("maintenance") + "&dlpassword=" + encode("maint-pass")).text();
		assertTrue(tools, tools.contains("SJsvlToolWinDownloadServlet"));
		// A wrong password gets the refusal text, and so does a GET with no user name or password.
		assertEquals(AUTH_FAILED, SJsvlWebAppTestServer.post("/SJsvlMoveToolDownloadServlet",
				"dlusername=" + encode("maintenance") + "&dlpassword=" + encode("wrong")).text().trim());
		assertEquals("no user name or password", AUTH_FAILED, SJsvlWebAppTestServer.get("/SJsvlMoveToolDownloadServlet").text().trim());
		String gid = login("maintenance", "maint-pass");
		// The in-band page, opened with a session ID rather than the form login, also links the
		// Linux tool.
		assertTrue(SJsvlWebAppTestServer.get("/SJsvlMoveInbandToolDownloadServlet?GlobalSessionID=" + gid).text()
				.contains("SJsvlToolLinuxDownloadServlet"));
		// Each tool servlet, requested here without a session or key, sends its file as an
		// attachment whose bytes equal the file under ToolDownload.
		for (String[] tool : new String[][] { { "Win", "WCLauncher_win.zip" }, { "Linux", "WCLauncher_unix.tgz" } }) {
			Response r = SJsvlWebAppTestServer.get("/SJsvlTool" + tool[0] + "DownloadServlet");
			assertEquals("attachment;filename=\"" + tool[1] + "\"", r.header("Content-Disposition"));
			assertArrayEquals(Files.readAllBytes(data.resolve("ToolDownload/" + tool[1])), r.body);
		}
	}
}
