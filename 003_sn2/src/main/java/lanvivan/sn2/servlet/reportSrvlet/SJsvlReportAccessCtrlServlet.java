/*
 * Serves files from the report data directory after checking the caller's access. Access comes
 * from a GlobalSessionID parameter naming a live user session, from a one-time key redeemed for
 * such an ID out of an encrypted file, or from a cookie whose value matches a random value kept in
 * the HTTP session. A successful ID check stores a fresh key/value pair in the HTTP session and
 * sets the matching cookie, so later requests pass on the cookie alone. The path info then picks
 * the file and its content type, and the file is streamed only if its canonical path lies under
 * the report directory. Failures answer with a short localized HTML message.
 */
package lanvivan.sn2.servlet.reportSrvlet;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.com.utility.SJcSecureUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;

/**************************************************************************
 * SJsvlReportAccessCtrlServlet.java
 *
 **************************************************************************/
/**
 * HTMLアクセス制御サーブレット
 *
 *
 */
public class SJsvlReportAccessCtrlServlet extends HttpServlet implements Servlet {
    // ログID
    static final long serialVersionUID = 1L;

    /** ログのメインファンクション（ReportHTML） */
    private static final String LOG_FUNCTION = "ReportHTML";
    /** ログのタイトル */
    private static final String LOG_TITLE = "SJsvlReportAccessCtrlServlet";

    /** パス(report) */
    private static final String path;
    private static final String report_data_path="data/Report";
    /** 種別ID TEXT ファイル */
    private static final String TEXT = "TEXT";
    /** 種別ID バイナリファイル */
    private static final String BINARY = "BIN";
    /** js ファイル */
    private static final String JS = "JS";

    // Cookie に書き込む静的情報
    /** G-SessionID */
    private static final String GLOBALSESSIONID = "GlobalSessionID";
    /** MS932 (windows-31j) */
    private static final String MS932 = "MS932";
    /** UTF-8  */
    private static final String UTF8 = "UTF-8";

    // Cookie に書き込む動的情報
    /** Session の KEY */
    private static final String S_KEY = "sKEY";
    /** Session の VALUE */
    private static final String S_VALUE = "sVALUE";

    // 拡張子
    /** filename の拡張子を示すpattern */
    private static final String  DOT = "\\.";

    /** ECODE TYPE (UTF-8) */
    private static final String ENCODE_TYPE = "UTF-8";

    /** CONTENT TYPE(text/html; charset=UTF-8) */
    private static final String CONTENT_TYPE= "text/html; charset=UTF-8";

    // メッセージ
    /** JA ユーザー失敗 */
    private static final String USER_FAILED_JA = "ユーザの認証に失敗しました。";
    /** EN ユーザー失敗 */
    private static final String USER_FAILED_EN = "Failed in the certification of the user.";
    /** JA ファイル取得失敗 */
    private static final String FILEINFO_FAILED_JA = "ファイル情報の取得に失敗しました。";
    /** EN ファイル取得失敗 */
    private static final String FILEINFO_FAILED_EN = "Failed in the acquisition of the file information.";
    /** JA ファイル読み取り失敗 */
    private static final String FILELOAD_FAILED_JA = "ファイルの読み込み中にエラーが発生しました。";
    /** EN ファイル読み取り失敗 */
    private static final String FILELOAD_FAILED_EN = "An error occurred while reading a file.";

// cookie 定数
    /**  時間(ブラウザ終了まで)**/
    private static final int COK_NOWAIT = -1;
    /** 時間(1時間) **/
    private static final int COK_WAIT3600 = 1 * 60 * 60;
    /** ブラウザ判別用文字列 */
    private static final String USER_AGENT = "user-agent";
    /** IE判別用文字列 */
    private static final String BRWZR_MSIE = "MSIE";

    /**
    * パスの初期化
    *
    *
    */
   static {

       String sn_data_path = SJcEnvUty.getSnDataPath();
       // Backslashes become forward slashes and no separator is inserted, so a data path of C:\sn\
       // gives C:/sn/data/Report; this is the root that isUnderReportPath checks against.
       path = sn_data_path.replaceAll("\\\\", "/") + report_data_path;
   }

    /** コンテントタイプリスト */
    private static final String[][] cnvList = {
        {"","",BINARY},
        {"jpeg",   "image/jpeg",                       BINARY},
        {"jpg",    "image/jpeg",                       BINARY},
        {"gif",    "image/gif",                        BINARY},
        {"txt",    "text/plain; charset=UTF-8",         TEXT},
        {"htm",    "text/html; charset=UTF-8",          TEXT},
        {"html",   "text/html; charset=UTF-8",          TEXT},
        {"css",    "text/css; charset=UTF-8",           TEXT},
        {"png",    "image/png",                        BINARY},
        {"xml",    "text/xml; charset=UTF-8",           TEXT},
        {"js",     "application/x-javascript; charset=UTF-8", TEXT},
        {"csv",    "text/plain; charset=UTF-8",         TEXT},
        {"swf",    "application/x-shockwave-flash",    BINARY}
    };

