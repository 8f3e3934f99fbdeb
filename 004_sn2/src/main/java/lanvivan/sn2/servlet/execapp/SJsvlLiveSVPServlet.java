/*
 * Answers a keep-alive poll. It reads a global session ID, a ticketID and a status from request
 * parameters, then finds the user's application controller through the singleton session manager.
 * That controller's execLive produces the reply. The response body is a single status string:
 * SVP_STS_EXCEPTION for missing parameters or a thrown exception, and SVP_STS_LOGOUT when no
 * controller is found.
 */
package lanvivan.sn2.servlet.execapp;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.sn2com.execapp.SJappDefConst;
import lanvivan.sn2.sn2com.execapp.controller.SJapcAppControl;

public class SJsvlLiveSVPServlet  extends HttpServlet {

	/** ログ文字列:機能名 */
	private final String LOG_FUNCTION = "SJsvlLiveSVPServlet";
	/** ログ文字列:クラス名 */
	private final String LOG_TITLE = this.getClass().getSimpleName();

	@Override
	protected void doGet( HttpServletRequest req, HttpServletResponse resp ) throws ServletException, IOException {
		// GET and POST are handled identically, so a client may poll with either method.
		this.doPost( req, resp );
	}

	@Override
	protected void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";

		PrintWriter out = null;
		String systemSts = null;

		try{
			out = response.getWriter();

			String globalSessionID = request.getParameter(SJappDefConst.SVP_APP_GLOBALID);
			String ticketID = request.getParameter(SJappDefConst.SVP_APP_TICKETID);
			String sts = request.getParameter(SJappDefConst.SVP_APP_STS);

			// 引数チェック
			if((globalSessionID == null || globalSessionID.equals(""))
					|| (ticketID == null || ticketID.equals(""))
					|| (sts == null || sts.equals(""))) {
				// If any of the three parameters is missing or empty, the request ends here with
				// the exception status, before any session lookup.
				SJcLogUty.getLogger().error(this.LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "param error");
				systemSts = SJappDefConst.SVP_STS_EXCEPTION;
				out.print(systemSts);
				return;
			}

			// ApplicationConroller取得
			SJapcAppControl appctl = getAppController(globalSessionID);
			// A null controller covers two cases: an unknown global session ID, or a session with
			// no controller under APPSYSTEM_NAME. Both are reported to the client as a logout.
			if(appctl != null) {
				// 生存保証
				systemSts = appctl.execLive(ticketID, sts);
			} else {
				SJcLogUty.getLogger().error(this.LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "AppController Nothing.");
				systemSts = SJappDefConst.SVP_STS_LOGOUT;
			}

			out.print(systemSts);
		}catch(Exception ex){
			SJcLogUty.getLogger().error(this.LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "", ex);
			// Exceptions from parameter access, the lookup or execLive are logged with their stack
			// trace and turned into the exception status instead of reaching the container.
			out.print(SJappDefConst.SVP_STS_EXCEPTION);

		}
	}

	/**
	 * AppControllerを取得する。
	 * @param globalSessionID グローバルセッションID
	 * @return AppController
	 */
	@SuppressWarnings("deprecation")
	protected SJapcAppControl getAppController(String globalSessionID) {
		// Stays null when the session manager holds no session for the given ID.
		SJapcAppControl clsRet = null;

		// セッション管理マネージャの取得
		SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager)SJcSingletonManagerUty.getInstance(SJbaseUserSessionManager.class);

		// ユーザ単位のセッション情報取得
		SJbaseUserSessionInterface userSession = sessionManager.getUserSession(globalSessionID);

		if(userSession != null) {
			// ユーザコントローラ取得
			clsRet = (SJapcAppControl)userSession.getUserController(SJappDefConst.APPSYSTEM_NAME);
		}

		return clsRet;
	}

}
