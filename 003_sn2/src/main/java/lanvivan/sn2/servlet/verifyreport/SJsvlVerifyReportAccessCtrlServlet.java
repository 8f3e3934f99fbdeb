/*
 * Serves report files from the product data directory to a browser after checking that the caller
 * belongs to a known user session. Each request goes through doPost, which first authenticates. It
 * then maps the path info's extension to a content type and a text or binary mode via cnvList, and
 * finally streams the file through outFile. Authentication accepts a GlobalSessionID parameter, or
 * a single-use onetimeKey whose encrypted key file yields the ID; on success it stores a random
 * value in the HTTP session and sets a cookie holding it, so later requests without either
 * parameter pass when the cookie matches the session. Failures answer with a short HTML message in
 * Japanese or English.
 */
package lanvivan.sn2.servlet.verifyreport;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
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

/**
 * 検証レポートアクセス制御サーブレット
 * 
 */
public class SJsvlVerifyReportAccessCtrlServlet extends HttpServlet implements Servlet {

	private static final long serialVersionUID = -3720913347442851011L;
	//ログ記録用処理名
	private static final String LOG_FUNCTION		= "VerifyReport";
	//ログ記録用クラス名
	private static final String LOG_TITLE			= "SJsvlVerifyReportAccessCtrlServlet";

	//出力対象ファイルの格納先
	private static final String path = SJcEnvUty.getSnDataPath() + "data";

	/**
	 * Mode markers for the third column of cnvList; outFile reads a file line by line as text when
	 * the marker ends with TEXT and byte by byte otherwise.
	 */
	private static final String TEXT = "TEXT";
	private static final String BINARY = "BIN";

	/**
	 * Request parameter carrying the user session ID; when present it is used before onetimeKey
	 * and the cookie are considered.
	 */
	private static final String GLOBALSESSIONID = "GlobalSessionID";
	/**
	 * Charset used to decode TEXT files read from disk; the output is then encoded with the
	 * response charset set in doPost.
	 */
	private static final String MS932 = "MS932";

	/**
	 * HTTP session attribute names: S_KEY holds the name of the cookie issued by authenticate and
	 * S_VALUE the value that cookie must carry on later requests.
	 */
	private static final String S_KEY = "sKEY";
	private static final String S_VALUE = "sVALUE";
	/**
	 * Escaped because String.split takes a regular expression, where an unescaped dot would match
	 * every character.
	 */
	private static final String DOT = "\\.";
	private static final String ENCODE_TYPE = "UTF-8";
	private static final String CONTENT_TYPE = "text/html; charset=UTF-8";

	private static final String USER_FAILED_JA = "ユーザの認証に失敗しました。";
	private static final String USER_FAILED_EN = "Failed in the certification of the user.";
	private static final String FILEINFO_FAILED_JA = "ファイル情報の取得に失敗しました。";
	private static final String FILEINFO_FAILED_EN = "Failed in the acquisition of the file information.";
	private static final String FILELOAD_FAILED_JA = "ファイルの読み込み中にエラーが発生しました。";
	private static final String FILELOAD_FAILED_EN = "An error occurred while reading a file.";

	/**
	 * Cookie max ages in seconds: -1 keeps the cookie only until the browser closes, 3600 keeps it
	 * for one hour.
	 */
	private static final int COK_NOWAIT = -1;
	private static final int COK_WAIT3600 = 3600;

	/**
	 * A user agent containing MSIE gets the browser-session cookie lifetime instead of one hour.
	 */
	private static final String USER_AGENT = "user-agent";
	private static final String BRWZR_MSIE = "MSIE";