    /** 認可情報の一時保存用のディレクトリ */
    private static final String DIR_NAME_AUTH = "tmp" + SJcFileUty.sjc_PathSeparator + "base" + SJcFileUty.sjc_PathSeparator + "auth" + SJcFileUty.sjc_PathSeparator + "launch";

    /**
    *  Get メソッドの処理
     * @param request リクエスト
     * @param response レスポンス
    *
    * @throws ServletException　で　Exception
    * @throws IOException　で　Exception
    */
   @Override
   protected void doGet(HttpServletRequest request, HttpServletResponse response)   throws ServletException, IOException {
       // Delegates to doPost, so GET and POST requests are checked and served identically.
       final String LOG_SUBTITLE = "doGet";
       final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
       STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"Start.");

       doPost(request, response);

       STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"End.");
       return;
   }

    /**
      *  Post メソッドの処理
      * @param request リクエスト
      * @param response レスポンス
      *
      * @throws ServletException　で　Exception
      * @throws IOException　で　Exception
      */
   @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        final String LOG_SUBTITLE = "doPost";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"Start.");

        //セッションチェック
        HttpSession session=request.getSession(true);

        // getSession(true) above creates an HTTP session when none exists, because the cookie
        // branch reads from it and the ID branch writes to it.
        String gid = request.getParameter(GLOBALSESSIONID);

        Enumeration acceptLanguages = request.getHeaders("Accept-Language");
        // Only the first Accept-Language value is used, and the empty string replaces a missing
        // one so getMessage never gets null; e.g. ja,en-US;q=0.8 can select Japanese text.
        String lng = (acceptLanguages != null && acceptLanguages.hasMoreElements()) ? (String)acceptLanguages.nextElement() : "";
        String cValue = null;

        // The one-time key is consulted only when no GlobalSessionID was passed; a missing key is
        // just logged, leaving gid empty so the cookie branch decides.
        if (gid==null || "".equals(gid)) {
            // ワンタイムキーを取得
            String onetimeKey = request.getParameter("onetimeKey");

            // ワンタイムキーを取得できなかった場合
            if(null == onetimeKey) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get one-time key.");
            } else {
                // A key with no matching file or unreadable content yields null rather than an
                // exception and falls through to the cookie check; only a thrown SJcException ends
                // the request here.
                try {
                    // G-SessionIDを取得
                    gid = getGID(onetimeKey);
                } catch (SJcException ex) {
                    STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get GlobalSessionID.", ex);
                    response.setContentType(CONTENT_TYPE);
                    PrintWriter out = response.getWriter();
                    out.println(getMessage(0,lng));
                    out.close();
                    return;
                }
            }
        }

        // Re-tested because the one-time key step may have filled gid; reaching this branch means
        // neither source gave an ID.
        if (gid==null || "".equals(gid)) {
            // セッションから変数取得
            String sKey = (String)session.getAttribute(S_KEY);
            // Both attributes come from the ID branch of an earlier request; if they are absent,
            // sKey is null, no cookie name equals it, and access is refused.
            String sValue = (String)session.getAttribute(S_VALUE);
            // 現在のCookie取得
            Cookie[] cookies = request.getCookies();
            // 初期化
            Cookie helloCookie = null;
            if (cookies != null) {
                for(int i = 0; i < cookies.length; i++){
                    if(cookies[i].getName().equals(sKey)){
                        helloCookie=cookies[i];
                        break;
                    }
                }
            }
            if (helloCookie!=null) {
                // The cookie was written URL-encoded, so it is decoded before being compared with
                // the raw value in the session.
                cValue = URLDecoder.decode(helloCookie.getValue(),UTF8);
            }
            // The decoded cookie value must equal the value stored in this HTTP session, so a
            // cookie presented with a different session fails.
            if (sValue==null || !sValue.equals(cValue)) {
                // クッキーが無い場合はログインからやり直し
                cValue = null;
            }
        } else {

            // A gid with no user session in the manager, including one redeemed from a one-time
            // key, leaves cValue null and leads to the authentication failure below.
            SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager) SJcSingletonManagerUty.getInstance(SJbaseUserSessionManager.class);

            SJbaseUserSessionInterface userSession =
                    sessionManager.getUserSession(gid);

            if (userSession == null)
            {
                cValue = null;
            } else {
                // A name-based UUID of the ID bytes (platform default charset) maps the same gid
                // to the same cookie name every time, while the value is random per request and
                // replaces any earlier pair in the session.
                String sKey = UUID.nameUUIDFromBytes(gid.getBytes()).toString();
                String sValue = UUID.randomUUID().toString();
                // セッションに変数保持
                session.setAttribute(S_KEY, sKey);
                session.setAttribute(S_VALUE, sValue);

                // クッキーにセット
                cValue = sValue = URLEncoder.encode(sValue,UTF8);
                // A UUID holds only hex digits and hyphens, so URL-encoding leaves it unchanged;
                // cValue is now non-null, which lets this request pass the check below.
                Cookie cookie = new Cookie(sKey, sValue);

                // IEの場合
                String userAgent = request.getHeader(USER_AGENT);
                // User agents containing MSIE get a cookie that lasts only until the browser
                // closes (max age -1); all others get 3600 seconds, i.e. 1 * 60 * 60.
                if (userAgent != null && userAgent.indexOf(BRWZR_MSIE)>=0) {
                    // IEの場合ブラウザを再起動されると見れない仕様となる
                    cookie.setMaxAge(COK_NOWAIT);
                    STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"Browzer:IE");
                } else {
                    // １時間設定
                    cookie.setMaxAge(COK_WAIT3600);
                    STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"Browzer:other");
                }
                // Scoping to context path plus servlet path, e.g. /app + /report giving
                // /app/report, makes the browser send the cookie only for files served through
                // this servlet.
                cookie.setPath(request.getContextPath()+request.getServletPath());
                response.addCookie(cookie);
            }
        }

        // 認証失敗
        if (cValue==null || "".equals(cValue)) {
            // cValue is null or empty in every refused case above, so this one test covers them
            // all.
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"sessionID:"+gid+", cValue:"+cValue);
            response.setContentType(CONTENT_TYPE);
            PrintWriter out = response.getWriter();
            out.println(getMessage(0,lng));
            out.close();
            return;
        }

        // PathInfo を取得
        String pathInfo = request.getPathInfo();
        // Path info names the file relative to the report directory; without it there is nothing
        // to serve.
        if (pathInfo==null || "".equals(pathInfo)) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"pathInfo:"+pathInfo);
            response.setContentType(CONTENT_TYPE);
            PrintWriter out = response.getWriter();
            out.println(getMessage(1,lng));
            out.close();
            return;
        }

        //Content-Type を決定
        String[] infoBuf = pathInfo.split(DOT);
        // The extension is the text after the last dot of the whole path info, upper-cased:
        // /x/b.HTML gives HTML, /readme gives the empty string, and /d.v2/file gives V2/FILE.
        String extension = "";
        if (infoBuf.length>1) {
            extension = infoBuf[infoBuf.length-1].toUpperCase();
        }

        // Row 0 of cnvList has an empty content type; it stays selected when nothing else matches,
        // so unknown or missing extensions are rejected just below.
        String contentType = cnvList[0][1];
        String fileType    = cnvList[0][2];

        // There is no break, so the last matching row wins; each non-empty extension in the table
        // matches at most one row.
        for (int i=0; i<cnvList.length; i++) {
            if (extension.equals(cnvList[i][0].toUpperCase())) {
                contentType = cnvList[i][1];
                fileType    = cnvList[i][2];
            }
        }

        //Content-Type による制限
        if ("".equals(contentType) || "".equals(fileType)) {
            // 該当するContent-Typeがない場合
            response.setContentType(CONTENT_TYPE);
            PrintWriter out = response.getWriter();
            out.println(getMessage(2,lng));
            out.close();
            return;
        }

        // ファイルを出力
        response.setContentType(contentType);

        // On failure the content type is reset to HTML and message 2 is printed; this also covers
        // paths outside the report directory.
        if (!outFile(request, response, fileType, extension)) {
            response.setContentType(CONTENT_TYPE);
            PrintWriter out = response.getWriter();
            out.println(getMessage(2,lng));
            out.close();
            return;
        }
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"End.");
    }

    // ファイル出力
    private boolean outFile(HttpServletRequest request, HttpServletResponse response, String fileType, String extension) throws ServletException, IOException {

        boolean ret = true;

        final String LOG_SUBTITLE = "outFile";
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        PrintWriter out = response.getWriter();

        FileInputStream fis = null;
        String path_all = path + request.getPathInfo();

        try {
            // Checked before the file is opened, so a path with .. segments that resolves outside
            // the root returns false without reading anything.
            if (!isUnderReportPath(path_all)) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"path_all:" + path_all);
                return false;
            }
            fis = new FileInputStream(path_all);
            // Text files are copied line by line, decoded as UTF-8 for js and as MS932 for every
            // other text type; println ends each line with the platform line separator.
            if (fileType.endsWith(TEXT)) {
                InputStreamReader isr = null;
                BufferedReader br = null;
                try {
                    if (extension.equals(JS)) {
                        isr = new InputStreamReader(fis, UTF8);
                    } else {
                        isr = new InputStreamReader(fis, MS932);
                    }
                    br = new BufferedReader(isr);
                    String msg;
                    while ((msg = br.readLine()) != null) {
                        out.println(msg);
                    }
                } finally {
                    br.close();
                    isr.close();
                }
            } else {
                // Other files are copied one byte at a time, each byte value written to the same
                // response writer as a single character.
                BufferedInputStream in = null;
                try {
                    in = new BufferedInputStream(fis);
                    int b;
                    while ((b = in.read()) != -1) {
                        out.write(b);
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            // Any failure, a missing file included, is logged and reported as false so doPost
            // prints the load-failure message.
            e.printStackTrace();
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"path_all:" + path_all);
            ret = false;
        } finally {
            try {
                fis.close();    // 処理中に例外発生しても、ファイルは閉じる
            } catch (Exception e2) {
            }
        }
        return ret;
    }

    // 対象ファイルがレポートのパス配下にあるか判定
    private static boolean isUnderReportPath(String filePath) throws IOException {
        // Canonical paths resolve .. and symbolic links, and Path.startsWith compares whole name
        // elements, so /data/Report/a passes while /data/Report2/a and /data/Report/../x fail.
        File baseDir = new File(path).getCanonicalFile();
        File target = new File(filePath).getCanonicalFile();
        return target.toPath().startsWith(baseDir.toPath());
    }

    protected String getMessage(int errorType, String sAccLang) {
        // Japanese text is chosen only when the vendor ID is one of the two listed values and the
        // language string contains ja; otherwise English. Types 0, 1 and 2 are authentication,
        // file information and file loading; any other number returns null.
        String venderID = SJcProductUty.getVenderID();
        String ret = null;

        if (venderID.equals("HIJ") || venderID.equals("HPJ")) {
            if(sAccLang.indexOf("ja") != -1)  {
                switch (errorType) {
                    case 0:
                        ret = USER_FAILED_JA;
                        break;
                    case 1:
                        ret = FILEINFO_FAILED_JA;
                        break;
                    case 2:
                        ret = FILELOAD_FAILED_JA;
                        break;
                }
                return ret;
            }
        }

        switch (errorType) {
            case 0:
                ret = USER_FAILED_EN;
                break;
            case 1:
                ret = FILEINFO_FAILED_EN;
                break;
            case 2:
                ret = FILELOAD_FAILED_EN;
                break;
        }

        return ret;
    }
    /**
     * G-SessionID取得メソッド
     *
     * @param key ワンタイムキー
     *
     * @return String G-SessionID
     *
     * @throws SJcException getGidに失敗した場合に発生
     */
    protected static String getGID(String key) throws SJcException {

        // 定数宣言
        final String LOG_SUBTITLE = "getGID";

        // ログを出力
        final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        // The key must equal a file name exactly, i.e. the hex hash the launch key servlet
        // printed; an empty key is never matched.
        String[] filenames = SJcFileUty.getFileList(DIR_NAME_AUTH);
        String targetFilename = null;

        // 空のキーは対象外
        if(null != filenames && !"".equals(key)) {
            for(int i = 0; i < filenames.length; i++) {
                if((null != filenames[i]) && filenames[i].equals(key)) {
                    targetFilename = filenames[i];
                }
            }
        }

        String ret = null;

        // deleteFile is called once the file is found, whether or not it decrypted, so after a
        // successful delete the same key finds no file and getGID returns null.
        if(null != targetFilename) {
            ret = readEncryptedFile(targetFilename);
            if(null == ret) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "The target file content is invalid.");
            }
            SJcFileUty.deleteFile(DIR_NAME_AUTH, targetFilename);
        } else {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "The target file name is invalid.");
        }

        return ret;
    }

    /**
     * 暗号ファイル読み込み
     *
     * @param filename ファイル名
     *
     * @return String ファイル読み取り内容
     */
    private static String readEncryptedFile(String filename) {

        String ret = null;

        String LOG_SUBTITLE = "readEncryptedFile";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        try {
            // Any failure in reading or decrypting is logged without the exception and turned into
            // null, which getGID then reports as invalid content.
            byte[] readBytes = SJcFileUty.loadBinary(DIR_NAME_AUTH, filename, 0, -1);
            ret = SJcSecureUty.decryptString(readBytes);
        } catch (Exception e) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to read binary file.");
        }

        return ret;
    }
}
