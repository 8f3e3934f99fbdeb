/*
 * Issues a one-time key for launching a screen. A request carrying a GlobalSessionID parameter
 * gets a random UUID, and its hex hash becomes both the name of a file holding the encrypted
 * session ID and the body of the response. GET is handled exactly like POST. The parameter check
 * runs first, then the file is saved, and the hash is printed only after the save succeeded. Each
 * failure path answers with sendError 404.
 */
package lanvivan.sn2.servlet.onetimekey;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSecureUty;

/**************************************************************************
 * SJsvlGenerateLaunchOnetimeKeyServlet.java
 *
 **************************************************************************/
/**
 * SJsvlGenerateLaunchOnetimeKeyServlet
 * 画面起動のワンタイムキーを生成し、ワンタイムキーに紐づくGlobalSessionIDを
 * ファイルに保存する。
 * レスポンスとして、ワンタイムキーをレスポンスする。
 *
 */
public class SJsvlGenerateLaunchOnetimeKeyServlet extends HttpServlet {
    /**
     * logID
     *
     */
    static final long serialVersionUID = 1L;

    /** ログのファンクション（Browser起動） */
    private static final String LOG_FUNCTION = "BrowserLaunch";
    /** ログのタイトル */
    private static final String LOG_TITLE = "SJsvlGenerateLaunchOnetimeKeyServlet";

    /** パラメータのキー（G-SessionID） */
    private static final String GLOBAL_SESSION_ID = "GlobalSessionID";

    /** ECODE (UTF-8) */
    private static final String ENCODE = "UTF-8";
    /** 認可情報の一時保存用のディレクトリ */
    private static final String DIR_NAME_AUTH =
            "tmp" + SJcFileUty.sjc_PathSeparator
            + "base" + SJcFileUty.sjc_PathSeparator
            + "auth" + SJcFileUty.sjc_PathSeparator
            + "launch";

    /**
     * ゲット
     *
     * @param request リクエスト
     * @param response レスポンス
     *
     * @exception ServletException で　Exception
     * @exception IOException で　Exception
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Delegates to doPost, so GET and POST take the same path; these Start/End lines enclose
        // the ones doPost logs itself.
        String LOG_SUBTITLE = "doGet";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        doPost(request, response);

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

    /**
     * ポスト
     *
     * @param request リクエスト
     * @param response レスポンス
     *
     * @exception ServletException で　Exception
     * @exception IOException で　Exception
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        String LOG_SUBTITLE = "doPost";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // A missing or empty GlobalSessionID skips key creation entirely and goes straight to the
        // 404 in the else branch.
        if (checkSessionID(request.getParameter(GLOBAL_SESSION_ID))) {

            String onetimeKey = null;
            try {
                // Returns the hashed key, or null when encrypting or saving failed. Since the
                // inner try there catches every Exception, an SJcException can only come from the
                // steps outside it, such as the hash call.
                onetimeKey = createOnetimekey(request);
            } catch (SJcException e) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to create one-time key.", e);
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }

            // Short-circuit: a null key, meaning the save failed, never reaches the writer, and
            // both that case and a write failure fall into the 404 below.
            boolean result = onetimeKey != null && writeOnetimeKeyToResponse(onetimeKey, response);

            if (!result) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
            }

        } else {

            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
        return;

    }

    /**
     * G-SessionID と暗号文字列をセットして認可情報を保存する
     *
     * @param request リクエスト
     *
     * @return ワンタイムキー
     *
     * @throws SJcException
     */
    private static String createOnetimekey(HttpServletRequest request) throws SJcException {

        String LOG_SUBTITLE = "createOnetimekey";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        // The raw UUID is only used to derive the hash; in this code it is neither stored nor
        // returned.
        String onetimeKey = UUID.randomUUID().toString();

        String hashOnetimeKey = SJcSecureUty.getHashValueStringHex(onetimeKey);

        String sessionId = request.getParameter(GLOBAL_SESSION_ID);
        // The hash doubles as the file name, and the report servlet matches an incoming onetimeKey
        // parameter against file names by exact equality, so the client must send this hex string
        // back.
        String filename =hashOnetimeKey;

        try {
            // The session ID is stored only in encrypted form; any exception from encrypting or
            // saving is logged and turned into a null return rather than propagated.
            byte[] byteSessionId = SJcSecureUty.encryptString(sessionId);
            SJcFileUty.saveBinary(DIR_NAME_AUTH, filename, byteSessionId, 0);

        } catch (Exception e) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to save encrypted file.", e);
            return null;
        }

        return hashOnetimeKey;
    }

    /**
     * Responseにワンタイムキーを書き込む
     *
     * @param onetimeKey ワンタイムキー
     * @param response レスポンス
     *
     * @return boolean true：出力成功,false：失敗
     *
     */
    private boolean writeOnetimeKeyToResponse(String onetimeKey, HttpServletResponse response) {


        String LOG_SUBTITLE = "writeOnetimeKeyToResponse";

        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
        boolean ret = false;

        OutputStream outStream = null;
        PrintStream pStream = null;

        try {
            outStream = response.getOutputStream();
            // Explicit UTF-8 and no auto-flush; print adds no newline, so the response body is
            // exactly the hex string.
            pStream = new PrintStream(outStream, false, ENCODE);
            pStream.print(onetimeKey);
            ret = true;
        } catch (Exception e) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to write one-time key to response.", e);
            return ret;
        } finally {

            // The PrintStream is closed first so its buffered text is flushed into the servlet
            // stream before that stream closes; this also runs when the write threw.
            closeStream(pStream);
            closeStream(outStream);
        }
        return ret;
    }

    /**
     * G-SessionIDの存在チェック
     *
     * @param sessionID G-SessionID
     *
     * @return boolean true：問題なし,false：NG
     *
     */
    private boolean checkSessionID(String sessionID) {

        String LOG_SUBTITLE = "checkSessionID";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        boolean ret = false;

        // Only null and the empty string are rejected; any other value, whitespace included,
        // passes.
        if (sessionID != null && sessionID.length() > 0) {
            ret = true;
        }

        if (!ret) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Global session ID is invalid. sessionID: " + sessionID);
        }
        return ret;
    }

    /**
     *
     * ストリームを閉じる
     *
     * @param s 閉じる対象のストリーム
     *
     */
    private void closeStream(Closeable s){

        String LOG_SUBTITLE = "closeStream";
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        // Null is tolerated because a stream may not have been opened before an earlier step
        // threw; close errors are logged, not rethrown, so cleanup does not change the method's
        // result.
        if (null != s) {
            try {
                s.close();
            } catch (IOException e) {
                STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to close stream.", e.getCause());
            }
        }
    }
}
