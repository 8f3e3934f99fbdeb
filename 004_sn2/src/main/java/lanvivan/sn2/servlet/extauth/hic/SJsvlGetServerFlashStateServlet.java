/*
 * Reports whether Flash should be offered by answering with the plain-text body "enable" or
 * "disable". doPost, which doGet also calls, checks for a flag file at the SN base path plus
 * mp/pc/disableFlash. It answers "disable" only when that file exists and its sole line is exactly
 * "on"; otherwise it answers "enable". Read failures are logged and treated as not disabled, while
 * a failure writing the body is logged and answered with HTTP 500. The file is checked again on
 * every request, so editing it takes effect without a restart.
 */
package lanvivan.sn2.servlet.extauth.hic;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * HICログイン（Flash機能有効化ステータス取得）Servlet.
 */
public class SJsvlGetServerFlashStateServlet extends HttpServlet {

	/** シリアルID */
	private static final long serialVersionUID = 0L;

	/** 機能名 */
	private static final String LOG_FUNCTION = "HIC Authentication";

    /** クラス名 */
    private final String LOG_TITLE = this.getClass().getSimpleName();

    /** 文字コード */
    private static final String ENCODE = "UTF-8";

    /** Flash有効 */
    private static final String   FLASH_STATE_ENABLE  = "enable";
    /** Flash無効 */
    private static final String   FLASH_STATE_DISABLE = "disable";

    /** Flash無効フラグファイルパス */
    private static final String	FLASH_DISABLE_FLG_PATH	=	"mp/pc/disableFlash";

    /** Flash無効ON値 */
    private static final String		FLASH_DISABLE_ON	= "on";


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

        // doGet only adds its own start and end log lines around doPost, so both methods return
        // the same body.
        doPost(request, response);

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

        // Flash無効フラグファイルの存在チェック
        boolean flgFileExist = existFlashFlgFile();

        // Flash状態をレスポンス用のストリームに出力
        boolean ret = writeFlashStateToResponse(flgFileExist, response);

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. - ret:" + ret);
	}

	/**
	 * Flash無効フラグファイルの存在チェック
	 */
	private boolean existFlashFlgFile() {
		final String LOG_SUBTITLE = "existFlashFlgFile";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		boolean rtn	= false;

		// フラグファイルパス
		String flgFilePath = SJcEnvUty.getSnBasePath() + FLASH_DISABLE_FLG_PATH;

		// フラグファイルの存在チェック
		File flgFile = new File(flgFilePath);

		// A missing flag file leaves Flash enabled without any read attempt.
		if(flgFile.exists()) {
			// フラグファイルの内容読み取り
			rtn	= readFlashFlgFile(flgFile);
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		return rtn;
	}

	/**
	 * Returns true only for a file whose one and only line equals "on" exactly, case-sensitive and
	 * untrimmed. An empty file, any other text, or a second line gives false. For example, "on"
	 * alone yields true, while "on" followed by "x" on the next line throws on the second pass and
	 * yields false.
	 */
	private boolean readFlashFlgFile(File file) {
		final String LOG_SUBTITLE = "readFlashFlgFile";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

        STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        boolean ret = false;

        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(file));

            String line = null;
            // cnt is 1 while the first line is checked and 2 when a second line arrives, which
            // triggers the throw.
            int cnt = 1;
            while((line = br.readLine()) != null){
                if(line.equals(FLASH_DISABLE_ON)){
                    ret = true;
                }
                if(cnt > 1){
                    throw new Exception();
                }
                cnt++;
            }

            STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
        	return ret;
        }catch(IOException e){
    		SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "readFlashFlgFile", "IOException.", e);
            return false;
        }catch(Exception e){
    		SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "readFlashFlgFile", "Exception.", e);
    		return false;
        }finally{
            if(br != null){
                try{
                    br.close();
                }catch(Exception ex){
                }
            }
        }
	}

	/**
	 * Flash状態をレスポンス用のストリームに出力する。
	 * @param flgFileExist Flash無効フラグが有効な場合、true
	 * @param response レスポンス
	 * @return 出力成功の場合、true
	 * @throws IOException 入出力例外
	 */
	private boolean writeFlashStateToResponse(boolean flgFileExist, HttpServletResponse response) throws IOException {
		final String LOG_SUBTITLE = "writeOnetimeKeyToResponse";

        // 標準ロガー
        SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - flgFileExist:" + flgFileExist + ", response:" + response);

		boolean ret	= false;

		String flashState;
		// flgFileExist is true only when the flag file says "on", not merely when the file exists.
		if (flgFileExist) {
			flashState	= FLASH_STATE_DISABLE;
		}else {
			flashState	= FLASH_STATE_ENABLE;
		}

		OutputStream outStream = null;
		PrintStream pStream = null;
		try {
			outStream = response.getOutputStream();
			// The PrintStream has no autoflush; closing it in the finally block pushes the text
			// into the response stream.
			pStream = new PrintStream(outStream, false, ENCODE);

			pStream.print(flashState);
			ret	= true;
		} catch (Exception e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, "writeOnetimeKeyToResponse", "Failed to write response.", e);
			// On a write failure the client gets HTTP 500 instead of a state string. An
			// IOException from sendError itself propagates to the caller.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			// pStream is closed before outStream so its buffered bytes are written first. Closing
			// the already closed underlying stream again has no effect under the Closeable
			// contract.
			closeStream(pStream);
			closeStream(outStream);
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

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
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to close stream.", e.getCause());
			}
		}
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}
}
