/*
 * Serves report files from the report data directory only to callers who prove they have a live
 * session. Proof comes from either a GlobalSessionID parameter or the ID that getGID recovers from
 * a onetimeKey parameter, by reading and then deleting the encrypted key file. That ID is checked
 * against the user session manager, and if it is found, a cookie name/value pair is issued and
 * also stored in the HTTP session. Without either parameter, the request's cookie must match the
 * pair held in the session. The extension of the path info selects a content type from cnvList.
 * outFile then streams the file as text or bytes after isInsideReportDir confirms it lies under
 * the report directory. Each refusal is answered with a language-dependent message from
 * getMessage.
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

/**
 * レポートの情報を表示するための（Cookie情報を利用して）アクセス・チェックを行う。
 *
 *
 */
public class SJsvlReportAccessCtrlServlet extends HttpServlet implements Servlet{
	static final long serialVersionUID = 1L;

	/** Log function */
	private static final String LOG_FUNCTION = "ReportHTML";

	/** Log title */
	private static final String LOG_TITLE = "SJsvlReportAccessCtrlServlet";

	/**
	 * Absolute report root built once in the static block; outFile and isInsideReportDir both
	 * resolve against it.
	 */
	private static final String path;

	private static final String report_data_path = "data/Report";


	private static final String TEXT = "TEXT";

	private static final String BINARY = "BIN";

	private static final String JS = "JS";

	private static final String GLOBALSESSIONID = "GlobalSessionID";

	private static final String MS932 = "MS932";

	private static final String UTF8 = "UTF-8";

	private static final String S_KEY = "sKEY";
	private static final String S_VALUE = "sVALUE";

	/**
	 * Regular expression for a literal dot, used with String.split.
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

	private static final int COK_NOWAIT			= -1;		// IEの場合Cookieを有効にする有効期限 (ブラウザを閉じると無効)
	private static final int COK_WAIT3600		= 3600;		// IE以外の場合Cookieを有効にする有効期限 (１時間)
	private static final String USER_AGENT		= "user-agent";
	private static final String BRWZR_MSIE		= "MSIE";


	/**
	 * Rows of extension, content type and file kind. Row 0 is the fallback, and its empty content
	 * type makes doPost refuse a missing or unknown extension.
	 */
	private static final String[][] cnvList;
	private static final String DIR_NAME_AUTH;
	static{

		// 環境情報取得
		String sn_data_path = SJcEnvUty.getSnDataPath();
		// Backslashes become forward slashes so the root joins cleanly with the forward-slash path
		// info.
		sn_data_path = sn_data_path.replaceAll("\\\\", "/");
		path = sn_data_path + report_data_path;

		// 拡張子に対応するContent-typeを取得するための変換リスト
		String cnvList2[][] = {
				{"", "", 		BINARY},
				{"jpeg", 	"image/jpeg", 						BINARY},
				{"jpg", 	"image/jpeg", 						BINARY},
				{"gif", 	"image/gif", 						BINARY},
				{"txt", 	"text/plain; charset=UTF-8", 		TEXT},
				{"htm", 	"text/html; charset=UTF-8", 		TEXT},
				{"html", 	"text/html; charset=UTF-8", 		TEXT},
				{"css", 	"text/css; charset=UTF-8", 			TEXT},
				{"png", 	"image/png", 						BINARY},
				{"xml", 	"text/xml; charset=UTF-8", 			TEXT},
				{"js", 		"application/x-javascript; charset=UTF-8", 	TEXT},
				{"csv", 	"text/plain; charset=UTF-8", 		TEXT},
				{"swf", 	"application/x-shockwave-flash", 	BINARY}
			};
		cnvList = cnvList2;

		/**
		 * 一時認証キー保存ディレクトリ
		 */
		String dirNameAuth2 = "tmp" + SJcFileUty.sjc_PathSeparator +
				"base" + SJcFileUty.sjc_PathSeparator + "auth" + SJcFileUty.sjc_PathSeparator + "launch";
		// Must equal the directory the launch servlet in this document writes its key files to.
		DIR_NAME_AUTH = dirNameAuth2;
	}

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

