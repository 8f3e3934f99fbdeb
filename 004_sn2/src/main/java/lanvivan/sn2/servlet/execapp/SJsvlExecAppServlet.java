package lanvivan.sn2.servlet.execapp;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.sn2com.execapp.SJappDefConst;
import lanvivan.sn2.sn2com.execapp.controller.SJapcAppControl;

/**
 * The client's request to run an application on the SVP for its session: parameters
 * SVP_APP_GLOBALID, SVP_APP_PATH, SVP_APP_ARG, SVP_APP_MULTI and SVP_APP_SYNCEND. The session's
 * AppExecute controller starts the runner, which reports to SJsvlLiveSVPServlet. Answers the
 * ticket ID; 404 without a session or path, 409 when an application runs and multi-start is off.
 */
public class SJsvlExecAppServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** ログ文字列:機能名 */
	private final String LOG_FUNCTION = "SJsvlExecAppServlet";
	/** ログ文字列:クラス名 */
	private final String LOG_TITLE = this.getClass().getSimpleName();

	/** URL of the live servlet in this application */
	private static final String LIVE_SERVLET = "/SJsvlLiveSVPServlet";

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		this.doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";
		request.setCharacterEncoding("UTF-8");

		String globalSessionID = request.getParameter(SJappDefConst.SVP_APP_GLOBALID);
		String appPath = request.getParameter(SJappDefConst.SVP_APP_PATH);
		String appArg = request.getParameter(SJappDefConst.SVP_APP_ARG);
		String multi = request.getParameter(SJappDefConst.SVP_APP_MULTI);
		String syncEnd = request.getParameter(SJappDefConst.SVP_APP_SYNCEND);
		if (multi == null) {
			multi = SJappDefConst.SVP_MULTIEXEC_OFF;
		}
		if (syncEnd == null) {
			syncEnd = SJappDefConst.SVP_SYNCEND_END;
		}

		SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager) SJcSingletonManagerUty.getInstance(SJbaseUserSessionManager.class);
		SJbaseUserSessionInterface userSession = (globalSessionID == null) ? null : sessionManager.getUserSession(globalSessionID);
		if (userSession == null || appPath == null || appPath.equals("")) {
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "no session or no application path.");
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		SJapcAppControl appctl;
		synchronized (userSession) {
			appctl = (SJapcAppControl) userSession.getUserController(SJappDefConst.APPSYSTEM_NAME);
			if (appctl == null) {
				appctl = new SJapcAppControl(globalSessionID);
				((SJbaseUserSession) userSession).setUserController(SJappDefConst.APPSYSTEM_NAME, appctl);
			}
		}
		// the runner runs on this machine: it reports to this server over the loopback address
		String liveUrl = request.getScheme() + "://127.0.0.1:" + request.getLocalPort() + request.getContextPath() + LIVE_SERVLET;
		String ticketId = appctl.execApp(appPath, appArg, multi, syncEnd, liveUrl);
		if (ticketId == null) {
			response.sendError(HttpServletResponse.SC_CONFLICT);
			return;
		}
		PrintWriter out = response.getWriter();
		out.print(ticketId);
	}
}
