/*
 * Serves two request kinds through doPost, and GET is handled the same way. A plain login reads
 * the credentials and defaults the login type. It then asks the SJbaseUserSessionManager singleton
 * to log in and writes the returned session ID as the whole body. A launch request instead finds
 * the session by its global ID and gets or creates one SJapcAppControl stored on that session. It
 * then writes the ticket ID returned by the controller's execApp. No per-request state is kept in
 * fields.
 */
package lanvivan.sn2.servlet.login;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.sn2com.execapp.SJappDefConst;
import lanvivan.sn2.sn2com.execapp.controller.SJapcAppControl;

/***********************************************************************
 * ユーザログイン サーブレット
 * クライアントがランチャーから受け取ったユーザ名・パスワード・ログイン種別でログインし、
 * GlobalSessionIDをレスポンスする。認証に失敗した場合は404を返す。
 * SVP_APP_PATHを伴う要求は、そのセッションでアプリケーションを起動する(チケットIDを返す。
 * セッション・パスが無い場合は404、多重起動不可で起動中の場合は409)。
 ***********************************************************************/
public class SJsvlUserLoginServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final String LOG_FUNCTION		= "Login";
	private final String LOG_TITLE			= this.getClass().getSimpleName();

	private final String ENCODE_UTF8		= "UTF-8";

	private final String KEY_USERNAME		= "SN_View_UserName";		//リクエスト用キー(ユーザ名)
	private final String KEY_PASSWORD		= "SN_View_Password";		//リクエスト用キー(パスワード)
	private final String KEY_LOGINTYPE		= "SN_View_LoginType";		//リクエスト用キー(ログイン種別)
	private final String LOGINTYPE_NOR		= "NOR";					//ログイン種別(通常)

	private final String LIVE_SERVLET		= "/SJsvlLiveSVPServlet";	//アプリ生存通知先

	private SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		// Must come before the first getParameter call, or the container keeps its default
		// decoding for the form parameters.
		request.setCharacterEncoding(ENCODE_UTF8);
		// Launch requests go to execApp before any credential check, and they depend on an
		// existing session found by global ID.
		if (request.getParameter(SJappDefConst.SVP_APP_PATH) != null) {
			execApp(request, response);
			return;
		}

		String userName  = request.getParameter(KEY_USERNAME);
		String password  = request.getParameter(KEY_PASSWORD);
		String loginType = request.getParameter(KEY_LOGINTYPE);
		if ((userName == null) || (password == null)) {
			// The password is logged only as null or ****, never in clear text.
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "userName : " + userName + ", password : " + (password == null ? "null" : "****"));
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		if (loginType == null) {
			loginType = LOGINTYPE_NOR;
		}

		SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager) SJcSingletonManagerUty.getSingleton(SJbaseUserSessionManager.class);
		// A missing session manager and a failed login both give a null ID and the same 404 reply.
		String gid = (sessionManager == null) ? null : sessionManager.login(userName, password, loginType);
		if (gid == null) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Login failed. userName : " + userName);
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		// The body is the bare ID in UTF-8 with no newline, and close flushes it.
		PrintStream pStream = new PrintStream(response.getOutputStream(), false, ENCODE_UTF8);
		pStream.print(gid);
		pStream.close();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * セッションのAppExecuteコントローラでアプリケーションを起動し、チケットIDを返す。
	 */
	private void execApp(HttpServletRequest request, HttpServletResponse response) throws IOException {
		final String LOG_SUBTITLE = "execApp";
		String globalSessionID = request.getParameter(SJappDefConst.SVP_APP_GLOBALID);
		String appPath = request.getParameter(SJappDefConst.SVP_APP_PATH);
		String appArg = request.getParameter(SJappDefConst.SVP_APP_ARG);
		String multi = request.getParameter(SJappDefConst.SVP_APP_MULTI);
		String syncEnd = request.getParameter(SJappDefConst.SVP_APP_SYNCEND);
		// Missing multi and syncEnd parameters fall back to SVP_MULTIEXEC_OFF and SVP_SYNCEND_END.
		if (multi == null) {
			multi = SJappDefConst.SVP_MULTIEXEC_OFF;
		}
		if (syncEnd == null) {
			syncEnd = SJappDefConst.SVP_SYNCEND_END;
		}

		SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager) SJcSingletonManagerUty.getInstance(SJbaseUserSessionManager.class);
		SJbaseUserSessionInterface userSession = (globalSessionID == null) ? null : sessionManager.getUserSession(globalSessionID);
		// appPath is non-null here because doPost calls execApp only when that parameter is
		// present; an empty path is refused like a missing session.
		if (userSession == null || appPath.equals("")) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "no session or no application path.");
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		SJapcAppControl appctl;
		// Locking on the session keeps two concurrent launches from each creating and storing a
		// controller, and later launches reuse the stored one.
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
		// The ticket ID is the whole body, written through the response writer.
		PrintWriter out = response.getWriter();
		out.print(ticketId);
	}
}
