/*
 * Static helpers for the tool download servlets: they pick a display language, write a localized
 * error message as UTF-8 HTML, and copy a UTF-8 text file from the tool data directory into the
 * response line by line. The error text depends on both the vendor ID and the first
 * Accept-Language header value. outErrorMsg and outFile each set the content type and take the
 * response writer themselves. outErrorMsg closes that writer, so it must be the last output for a
 * response.
 */
package lanvivan.sn2.servlet.tooldownload;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;

/**
 * ツールダウンロード
 */
public class SJsvlToolDownloadServletUty
{

    /**
     * LOG FUNCTION
     */
    private static final String LOG_FUNCTION = "ToolDownload";

    /**
     * LOG TITLE
     */
    private static final String LOG_TITLE = "SJsvlToolDownloadServletUty";

    /**
     * データ格納パス
     */
    private static final String path = SJcEnvUty.getSnDataPath().replaceAll("\\\\", "/") + SJsvlToolDownloadServletUty.tool_data_path;
    /**
     * データ格納パス(実際に使用するファイルはこちらが元になる)
     */
    private static final String tool_data_path = "data/ToolDownload";

    /**
     * 出力コンテントタイプ
     */
    private static final String CONTENT_TYPE = "text/html; charset=UTF-8";

    /**
     * 出力メッセージ
     */
    private final static String USER_FAILED_JA       = "ユーザの認証に失敗しました。";
    /**
     * English counterparts of the Japanese constants; getMessage picks one of each pair.
     */
    private final static String USER_FAILED_EN       = "Failed in the certification of the user.";
    private final static String FILELOAD_FAILED_JA   = "ファイルの読み込み中にエラーが発生しました。";
    private final static String FILELOAD_FAILED_EN   = "An error occurred while reading a file.";

    /**
     * コンストラクタ
     */
    public SJsvlToolDownloadServletUty() {
    }

    /**
     * Returns the configured language list value unless it is "AUTO". In that case it returns "JA"
     * or "EN" from the request header.
     */
    public static String getLanguage(HttpServletRequest request) {
        String retStr = "EN";
        String lang = SJcProductUty.getLanguageList();
        if (lang.equals("AUTO")) {
            // Only the first header value is checked; without the header the language is "EN".
            Enumeration e = request.getHeaders("Accept-Language");
            String lng = (e != null && e.hasMoreElements()) ? (String) e.nextElement() : "";
            // Substring match: "ja-JP,en;q=0.8" gives "JA", while "en-US" gives "EN".
            if (lng.indexOf("ja") != -1) {
                retStr = "JA";
                }
        } else {
            retStr = lang;
        }
        return retStr;
    }