	/**
	 * クライアント要求を処理する(HTTP GET)
	 * @param request
	 * @param response
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		final String LOG_SUBTITLE = "doGet";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. request.getPathInfo() = " + request.getPathInfo());

		// GET is handled exactly as POST, so both methods share authentication and file output.
		doPost(request, response);

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * クライアント要求を処理する(HTTP POST)
	 * 認証後、パス情報で指定されたファイルを出力する。
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		final String LOG_SUBTITLE = "doPost";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. request.getPathInfo() = " + request.getPathInfo());

		// Only the first Accept-Language value is used; with none, lng is empty and getMessage
		// falls back to English.
		Enumeration e = request.getHeaders("Accept-Language");
		// 対応言語を取り出す
		String lng = (e != null && e.hasMoreElements()) ? (String)e.nextElement() : "";

		/** 認証 **/
		if (!authenticate(request, response)) {
			// 認証失敗
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Authentication failed.");
			// The content type is set before getWriter so the writer encodes the message as UTF-8.
			response.setContentType(CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			out.println(getMessage(0,lng));
			out.close();
			return;
		}

		// Path info is the part of the URL after the servlet mapping, such as /reports/r1.html;
		// outFile also appends it to the file path.
		String pathInfo = request.getPathInfo();
		if (pathInfo == null || "".equals(pathInfo)) {
			// ファイル情報の取得に失敗
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "pathInfo:" + pathInfo);
			response.setContentType(CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			out.println(getMessage(1,lng));
			out.close();
			return;
		}

		/** 表示ファイル種別の取得 **/
		String[] infoBuf = pathInfo.split(DOT);
		// The extension is the text after the last dot, uppercased; e.g. /a/b.v2.Html splits into
		// /a/b, v2 and Html and gives HTML, while /a/readme gives an empty extension.
		String extension = "";
		if (infoBuf.length > 1) {
			extension = infoBuf[infoBuf.length -1].toUpperCase();
		}

		// Row 0 is a default with an empty content type, so an extension missing from the table,
		// or no extension, leaves contentType empty and is rejected below; e.g. PDF matches no
		// row, while HTML matches the html row and yields text/html with TEXT.
		String contentType = cnvList[0][1];
		String fileType = cnvList[0][2];
		for (int i = 0; i < cnvList.length; i++) {
			if (extension.equals(cnvList[i][0].toUpperCase())) {
				contentType = cnvList[i][1];
				fileType = cnvList[i][2];
			}
		}

		if ("".equals(contentType) || "".equals(fileType)) {
			// 対応していないファイル種別
			response.setContentType(CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			// Unsupported extensions reuse message 2, the same text shown for a read failure.
			out.println(getMessage(2,lng));
			out.close();
			return;
		}

		// Set before outFile obtains the writer, because the charset must be fixed before
		// getWriter for text output to be encoded as UTF-8.
		response.setContentType(contentType);

		/** ファイルを出力 **/
		if (!outFile(request, response, fileType)) {
			// ファイルの読み込み中にエラーが発生
			response.setContentType(CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			out.println(getMessage(2,lng));
			out.close();
			return;
		}
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * 認証を行う
	 */
	private boolean authenticate(HttpServletRequest request, HttpServletResponse response) {
		final String LOG_SUBTITLE = "authenticate";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		boolean rtn = false;
		// Creates a session if none exists, so the cookie pair can be stored on the first request
		// that carries a valid ID.
		HttpSession session = request.getSession(true);
		String cValue = null;

		// セッションID取得
		String gid = request.getParameter(GLOBALSESSIONID);
		// Without a GlobalSessionID parameter, a onetimeKey is exchanged for the ID; getGID
		// deletes the key file it uses, so each key works once.
		if (gid == null || "".equals(gid)) {
			String onetimeKey = request.getParameter("onetimeKey");
			if (null == onetimeKey) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get one-time key.");
			} else {
				// セッションIDをワンタイムキーから取得。
				try {
					gid = getGID(onetimeKey);
				} catch (SJcException ex) {
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get GlobalSessionID.", ex);
				}
			}
		}

		// With no ID from either parameter, the request passes only if it returns the cookie
		// issued earlier in this same HTTP session: the cookie named by S_KEY must decode to the
		// value stored under S_VALUE.
		if (gid == null || "".equals(gid)) {
			String sKey = null;
			String sValue = null;

			// Cookieを受け取る(この値でセッション管理する)
			Cookie[] cookies= request.getCookies();
			// On a new session sKey is null, no cookie name equals it, and authentication fails.
			sKey = (String)session.getAttribute(S_KEY);
			Cookie helloCookie = null;
			if (cookies != null) {
				for(int i=0; i < cookies.length; i++) {
					if (cookies[i].getName().equals(sKey)) {
						helloCookie = cookies[i];
						break;
					}
				}
			}

			if (helloCookie != null) {
				try {
					cValue = URLDecoder.decode(helloCookie.getValue(), ENCODE_TYPE);
				} catch (UnsupportedEncodingException e) {
					cValue = null;
					e.printStackTrace();
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "URL decoding error: message = " + e.getMessage());
				}
			}

			sValue = (String)session.getAttribute(S_VALUE);
			// Any mismatch, or a missing stored value, clears cValue so the final check fails.
			if(sValue == null || !sValue.equals(cValue)) {
				cValue = null;
			}

		} else {
			// SJbaseUserSessionManagerのインスタンスを取得する
			SJbaseUserSessionManager sessionManager = SJbaseUserSessionManager.class.cast(SJcSingletonManagerUty.getInstance(SJbaseUserSessionManager.class));
			// ユーザーセッション情報を取得
			SJbaseUserSessionInterface userSession = sessionManager.getUserSession(gid);

			// An unknown session ID leaves cValue null, so authentication fails.
			if (userSession == null) {
				cValue = null;
			} else {
				// Cookieを初回作成
				String sKey = UUID.nameUUIDFromBytes(gid.getBytes()).toString();
				String sValue = UUID.randomUUID().toString();
				session.setAttribute(S_KEY, sKey);
				session.setAttribute(S_VALUE, sValue);

				try {
					// URL-encoding a UUID string leaves it unchanged, since it holds only hex
					// digits and hyphens, so the stored session value matches what the cookie
					// check decodes later. A non-null result here also makes this request itself
					// authenticated.
					cValue = sValue = URLEncoder.encode(sValue, ENCODE_TYPE);
				} catch (UnsupportedEncodingException e) {
					cValue = null;
					e.printStackTrace();
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "URL encoding error: message = " + e.getMessage());
				}

				if (cValue != null) {
					// Cookieを初回作成
					Cookie cookie = new Cookie(sKey, sValue);

					//Cookieの有効期限設定
					String userAgent = request.getHeader(USER_AGENT);
					if (userAgent != null && userAgent.indexOf(BRWZR_MSIE) >= 0) {
						cookie.setMaxAge(COK_NOWAIT);
						STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Browzer:IE");
					} else {
						cookie.setMaxAge(COK_WAIT3600);
						STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Browzer:other than IE");
					}
					// Limiting the cookie path to this servlet's URL means the browser sends it
					// back only with requests to this servlet.
					cookie.setPath(request.getContextPath()+request.getServletPath());
					response.addCookie(cookie);
				}
			}
		}

		// Authentication succeeds exactly when cValue ends up non-empty, either from a freshly
		// issued cookie value or from a matched returning cookie.
		if (cValue != null && !"".equals(cValue)) {
			rtn = true;
		}
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return rtn;
	}