		// セッションの取得
		HttpSession session = request.getSession( true );
		// 1.セッションからCookie情報を確認する。
		// セッションIDの取得
		String gid = request.getParameter(GLOBALSESSIONID);
		// ブラウザから言語の取得
		Enumeration e = request.getHeaders("Accept-Language");
		// Only the first Accept-Language header is kept. getMessage looks for ja inside it, and an
		// empty string selects English.
		String lng = (e != null && e.hasMoreElements()) ? (String)e.nextElement() : "";
		// Cookie情報セット用
		String cValue = null;

		// セッションIDが取得できない場合
		if(gid == null || "".equals(gid)){

			// ワンタイムキーを取得する
			String onetimeKey = request.getParameter("onetimeKey");
			//　一時認証キー保存ファイルから取得する。
			if(null == onetimeKey){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get one-time key.");
			}else{
				try {
					// getGID returns null when no file matches the key; the request then falls
					// through to the cookie check instead of failing here.
					gid = getGID(onetimeKey);
				} catch (SJcException ex) {
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get GlobalSessionID.", ex);
					// An SJcException answers with the user-authentication message at once.
					response.setContentType(CONTENT_TYPE);
					PrintWriter out = response.getWriter();
					out.println(getMessage(0, lng));
					out.close();
					return;
				}
			}
		}

