/*
 * Serves files from a data directory only to requests that pass a session-bound check, then
 * streams each file as text or binary according to its extension. A request authenticates by
 * giving a global session ID, either as a query parameter or through a one-time key that names an
 * encrypted file in the launch auth directory; that file is decrypted to get the ID and then
 * deleted. For a known user, a random value is stored in the HTTP session and sent back in a
 * cookie named by a name-based UUID of the ID. Later requests that carry no ID pass only when that
 * cookie's value equals the session value. Every failure writes a short Japanese or English
 * message chosen by vendor ID and Accept-Language.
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
 * All state shared between requests lives outside the instance, in the HTTP session attributes
 * sKEY and sVALUE and in the auth files on disk; the fields are constants.
 */
@SuppressWarnings("deprecation")
public class SJsvlVerifyReportAccessCtrlServlet extends HttpServlet implements
		Servlet {

	/** シリアルID */
	private static final long serialVersionUID = -3720913347442851011L;

	/** ログ出力用定数：機能名 */
	private static final String LOG_FUNCTION = "VerifyReport";

	/** ログ出力用定数：Title名 */
	private static final String LOG_TITLE = "SJsvlVerifyReportAccessCtrlServlet";

	/**ロケール情報取得ようパスpath  */
	private static final String path = SJcEnvUty
			.getSnDataPath()
			+ "data";

	/** テキストファイル用文字列 */
	private static final String TEXT = "TEXT";

	/** バイナリファイル用文字列 */
	private static final String BINARY = "BIN";

	/** GlobalSessionID */
	private static final String GLOBALSESSIONID = "GlobalSessionID";

	/** MS932 */
	private static final String MS932 = "MS932";

	/** HttpSession付与用文字列 */
	private static final String S_KEY = "sKEY";

	/** HttpSession付与用文字列 */
	private static final String S_VALUE = "sVALUE";

	/**ドット */
	private static final String DOT = "\\.";

	/**エンコードタイプ */
	private static final String ENCODE_TYPE = "UTF-8";

	/** コンテントタイプ */
	private static final String CONTENT_TYPE = "text/html; charset=UTF-8";

	/** ユーザ認証失敗(ja) */
	private static final String USER_FAILED_JA = "ユーザの認証に失敗しました。";

	/** ユーザ認証失敗(en)*/
	private static final String USER_FAILED_EN = "Failed in the certification of the user.";

	/** ファイル情報取得失敗(ja) */
	private static final String FILEINFO_FAILED_JA = "ファイル情報の取得に失敗しました。";

	/** ファイル情報取得失敗(en) */
	private static final String FILEINFO_FAILED_EN = "Failed in the acquisition of the file information.";

	/** 画像読み込み時エラー(ja) */
	private static final String FILELOAD_FAILED_JA = "ファイルの読み込み中にエラーが発生しました。";

	/** 画像読み込み時エラー(en) */
	private static final String FILELOAD_FAILED_EN = "An error occurred while reading a file.";

	/** 期限なしクッキー */
	private static final int COK_NOWAIT = -1;

	/** 成功CMD時のクッキーの有効期限 */
	private static final int COK_WAIT3600 = 60 * 60;

	/** User_Agent */
	private static final String USER_AGENT = "user-agent";

	/** MSIEブラウザ */
	private static final String BRWZR_MSIE = "MSIE";

	/** content-type用設定テーブル */
	private static final String cnvList[][] = new String[][] {
			// 拡張子カラムにブランクの場合は、拡張子の指定なし用とし扱う
			// [0]:拡張子
			// [1]:コンテントタイプ
			// [2]:テキストファイルかバイナリファイルか
			{ "", "", BINARY },

			{ "jpeg", "image/jpeg", BINARY },
			{ "jpg", "image/jpeg", BINARY },
			{ "gif", "image/gif", BINARY },
			{ "txt", "text/plain; charset=UTF-8", TEXT },
			{ "htm", "text/html; charset=UTF-8", TEXT },
			{ "html", "text/html; charset=UTF-8", TEXT },
			{ "css", "text/css; charset=UTF-8", TEXT },
			{ "png", "image/png", BINARY },
			{ "xml", "text/xml; charset=UTF-8", TEXT },
			{ "js", "application/x-javascript; charset=UTF-8", TEXT },
			{ "csv", "text/plain; charset=UTF-8", TEXT },
			{ "swf", "application/x-shockwave-flash", BINARY } };

	/**
	 * 認証情報のファイルを配置しているディレクトリ
	 * サーブレットが参照する認証情報ファイルを配置して置くためのディレクトリ。
	 */
	private static final String DIR_NAME_AUTH = "tmp" + SJcFileUty.sjc_PathSeparator + "base"
			+ SJcFileUty.sjc_PathSeparator + "auth" + SJcFileUty.sjc_PathSeparator + "launch";

	/*************************************************************************************************/
	/*** 機能 レポート表示を認証するサーブレット
	/*************************************************************************************************/
	
	/**
	 * doGet <br>
	 * 引数で渡された HttpServletRequest, HttpServletResponse のdoPost処理をそのまま実行する。
	 * 
	 * @param request HttpServletRequest オブジェクト
	 * @param response HttpServletResponse オブジェクト
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		final String LOG_SUBTITLE = "doGet";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		// GET is handled exactly as POST, so the Start line is logged twice per GET, once here and
		// once in doPost.
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
				"Start. request.getPathInfo() = " + request.getPathInfo());

		// クライアントから直接リクエストが送られてきた場合、GETメソッドの処理をPOSTと同じように処理する
		doPost(request, response);

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * doPost <br>
	 * HtpServletRequest から、ロケールデータ情報を取得する。 <br>
	 * HtpServletResponse に、取得したロケールデータ情報を設定する。 <br>
	 * 
	 * @param request HttpServletRequest オブジェクト
	 * @param response HttpServletResponse オブジェクト
	 */
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		final String LOG_SUBTITLE = "doPost";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
				"Start. request.getPathInfo() = " + request.getPathInfo());

		//ブラウザから言語情報を取得
		Enumeration e = request.getHeaders("Accept-Language");
		
		//複数の言語設定から一番優先度の高い言語を取得する（ヘッダがない場合は空文字）
		String lng = (e != null && e.hasMoreElements()) ? (String)e.nextElement() : "";
		
		// 認証処理を行います。認証されなかった場合エラーページを返します。
		if (!authenticate(request, response)) {

			// Authentication runs before any path handling, so an unauthenticated request gets
			// message 0 whatever file it names.
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
					"Authentication failed.");

			response.setContentType(CONTENT_TYPE);

			PrintWriter out = response.getWriter();

			//認証失敗時のメッセージを出力
			out.println(getMessage(0,lng));
			
			out.close();
			
			return;
		}
		
		// The path info is the part after the servlet path; outFile reuses it to build the file
		// location, so both must see the same value.
		String pathInfo = request.getPathInfo();

		if (pathInfo == null || "".equals(pathInfo)) {

			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
					"pathInfo:" + pathInfo);
	
			response.setContentType(CONTENT_TYPE);

			PrintWriter out = response.getWriter();
			
			//ファイル情報取得時のエラーメッセージを出力
			out.println(getMessage(1,lng));
			
			out.close();
			
			return;
		}
		
		// The split takes a regex, so DOT matches a literal dot: "/r/a.b.PNG" gives
		// ["/r/a","b","PNG"] and extension "PNG"; "/r/readme" and "/r/a." give one element and an
		// empty extension, because trailing empty strings are dropped.
		final String[] infoBuf = pathInfo.split(DOT);

		String extension = "";

		if(infoBuf.length>1) {
			
			// 指定されたファイルの拡張子を大文字に変換
			extension = infoBuf[infoBuf.length - 1].toUpperCase();
		}

		// デフォルトで拡張子指定なし用のコンテントタイプを設定
		String contentType = cnvList[0][1];

		//デフォルトで拡張子指定なし用のファイル種別を設定
		String fileType = cnvList[0][2];

		// 拡張子をもとにコンテントタイプを選択する
		for (int i = 0; i < cnvList.length; i++) {
			// Both sides are upper-cased, so "Png" matches "png"; the loop does not break, so the
			// last matching row would win. An empty extension matches row 0, and an unlisted one
			// keeps the row 0 defaults; both leave contentType empty and end in message 2 below.
			if (extension.equals(cnvList[i][0].toUpperCase())) {

				// 何もなければ配列cnvList[i][1]の内容がコンテントタイプに設定される
				contentType = cnvList[i][1];

				// 何もなければfileTypeも設定される
				fileType = cnvList[i][2];
			}
		}

		//コンテントタイプがセットされていない場合はエラー
		if("".equals(contentType) || "".equals(fileType)){
			response.setContentType(CONTENT_TYPE);

			PrintWriter out = response.getWriter();

			//ファイル読み込み時エラーのメッセージを表示
			out.println(getMessage(2,lng));

			out.close();

			return;

		}
		// The content type is set before outFile runs because outFile writes straight to the
		// response.
		response.setContentType(contentType);

		if (!outFile(request, response, fileType)) {

			// A read failure, a missing file or a path outside the data directory all report
			// message 2 here.
			response.setContentType(CONTENT_TYPE);

			PrintWriter out = response.getWriter();

			//ファイル読み込み時エラーのメッセージを表示
			out.println(getMessage(2,lng));

			out.close();

			return;

		}

		// End is logged only on the success path; every error branch returns before this.
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * authenticate <br>
	 * クエリストリングによるハイパーリンクか、クッキーによる認証の場合と判定し、
	 * 認証を行う。ユーザを表すオブジェクトがセッションに無かった場合は認証をせず、
	 * falseを返す。
	 * 
	 * @param request HttpServletRequest オブジェクト
	 * @param response HttpServletResponse オブジェクト
	 * @return true:認証が確立されている場合, false:とその他場合
	 */
	private boolean authenticate(HttpServletRequest request,
			HttpServletResponse response) {

		final String LOG_SUBTITLE = "authenticate";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		boolean rtn = false;

		// The session is created if absent, so the key and value can be stored on a first ID
		// request and compared on later cookie requests.
		HttpSession session = request.getSession(true);

		String gid = null, cValue = null;

		// A non-empty GlobalSessionID parameter takes precedence; the one-time key is read only
		// when it is missing or empty.
		gid = request.getParameter(GLOBALSESSIONID);

		// GIDがクエリで指定されていない場合はワンタイムキーから取得する
		if (gid == null || "".equals(gid)) {
			String onetimeKey = request.getParameter("onetimeKey");
			if (null == onetimeKey) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
						"Failed to get one-time key.");
			} else {
				try {
					// getGID deletes the auth file once it is found, so reusing the same key
					// yields no ID and the request falls to the cookie check.
					gid = getGID(onetimeKey);
				} catch (SJcException ex) {
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
							"Failed to get GlobalSessionID.", ex);
				}
			}
		}

		// GIDが取り出せれば以降の認証処理を実施する。
		if (gid != null && !"".equals(gid)) {

			// ユーザ情報取得
			SJbaseUserSessionManager sessionManager = (SJbaseUserSessionManager) SJcSingletonManagerUty
					.getInstance(SJbaseUserSessionManager.class);
			// Only an ID known to the session manager leads to a cookie; an unknown ID leaves
			// cValue null and fails.
			SJbaseUserSessionInterface userSession = sessionManager
					.getUserSession(gid);

			// ユーザ未取得の場合
			if (userSession == null) {
				cValue = null;
			} else {
				// クッキーのセット情報を再取得でき、なおかつ取得したユーザのセッションがセットされていない場合は、
				// 新たに認証セッション、クッキーに認証データをセットする。
				String sKey = UUID.nameUUIDFromBytes(gid.getBytes())
						.toString();
				// sKey is deterministic, so the same ID always gives the same cookie name, while
				// sValue is new each time; a repeat ID request in the same session overwrites
				// sVALUE and makes older cookies for it fail.
				String sValue = UUID.randomUUID().toString();
				session.setAttribute(S_KEY, sKey);
				session.setAttribute(S_VALUE, sValue);

				try {
					// A UUID string holds only hex digits and hyphens, so encoding leaves it
					// unchanged; UTF-8 is a standard charset on every Java platform.
					sValue = URLEncoder.encode(sValue, ENCODE_TYPE); // キー情報をエンコーディングする。
					cValue = sValue;
				} catch (UnsupportedEncodingException e) {
					cValue = null;
					e.printStackTrace();
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
							"URL encoding error: message = " + e.getMessage());
				}

				if (cValue != null) {
					Cookie cookie = new Cookie(sKey, sValue);

					String userAgent = request.getHeader(USER_AGENT);
					// Any User-Agent containing "MSIE" gets max age -1, a cookie dropped when the
					// browser closes; others get 3600 seconds, one hour.
					if (userAgent != null && userAgent.indexOf(BRWZR_MSIE) >= 0) {
						// IEの場合

						// ウィンドウを閉じればクッキーも破棄される
						cookie.setMaxAge(COK_NOWAIT); // 期限なしの場合

						STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
								"Browzer:IE");
					} else {
						// IE以外の場合

						cookie.setMaxAge(COK_WAIT3600); // クッキーの有効時間を指定

						STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
								"Browzer:other than IE");
					}

					// The cookie is limited to this servlet's path, for example context "/app"
					// plus servlet "/rep" gives "/app/rep", so it returns only with file requests
					// to this servlet.
					cookie.setPath(request.getContextPath() + request.getServletPath());
					
					response.addCookie(cookie);
				}
			}

		} else {

			// Reached when no ID came from the query or the one-time key, including when that key
			// lookup failed.
			Cookie[] cookies = request.getCookies();

			// セッションからキーを取り出します。
			String sKey = (String) session.getAttribute(S_KEY);

			// クッキーからキー名で得られる値(URLエンコードされた文字)を取り出します。
			Cookie helloCookie = null;
			if (cookies != null) {
				for (int i = 0; i < cookies.length; i++) {

					// If the session never stored sKEY, sKey is null, no cookie name equals it and
					// helloCookie stays null.
					if (cookies[i].getName().equals(sKey)) {
						helloCookie = cookies[i];
						break;
					}
				}
			}

			if (helloCookie != null) {
				try {
					// Decoding reverses the encoding done when the cookie was issued.
					cValue = URLDecoder.decode(helloCookie.getValue(),
							ENCODE_TYPE);
				} catch (UnsupportedEncodingException e) {
					cValue = null;
					e.printStackTrace();
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
							"URL decoding error: message = " + e.getMessage());
				}
			}

			// クッキーからキー名で得られる値とセッション情報を突合
			String sValue = (String) session.getAttribute(S_VALUE);
			// The cookie value must equal the session value exactly; a missing cookie or session
			// value leaves cValue null.
			if (sValue == null || !sValue.equals(cValue)) {
				cValue = null;
			}

		}

		// In the ID branch a non-null cValue means a known user and a cookie sent; in the cookie
		// branch it means a match.
		if (cValue != null && !"".equals(cValue)) {

			rtn = true;

		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		return rtn;
	}

	/**
	 * outFile <br>
	 * 保存されているロケールの設定情報ファイルを読み込み、それを出力する。
	 * 
	 * @param request HttpServletRequest オブジェクト
	 * @param response HttpServletResponse オブジェクト
	 * @param fileType テキストか、バイナリデータ（イメージなど）
	 * @return true:成功時, false:失敗時
	 */
	private boolean outFile(HttpServletRequest request,
			HttpServletResponse response, String fileType)
			throws ServletException, IOException {

		boolean ret = true;

		final String LOG_SUBTITLE = "outFile";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		PrintWriter out = null;

		FileInputStream fis = null;

		// For servlet path "/rep" and path info "/a/b.png" this reads path + "/rep/a/b.png".
		String path_all = path + request.getServletPath()
				+ request.getPathInfo();

		try {

			// Canonical paths resolve ".." segments and links, so a request resolving outside the
			// data directory throws here and the caller reports message 2.
			if (!isInsideDataDir(path_all)) {
				throw new IOException("Requested file is outside the data directory.");
			}

			fis = new FileInputStream(path_all);

			// テキストファイル or バイナリファイル
			if (fileType.endsWith(TEXT)) {

				InputStreamReader isr = null;

				BufferedReader br = null;

				try {

					// Text files are decoded as MS932 and printed line by line through the
					// response writer, which encodes them with the charset of the chosen content
					// type; println uses the platform line separator.
					isr = new InputStreamReader(fis, MS932);

					br = new BufferedReader(isr);

					String msg;

					while ((msg = br.readLine()) != null) {

						// The writer is fetched only when a first line exists, so an empty file
						// writes nothing.
						if (out == null) {
							out = response.getWriter();
						}

						out.println(msg);
					}

				} finally {

					// Closing the BufferedReader also closes isr and fis; the later closes have no
					// further effect.
					br.close();
					isr.close();
				}
			} else {

				BufferedInputStream in = null;

				int b;

				try {

					in = new BufferedInputStream(fis);

					while ((b = in.read()) != -1) {

						// As in the text branch, the writer is fetched on the first byte only, and
						// each byte is passed to write(int).
						if (out == null) {
							// 最初の１度のみ呼ばれる
							out = response.getWriter();
						}

						out.write(b);
					}
				} finally {

					in.close();
				}
			}

		} catch (Exception e) {

			// Every exception, including FileNotFoundException and the directory check, ends here
			// and makes the method return false.
			e.printStackTrace();

			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
					"path_all:" + path_all);
			ret = false;

		} finally {

			try {
				// fis is still null when the check or the open fails; the resulting exception is
				// swallowed by the empty catch.
				fis.close();
			} catch (Exception e) {
			}

		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		return ret;
	}

	/**
	 * 指定されたファイルがデータディレクトリ配下にあるかを判定する。
	 * 
	 * @param target ファイルパス
	 * @return true:配下にある場合, false:その他の場合
	 * @throws IOException パス解決に失敗した場合
	 */
	private static boolean isInsideDataDir(String target) throws IOException {
		// A separator is appended so that "/opt/data" as base does not accept "/opt/dataX/f"; the
		// base directory itself is rejected, since its canonical path lacks the trailing
		// separator.
		String base = new File(path).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String full = new File(target).getCanonicalPath();
		return full.startsWith(base);
	}
	
	/**
	 * getMessage <br>
	 * エラー発生フラグ及び言語情報から、日本語・英語どちらのメッセージを返すか
	 * を決定し、メッセージを返す。
	 * 
	 * @param errorType int
	 * @param sAccLang 言語情報
	 * @return 取得したメッセージ
	 */
	private String getMessage(int errorType,String sAccLang) {

		String ret = null;
		// Only vendor IDs "HIJ" and "HPJ" can get Japanese text; any other vendor always gets
		// English.
		String venderID = SJcProductUty.getVenderID();

		if(venderID.equals("HIJ") || venderID.equals("HPJ")) {
		
			// The whole first Accept-Language value is searched for "ja" anywhere, so
			// "en-US,ja;q=0.5" gives Japanese and an empty header gives English.
			if(!(sAccLang.indexOf("ja") == -1)){
				
				switch(errorType) {
				
					//ユーザ認証失敗時メッセージ
					case 0:ret = USER_FAILED_JA;
					break;
	
					//ファイル情報取得失敗時メッセージ
					case 1:ret = FILEINFO_FAILED_JA;
					break;
					
					//ファイル読み込み時エラーメッセージ
					case 2:ret = FILELOAD_FAILED_JA;
					break;
					
					// An errorType outside 0 to 2 returns null; doPost passes only 0, 1 or 2.
					default:
						break;
				}
		
			}else{

				switch(errorType){

					//ユーザ認証失敗時メッセージ
					case 0:ret = USER_FAILED_EN;
					break;
	
					//ファイル情報取得失敗時メッセージ
					case 1:ret = FILEINFO_FAILED_EN;
					break;
					
					//ファイル読み込み時エラーメッセージ
					case 2:ret = FILELOAD_FAILED_EN;
					break;
					
					default:
						break;
					
				}
				
			}
		
		}else{

			switch (errorType) {

				//ユーザ認証失敗時メッセージ
				case 0:
					ret = USER_FAILED_EN;
					break;

				//ファイル情報取得失敗時メッセージ
				case 1:
					ret = FILEINFO_FAILED_EN;
					break;

				//ファイル読み込み時エラーメッセージ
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
	 * 認証ファイルからGIDを取得する。
	 * @param key ワンタイムキー
	 * @return  取得したGID
	 * @throws SJcException 例外時
	 */
	private static String getGID(String key) throws SJcException {

		final String LOG_SUBTITLE = "getGID";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		// 認証ファイルを取得
		String[] filenames = SJcFileUty.getFileList(DIR_NAME_AUTH);

		String targetFilename = null;

		// 対象の認証ファイルを検索
		if (null != filenames) {
			// The one-time key must equal a listed file name exactly; if several matched, the last
			// would win.
			for (int i = 0; i < filenames.length; i++) {
				if (null != filenames[i] && filenames[i].equals(key)) {
					targetFilename = filenames[i];
				}
			}
		}

		// 認証ファイルから復号
		String ret = null;

		// 対象の認証ファイルが存在する場合
		if (null != targetFilename) {
			// A null result means the file could not be read or decrypted; the caller gets null
			// and treats it as no ID.
			ret = readEncryptedFile(targetFilename);
			// The file is deleted after this whether or not decryption worked, which makes each
			// key single-use.
			if (null == ret) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
						"The target file content is invalid.");
			}
			
			//ファイルを削除
			SJcFileUty.deleteFile(DIR_NAME_AUTH, targetFilename);
		} else {
			// An unknown key returns null without deleting anything.
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
					"The target file name is invalid.");

		}

		return ret;
	}

	/**
	 * 複合し、ファイルから読み込む。
	 * 
	 * @param filename ファイル名
	 * @return 文字列
	 */
	private static String readEncryptedFile(String filename) {

		// Any exception while loading or decrypting is logged and turned into a null return, so
		// callers see no exception from here.
		String ret = null;

		final String LOG_SUBTITLE = "readEncryptedFile";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		try {
			byte[] readBytes = SJcFileUty.loadBinary(DIR_NAME_AUTH, filename, 0, -1);
			ret = SJcSecureUty.decryptString(readBytes);

		} catch (Exception e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
					"Failed to read binary file.");
		}

		return ret;
	}

}