	/**
	 * ファイル出力
	 */
	private boolean outFile(HttpServletRequest request, HttpServletResponse response, String fileType) throws ServletException, IOException {
		boolean ret = true;
		final String LOG_SUBTITLE = "outFile";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		PrintWriter out = null;
		FileInputStream fis = null;
		// The file lies under the data directory, then the servlet path, then the path info; e.g.
		// servlet path /x and path info /r1.html give the data path followed by /x/r1.html.
		String path_all = path + request.getServletPath() + request.getPathInfo();

		try {
			// Canonicalising resolves .. segments before the containment check, so a path info
			// such as /../../other resolves outside the data directory and is refused with an
			// IOException, handled below as a read failure.
			File target = new File(path_all).getCanonicalFile();
			if (!isUnderDataPath(target)) {
				throw new IOException("Path is outside the data directory.");
			}
			fis = new FileInputStream(target);

			// TEXT files are decoded as MS932 and written line by line; println ends each line
			// with the platform line separator rather than the file's own line ending.
			if (fileType.endsWith(TEXT)) {
				InputStreamReader isr = null;
				BufferedReader br = null;
				try{
					isr = new InputStreamReader(fis, MS932);
					br = new BufferedReader(isr);
					String msg;
					while((msg = br.readLine()) != null) {
						// The writer is fetched only once data arrives, so an empty file writes
						// nothing and the method still returns true.
						if (out == null) {
							out = response.getWriter();
						}
						out.println(msg);
					}
				} finally {
					br.close();
					isr.close();
				}
			} else {
				BufferedInputStream in = null;
				try {
					in = new BufferedInputStream(fis);
					int b;
					// Binary files are copied one byte at a time, each byte passed to the writer
					// as an int.
					while ((b = in.read()) != -1) {
						if (out == null) {
							out = response.getWriter();
						}
						out.write(b);
					}
				} finally {
					in.close();
				}
			}
		} catch(Exception e) {
			// Any exception, including a missing file or a failed containment check, makes the
			// method return false, so doPost writes message 2.
			e.printStackTrace();
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "path_all:" + path_all);
			ret = false;
		} finally {
			try {
				fis.close();
			} catch (Exception e) {}
		}
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return ret;
	}

	/**
	 * 出力対象ファイルが格納先配下にあるか判定する
	 */
	private static boolean isUnderDataPath(File file) throws IOException {
		// A trailing separator is added so a sibling directory cannot pass the prefix test; e.g.
		// base /srv/data/ rejects /srv/data2/x, which a bare /srv/data prefix would accept.
		String base = new File(path).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * エラーメッセージの取得
	 */
	private String getMessage(int errorType, String sAccLang){

		String venderID = SJcProductUty.getVenderID();
		String ret = null;

		// Japanese text is used only for vendor IDs HIJ or HPJ with ja in the Accept-Language
		// value, otherwise English. Codes are 0 for authentication, 1 for missing path info and 2
		// for an unsupported type or read failure; any other code returns null.
		if ((venderID.equals("HIJ") || venderID.equals("HPJ")) && sAccLang.indexOf("ja") != -1) {
			switch(errorType){
				case 0:	//ユーザの認証に失敗
					ret = USER_FAILED_JA;
					break;
				case 1:	//ファイル情報の取得に失敗
					ret = FILEINFO_FAILED_JA;
					break;
				case 2:	//ファイルの読み込み中にエラーが発生
					ret = FILELOAD_FAILED_JA;
					break;
				default:
					break;
			}
		} else {
			switch(errorType){
				case 0:	//ユーザの認証に失敗
					ret = USER_FAILED_EN;
					break;
				case 1:	//ファイル情報の取得に失敗
					ret = FILEINFO_FAILED_EN;
					break;
				case 2:	//ファイルの読み込み中にエラーが発生
					ret = FILELOAD_FAILED_EN;
					break;
				default:
					break;
			}
		}
		return ret;
	}

	/**
	 * Exchanges a one-time key for a session ID: the key must equal the name of a file in
	 * DIR_NAME_AUTH, whose decrypted content is the ID. The file is deleted after reading whether
	 * or not decryption succeeds, so a second call with the same key finds no file and returns
	 * null. An empty key or a missing file also returns null.
	 */
	private static String getGID(String key)
	throws
	SJcException{
		final String LOG_SUBTITLE = "getGID";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		String[] filenames = SJcFileUty.getFileList(DIR_NAME_AUTH);
		String targetFilename = null;
		// 空のキーは全ファイルに前方一致するため対象外
		if (null != filenames && !"".equals(key)) {
		    for (int i=0; i<filenames.length; i++) {
		    	if (null != filenames[i] && filenames[i].equals(key)) {
		    		targetFilename = filenames[i];
		    	}
		    }
		}
		String ret = null;
		if (null != targetFilename) {
			ret = readEncryptedFile(targetFilename);
			if (null == ret) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "The target file content is invalid.");
			}
			// 使用済みのキーファイルを削除する
			SJcFileUty.deleteFile(DIR_NAME_AUTH, targetFilename);
		} else {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "The target file name is invalid.");
		}
		return ret;
	}

	/**
	 * 暗号化ファイルから読み取る。
	 * @param filename : ファイル名
	 * @return 復号化された文字列。
	 */
	private static String readEncryptedFile(String filename){
		String ret = null;
		final String LOG_SUBTITLE = "readEncryptedFile";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		try {
			// Any exception from loading or decrypting is logged and yields null, which getGID
			// reports as invalid content.
			byte[] readBytes = SJcFileUty.loadBinary(DIR_NAME_AUTH, filename, 0, -1);
			ret = SJcSecureUty.decryptString(readBytes);
		}catch(Exception e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to read binary file.");
		}

		return ret;
	}

	/** ワンタイムキーに対応する暗号化ファイル(セッションID)の格納ディレクトリ **/
	private final static String DIR_NAME_AUTH = "tmp" + SJcFileUty.sjc_PathSeparator +
                                                "base" +  SJcFileUty.sjc_PathSeparator +
                                                "auth" + SJcFileUty.sjc_PathSeparator +
                                                "launch";

	/** 対応ファイル一覧 **/
	private static final String[][] cnvList = {
												// 拡張子	# 出力時のContent-type,	# テキスト/バイナリ
												{ ""	,	"",									BINARY},
												{ "jpeg",	"image/jpeg",						BINARY},
												{ "jpg" ,	"image/jpeg",						BINARY},
												{ "gif" ,	"image/gif",						BINARY},
												{ "txt" ,	"text/plain; charset=UTF-8",		TEXT},
												{ "htm" ,	"text/html; charset=UTF-8",			TEXT},
												{ "html",	"text/html; charset=UTF-8",			TEXT},
												{ "css" ,	"text/css; charset=UTF-8",			TEXT},
												{ "png" ,	"image/png",						BINARY},
												{ "xml" ,	"text/xml; charset=UTF-8",			TEXT},
												{ "js"	,	"application/x-javascript; charset=UTF-8",	TEXT},
												{ "csv" ,	"text/plain; charset=UTF-8",		TEXT},
												{ "swf" ,	"application/x-shockwave-flash",	BINARY}
												};
}
