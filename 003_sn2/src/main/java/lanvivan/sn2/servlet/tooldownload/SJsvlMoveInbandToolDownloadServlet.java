/*
 * Streams the tool download file after it ties the browser to a user session with a cookie. A
 * request with a GlobalSessionID, or with a onetimeKey that the inherited getGID turns into one,
 * is checked with SJbaseUserSessionManager. If a user session is found, a key and value pair is
 * stored in the HTTP session, sent as a cookie, and the file is served at once. A later request
 * without a session ID is served only when the cookie named by the session key holds the value the
 * session stored. Every other case ends in outErrorMsg.
 */
package lanvivan.sn2.servlet.tooldownload;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.com.utility.SJcWordUty;
import lanvivan.sn2.com.utility.guidance.inf.SJcGuidanceHandleInterface;
import lanvivan.sn2.servlet.reportSrvlet.SJsvlReportAccessCtrlServlet;

public class SJsvlMoveInbandToolDownloadServlet extends SJsvlReportAccessCtrlServlet {
	static final long serialVersionUID = 1L;
	private static final String LOG_FUNCTION = "ToolDownload";
	private static final String LOG_TITLE = "SJsvlMoveInbandToolDownloadServlet";
	private static final String GLOBALSESSIONID = "GlobalSessionID";
	private static final String TOOLDOWN_URL_GUIDANCE = "TOOL_DOWNLOAD_URL";
	/**
	 * Session attribute names that keep the cookie name and its expected value from the request
	 * that issues the cookie to the later request that checks it.
	 */
	private static final String S_KEY = "sKEY";
	private static final String S_VALUE = "sVALUE";

	private static final String ENCODE_TYPE = "UTF-8";
	/**
	 * Cookie max ages in seconds: -1 keeps the cookie until the browser closes, and 3600 keeps it
	 * for one hour.
	 */
	private static final int COK_NOWAIT = -1;
	private static final int COK_WAIT3600 = 3600;
	private static final String USER_AGENT = "user-agent";
	private static final String BRWZR_MSIE = "MSIE";

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doGet";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		// doPostにて処理
		doPost(request, response);
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		// The session is created if absent because the issuing branch stores the cookie key and
		// value here and the checking branch reads them back.
		HttpSession session = request.getSession(true);
		//リクエストよりグローバルセッションIDを取得
		String gid = request.getParameter(GLOBALSESSIONID);
		String cValue = null;
		String sKey = null;
		String sValue = null;
		//GUIDANCEより、ツールダウンロードファイルのパス情報を取得
		SJcGuidanceHandleInterface guidanceHandle = SJcWordUty.getGuidanceInfo(SJsvlToolDownloadServletUty.getLanguage(request));
		// The path is resolved before either branch, so both the immediate download and the
		// cookie-checked download use the same per-language path.
		String toolURL = guidanceHandle.getGuidance(TOOLDOWN_URL_GUIDANCE);
		//グローバルセッションIDが無い場合
		if (gid == null || "".equals(gid)) {

			String onetimeKey = request.getParameter("onetimeKey");
			// With neither a session ID nor a one-time key, gid stays empty and control falls to
			// the cookie check below instead of failing here.
			if (null == onetimeKey) {
				// ログ出力
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get one-time key.");
			}
			else {
				try {
					gid = this.getGID(onetimeKey);
				}
				catch (SJcException e) {
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get GlobalSessionID.", e);
					// Error code 0 is sent and the method returns, so neither a cookie nor the
					// file is produced.
					SJsvlToolDownloadServletUty.outErrorMsg(request, response, 0);
					return;
				}
			}
		}