    /**
     * エラーメッセージを出力する。
     * 
     * @param errorType
     *            エラー種別
     * @throws IOException
     */
    public static void outErrorMsg(HttpServletRequest request, HttpServletResponse response, int errorType)
            throws IOException {
        // Uses the raw header instead of getLanguage, so the configured language list does not
        // affect this message. Without the header the message is English.
        Enumeration e = request.getHeaders("Accept-Language");
        String lng = (e != null && e.hasMoreElements()) ? (String) e.nextElement() : "";

        // The content type is set before getWriter so that the UTF-8 charset applies to the
        // writer.
        response.setContentType(SJsvlToolDownloadServletUty.CONTENT_TYPE);
        PrintWriter out = response.getWriter();

        out.println(SJsvlToolDownloadServletUty.getMessage(errorType, lng));

        // Closing the writer commits the response, so nothing written after this call reaches the
        // client.
        out.close();
    }
    /**
     * エラーメッセージを取得する。
     * 
     * @param errorType
     *            エラー種別
     * @param sAccLang
     * @return
     */
    public static String getMessage(int errorType, String sAccLang) {

        // Japanese text is possible only for vendor IDs "HIJ" and "HPJ"; every other vendor gets
        // English.
        String venderID = SJcProductUty.getVenderID();

        String ret = null;
        // Example: vendor "HIJ" with header "ja,en" and type 2 gives the Japanese file error.
        // Vendor "HIJ" with header "en" gives the English one.
        if ( (venderID.equals("HIJ") || venderID.equals("HPJ")) && sAccLang.indexOf("ja") != -1) {
            switch (errorType) {
                // Type 0 is the authentication failure and type 2 is the file read failure. Any
                // other type, including 1, leaves ret null.
                case 0:
                    // ユーザの認証に失敗しました。
                    ret = SJsvlToolDownloadServletUty.USER_FAILED_JA;
                    break;
                case 2:
                    ret = SJsvlToolDownloadServletUty.FILELOAD_FAILED_JA;
                    break;
                default:
                    break;
            }
        } else {
            switch (errorType) {
                case 0:
                    // Failed in the certification of the user.
                    ret = SJsvlToolDownloadServletUty.USER_FAILED_EN;
                    break;
                case 2:
                    ret = SJsvlToolDownloadServletUty.FILELOAD_FAILED_EN;
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * ファイルを出力する
     * 
     * @param request
     * @param response
     * @param toolUrl
     * @return
     * @throws ServletException
     * @throws IOException
     */
    public static boolean outFile(HttpServletRequest request, HttpServletResponse response, String toolUrl)
            throws ServletException, IOException {

        // Starts as success; the catch block and each failing close set it to false.
        boolean ret = true;
        final String LOG_SUBTITLE = "outFile";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        // Set before getWriter so the writer encodes in UTF-8, matching the decoding of the file
        // below.
        response.setContentType(SJsvlToolDownloadServletUty.CONTENT_TYPE);

        PrintWriter out = response.getWriter();

        String msg;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader in = null;

        // No separator is inserted between the data directory and toolUrl, so any needed separator
        // must come from toolUrl. For example, toolUrl "/a.html" yields the data path, then
        // "data/ToolDownload/a.html".
        String path_all = SJsvlToolDownloadServletUty.path + toolUrl;
        try {
            fis = new FileInputStream(path_all);
            isr = new InputStreamReader(fis, "UTF-8");
            in = new BufferedReader(isr);

            // readLine strips line terminators and println adds the writer's own, so output line
            // endings may differ from the file's. An empty file writes nothing and still returns
            // true.
            while ((msg = in.readLine()) != null) {
                out.println(msg);
            }
        } catch (Exception e) {
            // Lines already copied before the failure stay in the response; only the result
            // becomes false.
            STD_LOGGER.error(SJsvlToolDownloadServletUty.LOG_FUNCTION, SJsvlToolDownloadServletUty.LOG_TITLE,
                    LOG_SUBTITLE, "Exception.", e);
            ret = false;

        } finally {
            // Each close has its own try so that one failing close does not skip the others.
            // Closing the BufferedReader also closes the streams it wraps. The later closes matter
            // when a wrapper was never built, for example when the reader constructor throws and
            // only fis is open.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                STD_LOGGER.error(SJsvlToolDownloadServletUty.LOG_FUNCTION, SJsvlToolDownloadServletUty.LOG_TITLE,
                        LOG_SUBTITLE, "Exception.", e);
                ret = false;
            }

            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception e) {
                STD_LOGGER.error(SJsvlToolDownloadServletUty.LOG_FUNCTION, SJsvlToolDownloadServletUty.LOG_TITLE,
                        LOG_SUBTITLE, "Exception.", e);
                ret = false;
            }

            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                STD_LOGGER.error(SJsvlToolDownloadServletUty.LOG_FUNCTION, SJsvlToolDownloadServletUty.LOG_TITLE,
                        LOG_SUBTITLE, "Exception.", e);
                ret = false;
            }

        }

        // True only if the file was opened, fully read and every stream closed without an
        // exception.
        return ret;
    }

}
