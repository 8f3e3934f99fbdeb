/*
 * Forwards to the tool-download login page, resolved per language from the TOOL_DOWNLOAD_LOGIN_URL
 * guidance. When WM.txt exists under the SN base path, its text is passed to the page first
 * through the request attributes wmexist and wmmsg; when the file is absent, neither attribute is
 * set. GET requests take the same path.
 */
package lanvivan.sn2.servlet.tooldownload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcWordUty;
import lanvivan.sn2.com.utility.guidance.inf.SJcGuidanceHandleInterface;

/**
 * ツールダウンロードのログイン画面へ転送するサーブレット。
 */
public class SJsvlToolDownloadLoginServlet extends HttpServlet {
	private static final long serialVersionUID = 0L;
	/* *** メモリログ機能用 *** */
	private static final String LOG_FUNCTION = "ToolDownload";
	/* *** ログ用タイトル *** */
	private final String LOG_TITLE = this.getClass().getSimpleName();
	private static final String TOOLDOWN_LOGIN_URL_GUIDANCE = "TOOL_DOWNLOAD_LOGIN_URL";
	// WM.txtのパス
	private static final String WM_TXT_FILE_PATH = "san/cgi-bin/utility/csv/WM.txt";
	private static final String KEY_WM_EXIST = "wmexist";
	private static final String KEY_WM_MSG = "wmmsg";

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - request:" + request + ", response:" + response);

		// WM.txtのパス
		String wmTxtPath = SJcEnvUty.getSnBasePath() + WM_TXT_FILE_PATH;
		File wmTxtFIle = new File(wmTxtPath);

		// ログイン画面にWM.txtの内容を表示する
		if (wmTxtFIle.exists()) {
			// Each line is followed by the two characters backslash and n, not a real line break,
			// so the message stays on one line; for example, lines a and b give a\nb\n.
			BufferedReader br = null;
			StringBuffer sb = new StringBuffer();
			try {
				// FileReader decodes the file with the platform default charset.
				br = new BufferedReader(new FileReader(wmTxtFIle));
				String text;
				while (null != (text = br.readLine())) {
					sb.append(text);
					sb.append("\\n");
				}
			}
			catch (Exception e) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
			}
			finally {
				try {
					if (null != br) {
						br.close();
					}
				}
				catch (Exception e) {
					STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
				}
			}

			// A read error is only logged, and the attributes are still set, so the page gets
			// whatever lines were read before the error, possibly none.
			request.setAttribute(KEY_WM_EXIST, "true");
			request.setAttribute(KEY_WM_MSG, sb.toString());
		}

		SJcGuidanceHandleInterface guidanceHandle = SJcWordUty.getGuidanceInfo(SJsvlToolDownloadServletUty.getLanguage(request));
		String result = guidanceHandle.getGuidance(TOOLDOWN_LOGIN_URL_GUIDANCE);
		// The guidance value is used as a path inside this web application, and forward needs a
		// response that is not yet committed.
		RequestDispatcher dispatch = request.getRequestDispatcher(result);
		dispatch.forward(request, response);
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. - ret:");
	}
}