		if (gid != null && !"".equals(gid)) {
			//グローバルセッションIDからユーザーセッション情報を取得
			SJbaseUserSessionManager sm = (SJbaseUserSessionManager) SJcSingletonManagerUty.getInstance(SJbaseUserSessionManager.class);
			// A null result means the ID names no user session; cValue stays null and the request
			// ends in the error branch.
			SJbaseUserSessionInterface us = sm.getUserSession(gid);
			//ユーザーセッションを取得できない場合
			if (us == null) {
				cValue = null;
			}
			else {
				//Cookie用のキーとして、グローバルセッションIDより、UUID(32文字+“-”4個)を生成。
				sKey = java.util.UUID.nameUUIDFromBytes(gid.getBytes()).toString();
				//cookie用のvalueを生成(UUID(32文字+“-”4個))
				sValue = UUID.randomUUID().toString();
				// The name-based UUID is the same for every request with this gid, but the random
				// value changes each time and overwrites sVALUE, so only the latest value issued
				// in this session matches.
				session.setAttribute(S_KEY, sKey);
				session.setAttribute(S_VALUE, sValue);
				// URLエンコード
				sValue = URLEncoder.encode(sValue, ENCODE_TYPE);
				// A UUID string holds only hex digits and hyphens, which URL encoding leaves
				// unchanged, so the value decoded from the cookie later equals the one stored in
				// the session. Setting cValue here sends this same request straight to the
				// download.
				cValue = sValue;
				//Cookie生成
				Cookie cookie = new Cookie(sKey, sValue);
				//UA取得
				String ua = request.getHeader(USER_AGENT);
				//IEの場合（ブラウザ終了時まで有効）
				if (ua != null && ua.indexOf(BRWZR_MSIE) >= 0) {
					cookie.setMaxAge(COK_NOWAIT);
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Browzer:IE");
				}
				//それ以外のブラウザ
				else {
					//有効期限を1時間にセット
					cookie.setMaxAge(COK_WAIT3600);
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Browzer:other");
				}
				//cookieが現在のサーブレットのパスに適用されるように設定
				cookie.setPath(request.getContextPath() + request.getServletPath());
				response.addCookie(cookie);
			}
		}
		else {
			//cookie用のkey/valueをセッションより取得
			sKey = (String) session.getAttribute(S_KEY);
			// If the session holds no key because no issuing request came first, no cookie name
			// equals null, so cValue stays null and the request fails.
			sValue = (String) session.getAttribute(S_VALUE);
			//cookieをリクエストより取得
			Cookie[] cookies = request.getCookies();
			Cookie helloCookie = null;
			//cookieのkeyに対するvalueを取得
			if (cookies != null) {
				for (int i = 0; i < cookies.length; i++) {
					if (cookies[i].getName().equals(sKey) == true) {
						helloCookie = cookies[i];
						break;
					}
				}
			}
			//cookieからvalueを取得
			if (helloCookie != null) {
				String tmpStr = helloCookie.getValue();
				// URLデコード
				cValue = URLDecoder.decode(tmpStr, "UTF-8");
			}
			//セッションのvalueとcookieのvalueが一致しない場合
			if (sValue == null || sValue.equals(cValue) == false) {
				// A missing session value and a missing or different cookie value both clear
				// cValue, which forces the error branch.
				cValue = null;
			}
		}

		if (cValue != null && !"".equals(cValue)) {
			// When outFile returns false, error code 2 is sent; when the caller cannot be
			// verified, code 0 is sent.
			boolean ret = SJsvlToolDownloadServletUty.outFile(request, response, toolURL);
			if (ret == false) {
				//error occured
				SJsvlToolDownloadServletUty.outErrorMsg(request, response, 2);
				return;
			}
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		}
		else {
			//cookieのvalueが一致しない場合.または、グローバルセッションIDが一致しない場合.
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "sessionID:" + (gid != null && !"".equals(gid) ? "***" : gid) + ", cValue:" + cValue);
			// Code 0 covers both an unknown session and a cookie mismatch; the log line above
			// masks a non-empty session ID as *** and prints it only when it is null or empty.
			SJsvlToolDownloadServletUty.outErrorMsg(request, response, 0);
		}
	}
}
