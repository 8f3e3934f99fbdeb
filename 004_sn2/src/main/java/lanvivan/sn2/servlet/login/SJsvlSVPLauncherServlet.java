/*
 * Lets the local host open the login screen in service processor mode. doPost returns 403 unless
 * the caller's address belongs to this machine, and 404 unless both the UserName and Pass
 * parameters are present. Otherwise it ends any user session whose global session ID equals Pass.
 * It then stores the language (chosen from the vendor ID by getLanguage), login type SVP, the user
 * name and the session ID as request attributes under SJsvlLoginScreenServlet's names, and
 * forwards to /index.do.
 */
package lanvivan.sn2.servlet.login;

import java.io.IOException;
import java.net.InetAddress;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.com.utility.SJcSystemUty;

/***********************************************************************
 * SVPランチャー サーブレット
 * リクエストからユーザ名とグローバルセッションIDを取り出しログイン画面へフォワーディングを行う
 *
 * KEY_USERNAME						:リクエスト用キー(ユーザ名)
 * KEY_PASS							:リクエスト用キー(グローバルセッションID)
 * LOGINTYPE						:ログイン種別(サービスプロセッサ)
 * 
 * FORWARD_URL						:Viewとして使用する画面
 *
 ***********************************************************************/
public class SJsvlSVPLauncherServlet extends HttpServlet {
	private final String LOG_FUNCTION		= "Login_SVP";				//ログ用 Function ID
	private final String LOG_TITLE			= this.getClass().getSimpleName();		//ログ用 Function Name
													
	private final String ENCODE_UTF8 		= "UTF-8";					//UTF8
	
	/**
	 * These are request parameter names, unlike the attribute names this servlet writes for the
	 * login screen.
	 */
	private final String KEY_USERNAME	    = "UserName";				//リクエスト用キー(UserName)
	private final String KEY_PASS		    = "Pass";					//リクエスト用キー(Pass)
	
	/**
	 * This is the same string as SJsvlLoginScreenServlet.LOGINTYPE_SVP, so the login screen's
	 * defaulting of the login type is skipped.
	 */
	private final String LOGINTYPE			= "SVP";					//ログイン種別(SVP)
	
	private static final String FORWARD_URL	= "/index.do";				//forward先

	private SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();		//ロガー

	/**
	 * Getメソッド（PostメソッドのWrapper）
	 *
	 * @param		req HttpServletRequestオブジェクト
	 * @param		resp HttpServletResponseオブジェクト
	 * @throws		ServletException
	 * @throws		IOException 
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	/**
	 * Postメソッド
	 *
	 * @param		request HttpServletRequestオブジェクト
	 * @param		response HttpServletResponseオブジェクト
	 * @throws		ServletException 
	 * @throws		IOException 
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		final String LOG_SUBTITLE = "doPost";		//ログ用 SubTitle(関数名)
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
        request.setCharacterEncoding(ENCODE_UTF8);
        // The content type is set early so that the sendError responses below are also declared as
        // UTF-8 HTML.
        response.setContentType("text/html;charset=UTF-8");

        //接続元チェック(接続元が自ホストでなければエラー)
        InetAddress ipAddress = InetAddress.getByName(request.getRemoteAddr());
        if (SJcSystemUty.chkIP_Myself(ipAddress) == false) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return ;
        }

        String userId			= request.getParameter(KEY_USERNAME);		//ユーザID
        String globalSessionID	= request.getParameter(KEY_PASS);			//グローバルセッションID
        
        // Only null fails this check; empty strings for either parameter still pass and are
        // forwarded.
        if ((userId != null) && (globalSessionID != null)) {					//userID, globalSessionIDどちらも存在
        	
        	// The session is ended before the forward, and the same ID is then passed on as the
        	// password attribute.
        	logoutSession(globalSessionID);										//グローバルセッションをログアウトする。
        	
        	String	venderID = SJcProductUty.getVenderID();						//ベンダーID取得
			String	snLanguage = getLanguage(venderID);							//言語情報設定
			
			request.setAttribute(SJsvlLoginScreenServlet.PARAM_SN_LANGUAGE, snLanguage);				//言語情報
			request.setAttribute(SJsvlLoginScreenServlet.PARAM_SN_VIEW_LOGINTYPE, LOGINTYPE);			//ログイン種別(SVP)
			request.setAttribute(SJsvlLoginScreenServlet.PARAM_SN_VIEW_USERNAME, userId);				//ユーザID
			request.setAttribute(SJsvlLoginScreenServlet.PARAM_SN_VIEW_PASSWORD, globalSessionID);		//グローバルセッションID
			
			//forward
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
			RequestDispatcher dispatch = request.getRequestDispatcher(FORWARD_URL);
			dispatch.forward(request, response);
		} else {
			// The session ID is masked as "***" in the log, and a null one is shown as "null".
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
					"userId : " + userId + ", globalSessionID" + (globalSessionID == null ? "null" : "***"));

            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
	}
	
	/**
	 * 言語情報設定
	 * @param venderID ベンダーID
	 * @return 言語情報
	 */
	private String getLanguage(String venderID) {
		
		// "HIE" and "HPE" map to EN, "HIJ" and "HPJ" map to JA, and any other vendor ID, including
		// null, falls back to EN.
		String returnValue = null;
		
		if( "HIE".equals(venderID) || "HPE".equals(venderID)){
			returnValue = SJsvlLoginScreenServlet.LANG_EN;				//言語情報（英語）
		}
		else if( "HIJ".equals(venderID) || "HPJ".equals(venderID)){
			returnValue = SJsvlLoginScreenServlet.LANG_JA;				//言語情報（日本語）
		}
		else{
			returnValue = SJsvlLoginScreenServlet.LANG_EN;				//言語情報（英語）
		}
		return returnValue;
	}

	/**
	 * グローバルセッション破棄
	 * @param gid グローバルセッションID
	 */
	private void logoutSession(String gid) {
		// If the session manager singleton is missing, this logs a warning and does nothing more.
		// Logout is attempted only for an ID that getUserSession finds. A logout failure is logged
		// and not rethrown, so doPost forwards either way.
		final String LOG_SUBTITLE = "logoutSession";		//ログ用 SubTitle(関数名)
        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // インスタンスを取得
        SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager) SJcSingletonManagerUty.getSingleton(SJbaseUserSessionManager.class);
        if (sessionManager == null) {
            STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get instance of SJbaseUserSessionManager.");
        } else {
            // 該当するセッションが存在するか
            SJbaseUserSessionInterface userSession = sessionManager.getUserSession(gid);
            if (userSession != null) {
                // セッションを破棄する。
                try {
                    sessionManager.logout(gid);
                    STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Success to logout.");
                } catch (SJcException e) {
                    STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to logout.", e);
                }
            }
        }

        // 処理終了
        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}
}
