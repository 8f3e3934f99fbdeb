/*
 * Drives the embedded web application over real HTTP through one session's full run cycle. Logging
 * in returns a global session id. A POST of the run parameters with that id returns a ticket, and
 * the runner's reports for that ticket reach SJsvlLiveSVPServlet. Deleting the session turns the
 * next LIVE into LOGOUT. What the runner reported is read from the run log that the application
 * writes.
 */
package lanvivan.sn2.servlet.execapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.servlet.SJsvlWebAppTestServer;
import lanvivan.sn2.servlet.SJsvlWebAppTestServer.Response;
import stubs.rmi.StorageRmiTestServer;

/**
 * A logged-in session runs an application through the client's entry SJsvlUserLoginServlet; the runner's reports reach
 * SJsvlLiveSVPServlet until the session logs out.
 */
public class SJsvlExecAppTest {

	private static Path log;

	@BeforeClass
	public static void start() throws Exception {
		// The web server starts first because it copies the shipped layout into ROOT, and the RMI
		// server is then given that same root.
		SJsvlWebAppTestServer.start();
		StorageRmiTestServer.start(SJsvlWebAppTestServer.ROOT);
		log = SJsvlWebAppTestServer.ROOT.resolve("wk/" + SJsvlWebAppTestServer.DKC_ID
				+ "/dkc200/san/SN2/SN2Files/logs/others/SN_AppExecute.log");
	}

	private static void awaitLog(String line) throws Exception {
		// Polls every 100 ms for at most 100 rounds, about ten seconds, and stops early once the
		// file exists and holds the line; if the log never appears, the final read throws instead
		// of asserting.
		for (int i = 0; i < 100 && !(Files.exists(log) && new String(Files.readAllBytes(log)).contains(line)); i++) {
			Thread.sleep(100);
		}
		assertTrue(line, new String(Files.readAllBytes(log)).contains(line));
	}

	@Test
	public void runsForTheSessionUntilLogout() throws Exception {
		Response login = SJsvlWebAppTestServer.post("/SJsvlUserLoginServlet",
				"SN_View_UserName=maintenance&SN_View_Password=maint-pass");
		assertEquals(200, login.status);
		String gid = login.text();
		String run = "SVP_APP_PATH=sleep&SVP_APP_ARG=30&SVP_APP_MULTI=0&SVP_APP_SYNCEND=1&SVP_APP_GLOBALID=";
		// An id that names no logged-in session is answered 404 before anything is run.
		assertEquals(404, SJsvlWebAppTestServer.post("/SJsvlUserLoginServlet", run + "unknown").status);

		Response started = SJsvlWebAppTestServer.post("/SJsvlUserLoginServlet", run + gid);
		assertEquals(200, started.status);
		String ticket = started.text();
		// The first run is still sleeping, so with SVP_APP_MULTI=0 a second start for the same
		// session is refused with 409.
		assertEquals("multi-start off", 409, SJsvlWebAppTestServer.post("/SJsvlUserLoginServlet", run + gid).status);
		awaitLog(ticket + " START -> START");

		String live = "/SJsvlLiveSVPServlet?SVP_APP_GLOBALID=" + gid + "&SVP_APP_TICKETID=" + ticket;
		assertEquals("LIVE", SJsvlWebAppTestServer.get(live + "&SVP_APP_STS=LIVE").text());
		assertEquals("missing status", "EXCEPTION", SJsvlWebAppTestServer.get(live).text());

		// logout: the runner's next LIVE is answered LOGOUT and the application is stopped
		assertEquals(200, SJsvlWebAppTestServer.get("/SJsvlDelUserSessionServlet?GID=" + gid).status);
		// The servlet answers LOGOUT from the session's absence, and the log then shows the runner
		// ending on that answer.
		assertEquals("LOGOUT", SJsvlWebAppTestServer.get(live + "&SVP_APP_STS=LIVE").text());
		awaitLog(ticket + " LIVE -> LOGOUT");
		awaitLog(ticket + " END -> LOGOUT");
	}
}
