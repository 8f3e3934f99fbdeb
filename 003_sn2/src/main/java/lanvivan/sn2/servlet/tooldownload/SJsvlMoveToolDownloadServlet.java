/*
 * Serves the tool download file to a caller who sends a user name and password in hex-encoded
 * form. doPost decodes both with getDecryptStr and authenticates them with the AuthGUM method
 * through SJbaseAuthenticationSystem. On a zero result it streams the file named by the
 * per-language TOOL_DOWNLOAD_URL guidance; a decoding failure or a nonzero result sends error code
 * 0. GET requests take the same path.
 */
package lanvivan.sn2.servlet.tooldownload;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.authentication.SJbaseAuthenticationSystem;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcWordUty;
import lanvivan.sn2.com.utility.guidance.inf.SJcGuidanceHandleInterface;

/**
 * 認証後、保守ツールをダウンロード可能にするサーブレット。
 */
public class SJsvlMoveToolDownloadServlet extends HttpServlet{

	private static final long serialVersionUID = 0L;
	/* *** メモリログ機能用 *** */
	private static final String LOG_FUNCTION = "MoveToolDownload";
	/* *** ログ用タイトル *** */
	private final String LOG_TITLE = this.getClass().getSimpleName();
	private static final String TOOLDOWN_URL_GUIDANCE = "TOOL_DOWNLOAD_URL";
	/**
	 * Request parameter names for the encoded credentials.
	 */
	private static final String KEY_USERNAME = "dlusername";
	private static final String KEY_PASSWORD = "dlpassword";

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - request:" + request + ", response:" + response);

		String encryptUsername = request.getParameter(KEY_USERNAME);
		String encryptPassword = request.getParameter(KEY_PASSWORD);

		String username;
		String password;
		// A null parameter, an odd length or a non-hex pair makes getDecryptStr throw a
		// RuntimeException, and that exception is turned into error code 0 here.
		try {
			username = getDecryptStr(encryptUsername);
			password = getDecryptStr(encryptPassword);
		} catch (RuntimeException e) {
			SJsvlToolDownloadServletUty.outErrorMsg(request, response, 0);
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. - invalid parameter");
			return;
		}

		SJbaseAuthenticationSystem auth = new SJbaseAuthenticationSystem();
		// authGUMで認証する
		String[] authNameList = {"AuthGUM"};
		// Only a return value of 0 counts as success; every other value is handled as a failed
		// authentication.
		int authRet = auth.authentication(username, password, authNameList, 0);

		SJcGuidanceHandleInterface guidanceHandle = SJcWordUty.getGuidanceInfo(SJsvlToolDownloadServletUty.getLanguage(request));
		String toolURL = guidanceHandle.getGuidance(TOOLDOWN_URL_GUIDANCE);
		//認証成功の場合
		if (authRet == 0) {
			//ツールのダウンロードファイルの出力
			boolean ret = SJsvlToolDownloadServletUty.outFile(request, response, toolURL);
			//ツールのダウンロードファイルの出力が失敗の場合
			if (ret == false) {
				//エラーメッセージの出力
				SJsvlToolDownloadServletUty.outErrorMsg(request, response, 2);
			}
		}
		//認証失敗の場合
		else {
			//エラーメッセージの出力
			SJsvlToolDownloadServletUty.outErrorMsg(request, response, 0);
		}
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. - ret:" + authRet);
	}

	/**
	 * 暗号化された文字列を元に戻します。
	 * @param ecnryptStr 暗号化文字列
	 * @return 復号された文字列
	 */
	private String getDecryptStr(String ecnryptStr) {
		StringBuffer sb = new StringBuffer();
		// Each pair of hex digits gives one character: the pair is parsed as a number and shifted
		// right by one bit, so "82" becomes 130 and then 65, the letter A.
		for (int i = 0; i < ecnryptStr.length(); i += 2) {
			int decNum =
				Integer.parseInt(ecnryptStr.substring(i, i + 2), 16);
			int shiftNum = decNum >> 1;
			sb.append((char) shiftNum);
		}
		return sb.toString();
	}
}
