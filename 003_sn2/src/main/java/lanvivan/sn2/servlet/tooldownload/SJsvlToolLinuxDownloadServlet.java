/*
 * A servlet that serves the Unix launcher archive. It hands the archive's file name and its
 * Content-Disposition value to the base servlet, and brackets the base POST handling with start
 * and end log entries.
 */
package lanvivan.sn2.servlet.tooldownload;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * ツールダウンロード
 */
public class SJsvlToolLinuxDownloadServlet extends SJsvlToolDownloadBaseServlet
{

    /**
     * Serial Version ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * LOG FUNCTION
     */
    private static final String LOG_FUNCTION = "ToolLinuxDownload";

    /**
     * LOG TITLE
     */
    private final String LOG_TITLE = this.getClass().getSimpleName();

    /**
     * ツール格納先
     */
    private static final String TOOL_PATH = "WCLauncher_unix.tgz";
    /**
     * ダウンロード時のファイル名表示
     */
    private static final String HEADER_ARG1 = "attachment;filename=\"WCLauncher_unix.tgz\"";

    /**
     * コンストラクタ
     */
    public SJsvlToolLinuxDownloadServlet() {
        // The first value names the archive to serve and the second is the attachment header value
        // giving the file name shown to the user.
        super(TOOL_PATH, HEADER_ARG1);
    }

    /**
     * POST処理
     * 
     * @param request
     *            HttpServletRequest object.
     * @param response
     *            HttpServletResponse object.
     * @return なし
     * @throws ServletException
     * @throws IOException
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        final String LOG_SUBTITLE = "doPost";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // The End entry is written only if the base handling returns normally; an exception thrown
        // here skips it.
        super.doPost(request, response);

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

}
