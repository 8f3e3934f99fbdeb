/*
 * Completes an HIC single sign-on login. It takes a one-time key from the request path info or, if
 * there is no path info, from the raw request body. It exchanges the key through
 * SJbaseHICAuthentication.getUserInfo for a user-information map, then forwards to /index.do with
 * the login values stored as request attributes. A null key or a failed lookup answers HTTP 404
 * and writes an error audit entry; a successful lookup writes a success audit entry naming the
 * user. Optional map entries get defaults through small helper methods, and the sub-menu BitSet is
 * flattened into a decimal string.
 */
package lanvivan.sn2.servlet.extauth.hic;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.BitSet;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.authentication.plugin.SJbaseHICAuthentication;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogSSOElemCon;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLoggerInterface;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.security.exception.SJcSecureUtyParameterException;

/**
 * HICログイン（サーブレット生成）Servlet.
 */
public class SJsvlLauncherServlet extends HttpServlet {

	/** シリアルID */
	private static final long serialVersionUID = 0L;

	/** ログ文字列:機能名 */
	private final String LOG_FUNCTION = "HIC Authentication";

	/** ログ文字列:クラス名 */
	private final String LOG_TITLE = this.getClass().getSimpleName();

	/** フォワードURL */
	private static final String FORWARD_URL = "/index.do";

	/**
	 * Key into the map returned by getUserInfo; its value supplies both the audit user and the
	 * SN_View_UserName attribute.
	 */
	public static final String HIC_KEY_USER_ID = "USER_ID";

	public static final String HIC_KEY_LOCALIZATION_MODE = "LOCALIZATION_MODE";

	/** 文字コード */
	private static final String ENCODE = "UTF-8";

	/**
	 * Optional map keys. The three callback values are copied as they are and may be null, while
	 * DIRECT_LAUNCH_MODE, SUB_MENU_DISABLE and HELP_URL get defaults from helper methods.
	 */
	public static final String HIC_KEY_DIRECT_LAUNCH_MODE = "DIRECT_LAUNCH_MODE";
	public static final String HIC_KEY_CALLBACK_URL_BACK = "CALLBACK_URL_BACK";
	public static final String HIC_KEY_CALLBACK_URL_APPLY = "CALLBACK_URL_APPLY";
	public static final String HIC_KEY_CALLBACK_PARAMS = "CALLBACK_PARAMS";
	public static final String HIC_KEY_SUB_MENU_DISABLE = "SUB_MENU_DISABLE";
	public static final String HIC_KEY_HELP_URL = "HELP_URL";

	/**
	 * サブメニュー無効化BITのサイズ。
	 */
	public static final int VALID_SIZE_SUB_MENU_DISABLE = 32;

