/*
 * Streams one fixed file from the ToolDownload folder under the SN data path as a binary
 * attachment. The folder is computed once when the class loads. The file name and the
 * Content-Disposition value default to WCLauncher_win.zip, and the two-argument constructor lets
 * subclasses replace both. GET and POST both read the whole file into memory, set the headers and
 * length, write the bytes to the response output stream and then close all four streams whether or
 * not an error occurred.
 */
package lanvivan.sn2.servlet.tooldownload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * ツールファイルをダウンロードさせるサーブレットの基底クラス。
 */
public class SJsvlToolDownloadBaseServlet extends HttpServlet implements Servlet{

	private static final long serialVersionUID = 1L;
	/* *** メモリログ機能用 *** */
	private static final String LOG_FUNCTION = "ToolWinDownload";
	/* *** ログ用タイトル *** */
	private final String LOG_TITLE = this.getClass().getSimpleName();
	/**
	 * Backslashes in the data path become forward slashes before the folder is appended, so a data
	 * path of D:\sn\ gives D:/sn/data/ToolDownload/.
	 */
	private static final String path;
	static {
		String sn_data_path = SJcEnvUty.getSnDataPath();
		path = sn_data_path.replaceAll("\\\\", "/") + "data/ToolDownload/";
	}
	private static final String tool_data_path = "data/ToolDownload/";
	private String TOOL_PATH = "WCLauncher_win.zip";
	private static final String CONTENT_TYPE = "application/octet-stream; charset=UTF-8";
	private static final String HEADER_ARG0 = "Content-Disposition";
	private String HEADER_ARG1 = "attachment;filename=\"WCLauncher_win.zip\"";

	public SJsvlToolDownloadBaseServlet() {
		super();
	}

	/**
	 * Sets the file name inside the ToolDownload folder and the full Content-Disposition value
	 * that is sent with it.
	 */
	public SJsvlToolDownloadBaseServlet(String toolpath, String headerArg) {
		TOOL_PATH = toolpath;
		HEADER_ARG1 = headerArg;
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		FileInputStream fis = null;
		BufferedInputStream bis = null;
		ServletOutputStream sos = null;
		BufferedOutputStream bos = null;
		try {
			//ファイルをバイナリ形式で読込
			String winToolFilePath = path + TOOL_PATH;
			fis = new FileInputStream(winToolFilePath);
			bis = new BufferedInputStream(fis);

			//読み込んだ内容をbyte配列に格納
			byte[] b = new byte[bis.available()];
			for (int i = 0;i < b.length;i++)
				b[i] = (byte)bis.read();
			response.setContentType(CONTENT_TYPE);
			response.setHeader(HEADER_ARG0, HEADER_ARG1);
			response.setContentLength(b.length);

			// PrintWriterを使用すると文字コード変換されるので使用しない
			sos = response.getOutputStream();
			bos = new BufferedOutputStream(sos);
			bos.write(b, 0, b.length);
		}
		catch (Exception e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
			// After bytes have been sent the status can no longer change, so the 500 is sent only
			// while the response is uncommitted.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		finally {
			// Each stream is closed in its own try, so a failing close still lets the other closes
			// run; each wrapper is closed before the stream it wraps.
			try {
				if (null != bos) {
					bos.close();
				}
			}
			catch (Exception e) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
			}
			try {
				if (null != sos) {
					sos.close();
				}
			}
			catch (Exception e) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
			}
			try {
				if (null != bis) {
					bis.close();
				}
			}
			catch (Exception e) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
			}
			try {
				if (null != fis) {
					fis.close();
				}
			}
			catch (Exception e) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Exception.", e);
			}

		}
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

}
