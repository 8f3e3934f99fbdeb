/*
 * Issues a one-time key that lets a later request stand in for a global session ID. doPost, which
 * doGet calls for GET requests, first rejects a missing or empty GlobalSessionID with 404. It then
 * calls createOnetimekey, which hashes a random UUID to hex, encrypts the session ID and saves it
 * in a file named by that hash under tmp/base/auth/launch. Only the hash is written back as the
 * response body. The report servlet in this document reads the same directory, decrypts the file
 * named by the key it receives and deletes it. Each failure path that doPost detects answers 404.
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

/**
 * セッション情報を一時認証キーとともに保存する。
 *
 *
 */
public class SJsvlGenerateLaunchOnetimeKeyServlet extends HttpServlet {
	static final long serialVersionUID = 1L;

	/** Log function */
	private static final String LOG_FUNCTION = "BrowserLaunch";

	/** Log title */
	private static final String LOG_TITLE = "SJsvlGenerateLaunchOnetimeKeyServlet";

	/**
	 * リクエストパラメータ = セッションID
	 */
	private static final String GLOBAL_SESSION_ID	= "GlobalSessionID";

	/**
	 * エンコード
	 */
	private static final String ENCODE = "UTF-8";

	/**
	 * 一時認証キー保存ディレクトリ
	 */
	private static final String DIR_NAME_AUTH = "tmp" + SJcFileUty.sjc_PathSeparator +
			"base" + SJcFileUty.sjc_PathSeparator + "auth" + SJcFileUty.sjc_PathSeparator + "launch";

	/**
	 * Servlet's Method
	 *
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException,
			IOException {
		String LOG_SUBTITLE ="doGet";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		// GET is handled exactly like POST, so the session ID may also arrive in the query string.
		doPost(request, response);
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * Servlet's Method
	 *
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException,
			IOException {
		String LOG_SUBTITLE = "doPost";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		// セッションIDのチェック
		if(!checkSessionID(request.getParameter(GLOBAL_SESSION_ID))){
			// A missing or empty GlobalSessionID yields 404, and no key file is created.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
			return;
		}
		// ワンタイムキーの作成
		String onetimeKey = null;
		// createOnetimekey returns null when encrypting or saving fails, and throws SJcException
		// only from the hashing step; doPost turns both outcomes into 404.
		try {
			onetimeKey = createOnetimekey(request);
			
		} catch (SJcException e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to create one-time key.", e);
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		if (onetimeKey == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// 返却情報に書き込む
		boolean result = writeOnetimeKeyToResponse(onetimeKey, response);

		// 書き込み失敗時
		if (!result){
			// 404エラー返却
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * ワンタイムキーを作成する。
	 *
	 * @param request
	 * @return ワンタイムキーハッシュ値
	 * @throws SJcException
	 */
	private static String createOnetimekey(HttpServletRequest request)throws SJcException{
		String LOG_SUBTITLE = "createOnetimekey";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		// ワンタイムキー乱数
		String onetimeKey = UUID.randomUUID().toString();
		// ワンタイムキーをハッシュ化する
		String hashOnetimeKey = SJcSecureUty.getHashValueStringHex(onetimeKey);
		// セッションID
		String sessionId = request.getParameter(GLOBAL_SESSION_ID);

		// ワンタイムキー用ファイル生成
		String filename = hashOnetimeKey;
		// The hex hash is both the file name and the value returned to the caller; the raw UUID is
		// dropped after hashing. The file holds the encrypted session ID, which the report servlet
		// reads back with the matching decryption.
		try {
			byte[] byteSessionId = SJcSecureUty.encryptString(sessionId);
			// 暗号化ファイル生成
			SJcFileUty.saveBinary(DIR_NAME_AUTH, filename, byteSessionId, 0);
			
		} catch (Exception e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to save encrypted file.",e);
			// A null return here, rather than an exception, tells doPost to answer 404.
			return null;
		}

		return hashOnetimeKey;
	}

	/**
	 * ワンタイムキーを出力レスポンスに書き込む。
	 *
	 * @param onetimeKey
	 * @param response
	 * @return
	 */
	private boolean writeOnetimeKeyToResponse(
			String onetimeKey, HttpServletResponse response){
		String LOG_SUBTITLE = "writeOnetimeKeyToResponse";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		boolean ret = false;
		OutputStream outStream = null;
		PrintStream pStream = null;
		// The key is printed in UTF-8 with no line terminator. ret becomes true only after
		// printing, so any exception while getting the stream or building the PrintStream leaves
		// false, and doPost sends 404.
		try{
			outStream = response.getOutputStream();
			pStream = new PrintStream(outStream, false, ENCODE);
			pStream.print(onetimeKey);
			ret = true;
		}catch(Exception e){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to write one-time key to response.", e);
		}finally{
			// The PrintStream is closed first so its buffered text reaches the servlet stream
			// before that stream itself is closed.
			closeStream(pStream);
			closeStream(outStream);
		}
		return ret;
	}

	/**
	 * セッションID存在チェック
	 *
	 * @param sessionID
	 * @return
	 */
	private boolean checkSessionID(String sessionID){

		String LOG_SUBTITLE = "checkSessionID";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		boolean ret = false;

		// Only null and the empty string fail. Whitespace-only IDs pass, and the ID is not checked
		// against any session store here.
		if(sessionID != null	&& sessionID.length() > 0){
			ret = true;
		}

		if(!ret){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Global session ID is invalid. sessionID: " + sessionID);
		}

		return ret;
	}

	/**
	 * ストリームのクローズを行う。
	 *
	 * @param s
	 */
	private void closeStream(Closeable s) {

		String LOG_SUBTITLE = "closeStream";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		//ストリーム開放
		if (null != s) {
			try {
				// Close failures are logged and swallowed so the finally block in the caller never
				// throws.
				s.close();
			} catch (IOException e) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to close stream.", e.getCause());
			}
		}
	}
}
