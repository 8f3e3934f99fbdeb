/*
 * Entry point that turns a locally issued request into the parameter JSON response. It accepts GET
 * or POST only from the machine itself, requires the Pass and Title parameters, and logs out any
 * user session keyed by the Pass value. It then stores language, login type "SVP", the Pass value
 * as password and the title as request attributes, and forwards to /SJjsnSN2ParamServlet, which
 * reads those attributes. Other hosts get 403, and a missing parameter gets 404.
 */
package lanvivan.sn2.json.servlet;

import java.io.IOException;
import java.net.InetAddress;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.com.utility.SJcSystemUty;

public class SJjsnSVPParamServlet extends SJjsnCommonServlet {
	private final String LOG_FUNCTION = "SJjsnSVPParamServlet";
    private final String LOG_TITLE = this.getClass().getSimpleName();
	private final String ENCODE_UTF8	= "UTF-8";

	// Parameters
	private final String KEY_PASS   = "Pass";
	private final String KEY_TITLE  = "Title";

	// Login type
	private final String LOGINTYPE = "SVP";

	/**
	 * Forward target. The attribute names set in doPost must match the ones that servlet reads.
	 */
	private static final String FORWARD_URL = "/SJjsnSN2ParamServlet";

	/**
	 * doGet<br>
	 * <br>
	 *
	 * @param req
	 * @param resp
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	/**
	 * doPost<br>
	 * <br>
	 *
	 * @param request
	 * @param response
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		final String LOG_SUBTITLE = "doPost";

		LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		request.setCharacterEncoding(ENCODE_UTF8);

		response.setContentType("text/html;charset=" + ENCODE_UTF8);

		// アクセス元チェック
		InetAddress ipAddress = InetAddress.getByName(request.getRemoteAddr());
		// Only requests for which chkIP_Myself accepts the remote address continue; nothing is
		// forwarded otherwise.
		if(!SJcSystemUty.chkIP_Myself(ipAddress)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}

		// パラメータの取得と検証
		String globalSessionID = request.getParameter(KEY_PASS);
		String title  = request.getParameter(KEY_TITLE);
		// Both parameters are required; the session ID is masked in the log while the title is
		// logged as is.
		if((globalSessionID == null) || (title == null)) {
			LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
					"globalSessionID : " + (globalSessionID == null ? "null" : "****") + ", title : " + title);
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		// ユーザセッション破棄
		logoutSession(globalSessionID);

		String venderID = SJcProductUty.getVenderID();
		// The vendor ID alone picks the language sent as SN_Language.
		String snLanguage = getLanguage(venderID);

		request.setAttribute("SN_Language", snLanguage);
		request.setAttribute("SN_View_LoginType", LOGINTYPE);
		request.setAttribute("SN_View_Password", globalSessionID);
		request.setAttribute("SN_View_BrowserTitle", title);


		LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		RequestDispatcher dispatch = request.getRequestDispatcher(FORWARD_URL);
		// The forward happens after any existing session for the Pass value has been logged out,
		// so the target always sees that session ended or absent.
		dispatch.forward(request, response);

		return;
	}

	/**
	 * "HIE" and "HPE" map to "EN", "HIJ" and "HPJ" map to "JA", and any other value, including
	 * null, falls back to "EN".
	 */
	private String getLanguage(String venderID) {
		String returnValue = null;

		if("HIE".equals(venderID)||
				"HPE".equals(venderID)){
			returnValue = "EN";
		} else if(("HIJ".equals(venderID)||
				"HPJ".equals(venderID))){
			returnValue = "JA";
		}else {
			returnValue = "EN";
		}

		return returnValue;
	}

// ＧＩＤ対応------------------------------->
	/**
	 * ユーザセッションを破棄する。<br>
	 *
	 * @param gid
	 */
	private void logoutSession(String gid) {
		// Does nothing when the session manager is unavailable or no session exists for gid. A
		// logout failure is only logged, so doPost still forwards.
		final String LOG_SUBTITLE = "logoutSession";

		LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		SJbaseUserSessionManager sessionManager = 
			(SJbaseUserSessionManager)SJcSingletonManagerUty.getSingleton(SJbaseUserSessionManager.class);
		if(sessionManager == null) {
			LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get instance of SJbaseUserSessionManager.");

		}
		else {
			SJbaseUserSessionInterface userSession = sessionManager.getUserSession(gid);
			if(userSession != null) {
				try {
					sessionManager.logout(gid);
					LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Success to logout.");

				} catch (SJcException e) {
					LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to logout.", e);
				}
			}
		}

		LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}
// <-------------------------------ＧＩＤ対応


}
