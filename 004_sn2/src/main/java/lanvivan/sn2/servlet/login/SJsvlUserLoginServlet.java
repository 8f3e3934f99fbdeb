package lanvivan.sn2.servlet.login;

import java.io.IOException;
import java.io.PrintStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;

/***********************************************************************
 * ユーザログイン サーブレット
 * クライアントがランチャーから受け取ったユーザ名・パスワード・ログイン種別でログインし、
 * GlobalSessionIDをレスポンスする。認証に失敗した場合は404を返す。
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

	private SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		request.setCharacterEncoding(ENCODE_UTF8);

		String userName  = request.getParameter(KEY_USERNAME);
		String password  = request.getParameter(KEY_PASSWORD);
		String loginType = request.getParameter(KEY_LOGINTYPE);
		if ((userName == null) || (password == null)) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "userName : " + userName + ", password : " + (password == null ? "null" : "****"));
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		if (loginType == null) {
			loginType = LOGINTYPE_NOR;
		}

		SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager) SJcSingletonManagerUty.getSingleton(SJbaseUserSessionManager.class);
		String gid = (sessionManager == null) ? null : sessionManager.login(userName, password, loginType);
		if (gid == null) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Login failed. userName : " + userName);
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		PrintStream pStream = new PrintStream(response.getOutputStream(), false, ENCODE_UTF8);
		pStream.print(gid);
		pStream.close();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}
}
