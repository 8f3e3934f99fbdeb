/*
 * Prepares and forwards to the tool download login page. If a WM.txt notice file exists under the
 * base path, its lines are read and joined into one string. That string is placed on the request
 * as wmmsg, with wmexist set to "true". The request is then forwarded to the login page URL taken
 * from the language-specific guidance text. doGet delegates to doPost.
 */
package lanvivan.sn2.servlet.tooldownload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcWordUty;
import lanvivan.sn2.com.utility.guidance.inf.SJcGuidanceHandleInterface;

public class SJsvlToolDownloadLoginServlet
    extends HttpServlet
{

    private static final long serialVersionUID = 0L;
    private static final String LOG_FUNCTION         = "ToolDownload";
    private final String        LOG_TITLE            = getClass().getSimpleName();
    private static final String TOOLDOWN_LOGIN_URL_GUIDANCE = "TOOL_DOWNLOAD_LOGIN_URL";
    /**
     * Resolved against SJcEnvUty.getSnBasePath() by plain concatenation, so the base path must end
     * with a separator. The separators here are Windows backslashes.
     */
    private static final String WM_TXT_FILE_PATH            = "san\\cgi-bin\\utility\\csv\\WM.txt";
    
    private static final String KEY_WM_EXIST           = "wmexist";
    private static final String KEY_WM_MSG             = "wmmsg";
    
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

        String wmTxtPath = SJcEnvUty.getSnBasePath() + WM_TXT_FILE_PATH;
        File wmTxtFIle = new File(wmTxtPath);
        
        // When the file is absent neither attribute is set, so the page receives no wmexist value
        // at all.
        if (wmTxtFIle.exists()) {
            BufferedReader br = null;
            StringBuffer sb = new StringBuffer();
            
            try {
                br = new BufferedReader(new FileReader(wmTxtFIle));
                String text;
                
                while ((text = br.readLine()) != null) {
                    sb.append(text);
                    // Appends the two characters backslash and n, not a line break, so lines A and
                    // B become the single-line text A\nB\n.
                    sb.append("\\n");
                }
            }
            catch (Exception oEx) {
                // A read error is only logged; the lines gathered before it are still published
                // below.
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", oEx);
            }
            finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                }
                catch (Exception oEx) {
                    STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", oEx);
                }
            }

            // Set even after a read error, in which case wmmsg may be empty or partial.
            request.setAttribute(KEY_WM_EXIST, "true");
            request.setAttribute(KEY_WM_MSG, sb.toString());
        }

        SJcGuidanceHandleInterface guidance = SJcWordUty.getGuidanceInfo(SJsvlToolDownloadServletUty.getLanguage(request));
        String              result   = guidance.getGuidance(TOOLDOWN_LOGIN_URL_GUIDANCE);
        RequestDispatcher   dispatch = request.getRequestDispatcher(result);
        
        // forward needs an uncommitted response, and nothing is written to the response before
        // this point in the method.
        dispatch.forward(request, response);

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End." + " - ret:");
    }
}