		// Still no gid, so the request must present the cookie issued on an earlier request.
		if(gid == null || "".equals(gid)){

			//　セッションキー(暗黙オブジェクト名)取得
			String sKey = (String)session.getAttribute(S_KEY);
			//　クッキー値取得
			String sValue = (String)session.getAttribute(S_VALUE);
			//　クッキーを取得
			Cookie[] cookies = request.getCookies();
			Cookie helloCookie = null;
			if ( cookies != null ){
				for ( int i=0; i<cookies.length; i++ ){
					// If the session has no sKEY, no cookie name matches, so cValue stays null and
					// the request is refused.
					if ( cookies[i].getName().equals ( sKey ) ){
						helloCookie = cookies[i];
						break;
					}
				}
			}
			if ( helloCookie != null ){
				cValue = helloCookie.getValue();
				cValue = URLDecoder.decode(cValue, ENCODE_TYPE );
			}
			// クッキー値とセッション値の突き合わせ
			if (sValue == null || !sValue.equals(cValue)){
				// No stored value, or a cookie value different from the stored one, clears cValue
				// so the check below refuses access.
				cValue = null;
			}
		}else{

			// 入力されたgidが存在するかチェック
			SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager) SJcSingletonManagerUty.getInstance(SJbaseUserSessionManager.class);
			// A gid unknown to the session manager leaves cValue null and is refused, even if a
			// valid cookie was also sent.
			SJbaseUserSessionInterface userSession = sessionManager.getUserSession(gid);
			// セッションが存在しない場合
			if(userSession == null){
				cValue = null;

			}else{

				// gidでのCookie情報
				String sKey = UUID.nameUUIDFromBytes(gid.getBytes()).toString();
				// ワンタイムキーでのCookie情報
				String sValue = UUID.randomUUID().toString();

				// sKey is a name-based UUID of the gid bytes, so the same gid always gives the
				// same cookie name, while the random sValue changes on each grant. Later
				// cookie-route requests must present both.
				session.setAttribute(S_KEY, sKey);
				session.setAttribute(S_VALUE, sValue);

				// Encoded for the cookie; the cookie route decodes it before comparing with the
				// unencoded copy in the session.
				sValue = URLEncoder.encode(sValue,ENCODE_TYPE);
				cValue = sValue;

				// Cookie情報を設定する。
				Cookie cookie = new Cookie(sKey, sValue);
				// IEの場合はブラウザを閉じるまで有効。その以外は１時間
				if(request.getHeader(USER_AGENT) != null && request.getHeader(USER_AGENT).indexOf(BRWZR_MSIE) >= 0){
					// -1 makes a cookie that lasts only for the browser session; other agents keep
					// the cookie for 3600 seconds.
					cookie.setMaxAge(COK_NOWAIT);
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Browzer:IE");
				}else{
					cookie.setMaxAge(COK_WAIT3600);
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Browzer:other");
				}
				// Scoping the cookie to this servlet's path makes the browser send it back with
				// every report file requested under it.
				cookie.setPath(request.getContextPath() + request.getServletPath());
				response.addCookie(cookie);
			}
		}

		// 取得できない場合。
		if(cValue == null || "".equals(cValue)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "sessionID:" + gid + ", cValue:" + cValue);
			response.setContentType(CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			out.println(getMessage(0, lng));
			out.close();
			return;
		}

		String pathInfo = request.getPathInfo();	// 2.リクエスト(ディレクトリ)を取得し、拡張子を確認する(ファイルに対するドキュメントタイプをセットする)

		// Path info is the file path relative to the report root, e.g. /r1/index.html; without it
		// there is nothing to serve.
		if(pathInfo == null || "".equals(pathInfo)){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "pathInfo:" + pathInfo);
			response.setContentType(CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			out.println(getMessage(1, lng));
			out.close();
			return;
		}

		// 拡張子を取得するため、.で文字列をスプリットする。
		String infoBuf[] = pathInfo.split(DOT);
		String extension = "";

		// Example: /r1/index.html splits to [/r1/index, html], giving HTML. A path with no dot
		// leaves the extension empty, and /r1.d/file gives D/FILE; both match only the fallback
		// row.
		if(infoBuf.length > 1){
			extension = infoBuf[infoBuf.length - 1].toUpperCase();
		}

		String contentType = cnvList[0][1];
		String fileType = cnvList[0][2];

		// 拡張子からcontentTypeを設定する。
		for(int i = 0; i < cnvList.length; i++){
			// Matching ignores case, and the last matching row wins; jpeg and jpg map to the same
			// type.
			if(extension.equals(cnvList[i][0].toUpperCase())){
				contentType = cnvList[i][1];
				fileType = cnvList[i][2];
			}
		}

		// Reached for a missing or unknown extension, since only the fallback row has empty
		// fields.
		if("".equals(contentType) || "".equals(fileType)){
			response.setContentType(CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			out.println(getMessage(2, lng));
			out.close();
			return;
		}

		// Set before outFile obtains the writer, so the charset in this content type applies to
		// that writer.
		response.setContentType( contentType );	// レスポンスボディのドキュメントタイプとコンテントタイプを設定する

		// 4.ファイルを読み込む （拡張子がJSやTEXTの場合は、文字コードを考慮する）
		if(!outFile(request, response, fileType, extension)){
			response.setContentType(CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			out.println(getMessage(2, lng));
			out.close();
			return;
		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * ファイルの中身をレスポンスで返す。
	 *
	 * @param request
	 * @param response
	 * @param fileType
	 * @param extension
	 * @return
	 * @throws ServletException
	 * @throws IOException
	 */
	private boolean outFile(HttpServletRequest request, HttpServletResponse response, String fileType, String extension)
		throws ServletException, IOException
	{
		boolean ret = true;
		String LOG_SUBTITLE = "outFile";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		PrintWriter out = response.getWriter();
		FileInputStream fis = null;
		String path_all = path + request.getPathInfo();
		try{
			// path_all joins the root with the raw path info, so this canonical check is what
			// stops ../ segments from leaving the report directory.
			if(!isInsideReportDir(path_all)){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "path_all:" + path_all);
				return false;
			}
			fis = new FileInputStream(path_all);

		// テキストファイルの場合
		if(fileType.endsWith(TEXT)){
			InputStreamReader isr = null;
			BufferedReader br = null;
			try{
				// JS files are decoded as UTF-8 and other text types as MS932, then re-emitted
				// line by line through the response writer, which encodes them with the charset
				// from the content type.
				if(extension.equals(JS)){
					isr = new InputStreamReader(fis, UTF8);
				}
				else{
					isr = new InputStreamReader(fis, MS932);
				}

				br = new BufferedReader(isr);
				String msg = "";
				while((msg = br.readLine()) != null){
					out.println(msg);
				}
			}finally{
				br.close();
				isr.close();
			}

		}else{
			// バイナリファイルの場合
			BufferedInputStream in = null;
			try {
				// 入力ストリームを作成
				in = new BufferedInputStream(fis);
				// 文字を読み込み、延々とレスポンス出力先に出力する.
				int b;
				// Binary files are copied one byte at a time through the same response writer.
				while ((b=in.read()) != -1) {
					out.write(b);
				}
			} finally {
				in.close();
			}

		}
		}catch(Exception e){
			e.printStackTrace();
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "path_all:" + path_all);
			ret = false;
		}finally {
			// Close errors are ignored. This also covers fis being null when the path check
			// returned early or opening the file failed.
			try{
				fis.close();
			}catch(Exception e){
			}
		}
		return ret;
	}

	/**
	 * 指定パスがレポートディレクトリ配下かどうかを確認する。
	 *
	 * @param filePath
	 * @return レポートディレクトリ配下の場合 true
	 * @throws IOException
	 */
	private static boolean isInsideReportDir(String filePath) throws IOException {
		// Canonical paths resolve .. segments and symbolic links before comparison. The separator
		// is appended so that a sibling such as .../Report2/a.html does not pass as being under
		// .../Report.
		String base = new File(path).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(basePrefix);
	}

	/**
	 * メッセージの取得を行う。
	 *
	 * @param errorType
	 * @param sAccLang
	 * @return
	 */
	protected String getMessage(int errorType, String sAccLang){
		String venderID = SJcProductUty.getVenderID();	// 製品ベンダＩＤ

		String ret = null;
		// Japanese text needs both a vendor ID of HIJ or HPJ and ja anywhere in the language
		// header; otherwise English is used. Types 0, 1 and 2 are authentication, file information
		// and file loading, and any other type returns null.
		if(((venderID.equals("HIJ")) || (venderID.equals("HPJ"))) && (sAccLang.indexOf("ja") != -1)){
			switch(errorType){
			case 0:
				ret = USER_FAILED_JA;
				break;
			case 1:
				ret = FILEINFO_FAILED_JA;
				break;
			case 2:
				ret = FILELOAD_FAILED_JA;
				break;
			default:
				break;
			}
		}else{
			switch(errorType){
			case 0:
				ret = USER_FAILED_EN;
				break;
			case 1:
				ret = FILEINFO_FAILED_EN;
				break;
			case 2:
				ret = FILELOAD_FAILED_EN;
				break;
			default:
				break;
			}
		}
		return ret;
	}

	/**
	 * ワンタイムキーから、GIDを取得する。
	 *
	 * @param key
	 * @return 一時認証キーに対応するgid。対応が取れない場合は null。
	 * @throws SJcException
	 */
	protected static String getGID(String key) throws SJcException{

		String LOG_SUBTITLE = "getGID";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		// 保存ファイル名リストの取得
		String[] filenames = SJcFileUty.getFileList(DIR_NAME_AUTH);
		// The match is an exact name comparison, so the key must be the hex hash that the launch
		// servlet returned.
		String targetFilename = null;

		// 取得ファイルが存在する場合
		if(null != filenames){
			// keyと一致するファイル名かどうか調べる
			for ( int i=0; i< filenames.length; i++){
				if(null != filenames[i] && filenames[i].equals(key)){
					targetFilename = filenames[i];
				}
			}
		}

		// 対応が取れないファイル名の場合 null を返す。
		String ret = null;

		// The file is deleted whether or not decryption succeeded, so each key can be redeemed at
		// most once.
		if(null != targetFilename){
			// 暗号化ファイルからgidを取得
			ret = readEncryptedFile(targetFilename);

			// gidの取得ができなかった場合。
			if(null == ret){
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "The target file content is invalid.");
			}
			// 一時ファイルの削除を行う。
			SJcFileUty.deleteFile(DIR_NAME_AUTH, targetFilename);
		}else{
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "The target file name is invalid.");
		}

		return ret;
	}

	/**
	 * 暗号化ファイルからgidを読み出す。
	 *
	 * @param targetFilename
	 * @return 暗号解除したファイル内のgid。ファイル読み出し等のエラーの場合は、null
	 */
	private static String readEncryptedFile(String targetFilename) {

		String ret = null;
		String LOG_SUBTITLE = "readEncryptedFile";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		try {
			// Loads the key file and decrypts it back into the session ID stored by the launch
			// servlet; any exception yields null, which getGID logs.
			byte[] readBytes = SJcFileUty.loadBinary(DIR_NAME_AUTH, targetFilename, 0, -1);
			ret = SJcSecureUty.decryptString(readBytes);
		} catch (Exception e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to read binary file.");
		}
		return ret;
	}
}