	/**
	 * GET処理
	 * @param request リクエスト
	 * @param response レスポンス
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doGet";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - request:" + request + ", response:" + response);

        // doGet only wraps doPost with start and end log lines, so both methods perform the same
        // login.
        doPost(request,response);

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * POST処理
	 * @param request リクエスト
	 * @param response レスポンス
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - request:" + request + ", response:" + response);

        // リクエストからonetimeKeyの読み取り
        String onetimeKey = getOnetimeKey(request);

        // Error Case
        if(null == onetimeKey) {
			// Only a null key reaches this branch. An empty key, from "/" path info or an empty
			// body, goes on to the user-info lookup.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);

			// Log
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "onetimeKey read error.");

			// 監査ログ出力
			SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();
			String auditLogFunc = "HCSSO Authentication";
			String auditLogMessage = "Error";
			String auditLogscrCtx = "";
			String auditLogscr = "";

			// The exception object is built only to supply message text for the audit entry; it is
			// never thrown.
			SJcSecureUtyParameterException e1 = new SJcSecureUtyParameterException("107000");
			SJcAuditLogSSOElemCon ec = SJcAuditLogSSOElemCon.createSSOElemCon(auditLogFunc, auditLogscr, auditLogscrCtx, request.getRemoteAddr(), auditLogMessage,
					 e1.getMsg());
			adtLogger.putLog(ec);

			return;
		}

        HashMap<String, Object> userInfoMap = null;
        try {
			// onetimeKeyからユーザ情報を取得
        	userInfoMap = SJbaseHICAuthentication.getUserInfo(onetimeKey);
		} catch (SJcException e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get userInfoMap.", e);
			// A lookup failure is handled like a missing key: a 404, an error log line and an
			// error audit entry carrying the exception's message.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);

			// 監査ログ出力
			SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();
			String auditLogFunc = "HCSSO Authentication";
			String auditLogMessage = "Error";
			String auditLogscrCtx = "";
			String auditLogscr = "";

			SJcAuditLogSSOElemCon ec = SJcAuditLogSSOElemCon.createSSOElemCon(auditLogFunc, auditLogscr, auditLogscrCtx, request.getRemoteAddr(), auditLogMessage,
					 e.getMsg());
			adtLogger.putLog(ec);

			return;
		}

		// 監査ログ出力
		SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();
		String auditLogFunc = "HCSSO Authentication";
		String auditLogMessage = "Success";

	    // ログイン実施ユーザー名をMDで取得可能
		String auditloguser = (String) userInfoMap.get(HIC_KEY_USER_ID);
		String auditLogscr = "";

		SJcAuditLogSSOElemCon ec = SJcAuditLogSSOElemCon.createSSOElemCon(auditLogFunc, auditLogscr, auditloguser, request.getRemoteAddr(), auditLogMessage,
				 null);
		adtLogger.putLog(ec);

        //  言語環境(LOCALIZATION_MODE)を取得
        String lang = "AUTO";
        // "1" maps to EN and "2" to JA; "0" or any other value keeps AUTO. The entry must be
        // present as a String, because equals is called on it directly.
        String userInfoLang = (String) userInfoMap.get(HIC_KEY_LOCALIZATION_MODE);
        // 0=Automatic, 1=English, 2=Japanese
        if(userInfoLang.equals("1")) {
        	lang = "EN";
        }else if(userInfoLang.equals("2")) {
        	lang = "JA";
        }

        // ログイン画面がHICの場合はPARAM_LOGINTYPEレスポンスパラメータが'HIC'となる
		String loginType  = "HIC";
		String username = (String)userInfoMap.get(HIC_KEY_USER_ID);
		String launchMode = getDirectLaunchMode(userInfoMap);
		String callbackUrlBack = (String)userInfoMap.get(HIC_KEY_CALLBACK_URL_BACK);
		String callbackUrlApply = (String)userInfoMap.get(HIC_KEY_CALLBACK_URL_APPLY);
		String callbackParam = (String)userInfoMap.get(HIC_KEY_CALLBACK_PARAMS);
		String subMenuDisable = getSubMenuDisable(userInfoMap);
		String helpURL = getHelpURL(userInfoMap);

		request.setAttribute("SN_Language", lang);
		request.setAttribute("SN_View_LoginType", loginType);
		request.setAttribute("SN_View_UserName", username);
		// The one-time key is handed to the forwarded page under the password attribute, and it is
		// logged only as a mask.
		request.setAttribute("SN_View_Password", onetimeKey);
		request.setAttribute("SN_View_DirectLaunch", launchMode);
		request.setAttribute("SN_View_CallbackUrlBack", callbackUrlBack);
		request.setAttribute("SN_View_CallbackUrlApply", callbackUrlApply);
		request.setAttribute("SN_View_CallbackParam", callbackParam);
		request.setAttribute("SN_SubMenu_Disable", subMenuDisable);
		request.setAttribute("SN_View_HelpURL", helpURL);

		// ワンタイムキーはログに出力しない
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "lang:" + lang
				+ ", PARAM_LOGINTYPE:" + loginType
				+ ", PARAM_USERNAME:" + username
				+ ", onetimeKey:****"
				+ ", launchMode:" + launchMode
				+ ", subMenuDisable:" + subMenuDisable
				+ ", helpURL:" + helpURL
				+ ", callbackUrlBack: " + callbackUrlBack
				+ ", callbackUrlApply: " + callbackUrlApply
				+ ", callbackParam: " + callbackParam
				);

		// フォワード
		ServletContext sc = getServletContext() ;
		// forward reuses this request, so the attributes set above are visible to /index.do. The
		// response must not be committed before this point.
		RequestDispatcher rd = sc.getRequestDispatcher(FORWARD_URL) ;
		rd.forward(request, response);

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * 直接起動モードを取得する。
	 * @param userInfoMap ユーザ情報
	 * @return 直接起動モード（未設定の場合"0"）
	 */
	private String getDirectLaunchMode( HashMap<String, Object> userInfoMap )
	{
		final String LOG_SUBTITLE = "getDirectLaunchMode";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		// Returns "0" when the entry is missing. Any value that is present, including an empty
		// string, is passed through unchanged.
		String result = "0";
		String launchMode = (String)userInfoMap.get( HIC_KEY_DIRECT_LAUNCH_MODE );
		if( launchMode == null )
		{
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "DIRECT_LAUNCH_MODE is null. " + "result:" + result);
			return result;
		}
		result = launchMode;
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "result:" + result);
		return result;
	}

	/**
	 * サブメニュー無効化BITを数値文字列として取得する。
	 * @param userInfoMap ユーザ情報
	 * @return サブメニュー無効化値（未設定の場合"0"）
	 */
	private String getSubMenuDisable( HashMap<String, Object> userInfoMap )
	{
		final String LOG_SUBTITLE = "getSubMenuDisable";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		String result = "0";
		// The cast requires the entry, when present, to be a BitSet.
		BitSet bs = (BitSet) userInfoMap.get( HIC_KEY_SUB_MENU_DISABLE );
		if( bs == null )
		{
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SUB_MENU_DISABLE is null.");
			return result;
		}
		int bsint  = 0;
		// Walks bits 31 down to 0, OR-ing each into the lowest bit and shifting left between
		// steps, so bit i of the BitSet becomes bit i of the int. Example: with bits 3 and 0 set,
		// the value is 1 after i=3, then 2, 4 and 8 after the shifts, and 9 after OR-ing bit 0.
		// Bits at index 32 or above are ignored, and a set bit 31 makes the result negative.
		for(int i = VALID_SIZE_SUB_MENU_DISABLE - 1; i >= 0; i--){
			if(bs.get(i)){
				bsint |= 1;
			}
			if(i != 0){
				bsint <<= 1;
			}
		}

		// Converts the int to a signed decimal string, e.g. "9" for the example above.
		result = new Integer(bsint).toString();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "result:" + result);
		return result;
	}

	/**
	 * ヘルプURLを取得する。
	 * @param userInfoMap ユーザ情報
	 * @return ヘルプURL（未設定の場合空文字）
	 */
	private String getHelpURL( HashMap<String, Object> userInfoMap )
	{
		final String LOG_SUBTITLE = "getHelpURL";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		String result = "";
		// Missing HELP_URL becomes an empty string rather than null, so the request attribute is
		// never null from this path.
		String helpURL = (String)userInfoMap.get( HIC_KEY_HELP_URL );
		if( helpURL == null )
		{
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "HELP_URL is null. " + "result:" + result);
			return result;
		}
		result = helpURL;
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "result:" + result);
		return result;
	}

	/**
	 * リクエストからワンタイムキーを読み取る。
	 * @param request リクエスト
	 * @return ワンタイムキー
	 */
	String getOnetimeKey(HttpServletRequest request) {
		final String LOG_SUBTITLE = "getOnetimeKey";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		String result = null;

		// Starts false and becomes true only when the key came from path info, recording which
		// source supplied it.
		request.setAttribute("SN_View_PathInfo_Flag", false);

        String expantionPath = request.getPathInfo();
        if(null != expantionPath) {
        	if(!expantionPath.equals("/")){
        		// Example: path info "/ABC123" yields "ABC123". Path info "/" yields an empty key
        		// and does not fall back to the body.
        		result = expantionPath.substring(1);
        	}else{
        		result = "";
        	}
        	request.setAttribute("SN_View_PathInfo_Flag", true);
        } else {
        	// Without path info the whole body is the key. An empty result is only logged here;
        	// the caller still receives it.
        	result = readOnetimeKeyFromRequest(request);
        	if((result == null) || ("".equals(result))) {
        		 String msg= "onetimeKey from parameter is null or empty.";
        		 STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, msg);
        	}

        }
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. - result:" + (result == null ? null : "****"));

		return result;
	}

	/**
	 * リクエストのストリームからワンタイムキーを読み取る。
	 * @param request リクエスト
	 * @return ワンタイムキー
	 */
    private String readOnetimeKeyFromRequest(HttpServletRequest request) {
		final String LOG_SUBTITLE = "readOnetimeKeyFromRequest";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - request:" + request);

        String ret = null;

		InputStream inStream = null;
		InputStreamReader reader = null;
		try {
			// Reads the body one character at a time as UTF-8 with no trimming, so a trailing
			// newline in the body becomes part of the key.
			inStream = request.getInputStream();
			reader = new InputStreamReader(inStream, ENCODE);

			StringBuffer buf = new StringBuffer();
			int ch;
			while ((ch = reader.read()) != -1) {
				buf.append((char)ch);
			}
			ret = buf.toString();
		} catch(Exception e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to read onetime key.", e.getCause());
		} finally {
			// Both closes go through closeStream, which accepts null and only logs close errors.
			// Closing the reader after its already closed stream has no effect under the Closeable
			// contract.
			closeStream(inStream);
			closeStream(reader);
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. - ret:" + (ret == null ? null : "****"));

		return ret;
	}

    /**
     * ストリームを閉じる。
     * @param s ストリーム
     */
    private void closeStream(Closeable s) {
		final String LOG_SUBTITLE = "closeStream";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - s:" + s);
		if(null != s) {
			try {
				s.close();
			} catch (IOException e) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to close stream.", e);
			}
		}
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}
}
