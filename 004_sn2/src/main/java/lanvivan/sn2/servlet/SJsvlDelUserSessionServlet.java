/*
 * Logs out one user session named by the GID request parameter, for callers on this machine only,
 * and replies with a plain result word. Non-local callers get 403 and a missing GID gets 404.
 * Otherwise the reply is Logout_Success after a successful logout, Logout_Already when no session
 * has that ID, and Logout_Failure when the session manager is absent or logout throws.
 */
package lanvivan.sn2.servlet;

import java.io.IOException;
import java.net.InetAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.com.utility.SJcSystemUty;

public class SJsvlDelUserSessionServlet extends HttpServlet {

    private final String LOG_FUNCTION ="DelUserSession";    // ログ ファンクションID
    private final String LOG_TITLE = this.getClass().getSimpleName();   // ログ タイトル

    private final String ENCODE_UTF8 = "UTF-8";
    private final String KEY_GID = "GID";
    private final String LOGOUT_ALREADY = "Logout_Already";
    private final String LOGOUT_SUCCESS = "Logout_Success";
    private final String LOGOUT_FAILURE = "Logout_Failure";

    private SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

    public SJsvlDelUserSessionServlet() {
    }

    public void doGet(HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {

        final String LOG_SUBTITLE = "doGet";
        STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Start.");

        // GET is handled as POST so both paths keep the local-address check.
        doPost(request,response);

        STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"End.");
        return;
    }

    @Override
    public void doPost(HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {

        final String LOG_SUBTITLE = "doPost";
        STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Start.");

        // ローカルホストからの操作でないとこの先の処理に進まない(403を返す)
        InetAddress ipAddress = InetAddress.getByName(request.getRemoteAddr());
        // The caller must be this same machine according to SJcSystemUty.chkIP_Myself, checked
        // before any parameter is read.
        if(SJcSystemUty.chkIP_Myself(ipAddress) == false){
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        String logoutResult = null;

        request.setCharacterEncoding(ENCODE_UTF8);
        String globalSessionId = request.getParameter(KEY_GID);
        // Only a missing GID is rejected here; an empty value goes on to the session lookup.
        if(globalSessionId == null){
            STD_LOGGER.error(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"globalSessionId : " + globalSessionId);
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager)SJcSingletonManagerUty.getSingleton(SJbaseUserSessionManager.class);
        if(sessionManager == null){
            logoutResult = LOGOUT_FAILURE;
        }
        else{
            SJbaseUserSessionInterface userSession = sessionManager.getUserSession(globalSessionId);
            // Looking the session up first separates an already ended session from a failed
            // logout.
            if(userSession == null){
                logoutResult = LOGOUT_ALREADY;
            }
            else{
                try{
                    sessionManager.logout(globalSessionId);
                    logoutResult = LOGOUT_SUCCESS;
                }
                catch(SJcException e){
                    STD_LOGGER.error(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"logout failed.",e);
                    logoutResult = LOGOUT_FAILURE;
                }
            }
        }
        // The result word is written with UTF-8 set but no content type.
        response.setCharacterEncoding(ENCODE_UTF8);
        response.getWriter().print(logoutResult);

        STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"End. -return : " + logoutResult);
        return;
    }

}
