/*
 * Serves a tool download behind a login. It takes hex-encoded user name and password parameters
 * and decodes them with getDecryptStr. It then authenticates them and, on success, hands
 * SJsvlToolDownloadServletUty.outFile the tool URL looked up in the language-specific guidance
 * text. doGet delegates to doPost, so both methods behave the same. Failures end in
 * SJsvlToolDownloadServletUty.outErrorMsg: code 0 for undecodable parameters or failed
 * authentication, and code 2 when outFile returns false.
 */
package lanvivan.sn2.servlet.tooldownload;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.authentication.SJbaseAuthenticationSystem;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcWordUty;
import lanvivan.sn2.com.utility.guidance.inf.SJcGuidanceHandleInterface;

public class SJsvlMoveToolDownloadServlet extends HttpServlet {
    
    private static final long serialVersionUID = 0L;
    private static final String LOG_FUNCTION         = "MoveToolDownload";
    private final String        LOG_TITLE            = getClass().getSimpleName();
    private static final String TOOLDOWN_URL_GUIDANCE = "TOOL_DOWNLOAD_URL";
    
    private static final String KEY_USERNAME        = "dlusername";
    private static final String KEY_PASSWORD        = "dlpassword";
    
    public void doGet(HttpServletRequest oRequest, HttpServletResponse oResponse)
        throws ServletException, IOException
    {
        doPost(oRequest, oResponse);
    }
    
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        final String LOG_SUBTITLE = "doPost";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start." + " - request:" + request + ", response:" + response);

        String encryptUsername = request.getParameter(KEY_USERNAME);
        String encryptPassword = request.getParameter(KEY_PASSWORD);

        String username;
        String password;
        // A missing parameter (null length call), an odd-length value (substring past the end) or
        // a non-hex pair (parseInt) all throw a RuntimeException here. Each is answered with error
        // code 0 and logged, and authentication is never attempted.
        try {
            username = getDecryptStr(encryptUsername);
            password = getDecryptStr(encryptPassword);
        } catch (RuntimeException e) {
            SJsvlToolDownloadServletUty.outErrorMsg(request, response, 0);
            STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End." + " - invalid parameter");
            return;
        }

        SJbaseAuthenticationSystem auth  = new SJbaseAuthenticationSystem();
        String[]                   authNameList = { "AuthGUM" };
        // Only a return value of 0 is treated as success below; any other value falls to error
        // code 0 and is logged at the end as ret.
        int                        authRet      = auth.authentication(username, password, authNameList, 0);
        SJcGuidanceHandleInterface guidance     = SJcWordUty.getGuidanceInfo(SJsvlToolDownloadServletUty.getLanguage(request));
        // The URL is looked up before the authentication result is checked, so this lookup also
        // runs for failed logins.
        String                     toolUrl      = guidance.getGuidance(TOOLDOWN_URL_GUIDANCE);
        
        // ログインで認証を行う。認証がOKの場合のみダウンロードできるようにする。
        if (authRet == 0) {
            // A false result from outFile means the file was not sent, so error code 2 is written
            // instead.
            if(!SJsvlToolDownloadServletUty.outFile(request, response, toolUrl)) {
                SJsvlToolDownloadServletUty.outErrorMsg(request, response, 2);
            }
        } else {
            SJsvlToolDownloadServletUty.outErrorMsg(request, response, 0);
        }

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End." + " - ret:" + authRet);
    }
    
    /**
     * 暗号化された文字列を復号して返す。
     * @param ecnryptStr 暗号化された文字列
     * @return 復号した文字列
     */
    private String getDecryptStr(String ecnryptStr)
    {
        StringBuffer sb = new StringBuffer();
        
        // Each pair of characters is read as one hex byte and halved by the right shift, so "82"
        // gives 130, then 65, the character 'A'. The low bit is discarded, so "83" gives 'A' as
        // well. Every result character is at most 127, and an empty input returns an empty string.
        for (int i = 0; i < ecnryptStr.length(); i+=2) {
            String str    = ecnryptStr.substring(i, i + 2);
            int    decNum = Integer.parseInt(str, 16);
            int    shiftNum = decNum >> 1;
            sb.append((char)shiftNum);
        }

        return sb.toString();
    }

}
