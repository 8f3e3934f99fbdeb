/*
 * Answers each GET or POST with the plain body "disable" or "enable", encoded as UTF-8, depending
 * on a flag file under the base path from SJcEnvUty.getSnBasePath(). doGet forwards to doPost.
 * doPost asks existFlashFlgFile whether the flag is set and passes that boolean to
 * writeFlashStateToResponse. The flag counts as set only when the file exists and readFlashFlgFile
 * finds exactly one line equal to "on". A missing, empty, multi-line or unreadable file gives
 * "enable", and no state is kept between requests.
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
 * フラッシュ状態取得サーブレット
 */
public class SJsvlGetServerFlashStateServlet extends HttpServlet {

  /** SerialVersionID */
  private static final long serialVersionUID = 0L;
  /** Log function:ログファンクション */
  private static final String LOG_FUNCTION = "HIC Authentication";
  /** Log title:ログの表示タイトル */
  private final String LOG_TITLE = getClass().getSimpleName();
  /** Encode:エンコード */
  private static final String ENCODE = "UTF-8";

  /** フラッシュ有効 */
  private static final String FLASH_STATE_ENABLE = "enable";
  /** フラッシュ無効 */
  private static final String FLASH_STATE_DISABLE = "disable";
  /** フラッシュ無効フラグファイルパス */
  private static final String FLASH_DISABLE_FLG_PATH = "mp\\pc\\disableFlash";
  /** フラッシュ無効ON*/
  private static final String FLASH_DISABLE_ON = "on";

  /**
   * doGetメソッドのオーバライド
   *
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException doGetメソッドによりスローされた例外
   * @throws IOException doGetメソッドによりスローされた例外
   * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
   *      javax.servlet.http.HttpServletResponse)
   */
  @Override
  public void doGet(final HttpServletRequest request,
      final HttpServletResponse response)
      throws ServletException, IOException {

    final String LOG_SUBTITLE = "doGet";
    final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
    STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "Start. - request:" + request + ", response:"
            + response);

    // Both verbs share one handler, so a GET yields the same body as a POST; the Start and End
    // lines logged here wrap doPost's own log lines.
    doPost(request, response);

    STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
  }

  /**
   * doPostメソッドのオーバライド
   *
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException doPostメソッドによりスローされた例外
   * @throws IOException doPostメソッドによりスローされた例外
   * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
   *      javax.servlet.http.HttpServletResponse)
   */
  @Override
  public void doPost(final HttpServletRequest request,
      final HttpServletResponse response)
      throws ServletException, IOException {

    final String LOG_SUBTITLE = "doPost";
    final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
    STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "Start. - request:" + request + ", response:"
            + response);

    // True here means the disable flag is on, not merely that the file exists; see
    // readFlashFlgFile.
    boolean flgFileExist = existFlashFlgFile();

    // The return value only reaches the log; a failed write has already been answered with status
    // 500 inside writeFlashStateToResponse.
    boolean ret = writeFlashStateToResponse(flgFileExist, response);

    STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. - ret:" + ret);
  }

  /**
   * フラッシュ設定フラグファイル存在判定
   *
   */
  private boolean existFlashFlgFile() {
    final String LOG_SUBTITLE = "existFlashFlgFile";
    final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "Start.");

    boolean rtn = false;
    // The relative part is concatenated to the base path with no separator added, so the base path
    // string decides where the file is looked for.
    String flgFilePath = SJcEnvUty.getSnBasePath() + FLASH_DISABLE_FLG_PATH;

    File flgFile = new File(flgFilePath);

    // A missing file leaves rtn false, which the response reports as "enable".
    if (flgFile.exists()) {
      // ファイルが存在した場合
      rtn = readFlashFlgFile(flgFile);
    }

    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "End.");

    return rtn;
  }

  /**
   * フラッシュ設定フラグファイル読込
   *
   */
  private boolean readFlashFlgFile(File file) {
    final String LOG_SUBTITLE = "readFlashFlgFile";
    final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "Start.");

    // 戻り値
    boolean ret = false;

    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(file));

      // 一行取得変数
      String line = null;

      // cnt is the number of the line just read, starting at 1.
      int cnt = 1;
      // The match is exact and case-sensitive: "on" gives true, while "ON" or "on " leave it
      // false; an empty file never enters the loop and returns false.
      while ((line = br.readLine()) != null) {
        // 一行毎に処理
        if (line.equals(FLASH_DISABLE_ON)) {
          // ファイル内容がonだった場合
          ret = true;
        }
        // 2行目以上のデータが存在した場合例外を発生させる
        if (cnt > 1) {
          // A second line throws after the "on" check has run, so the catch below returns false:
          // "on" alone gives true, but "on" followed by any second line gives false.
          throw new Exception();
        }

        cnt++;

      }

      STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
          "End.");

      return ret;

    } catch (IOException e) {
      SJcLogUty.getLogger().error(
          LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
          "IOException.",
          e);
      // Read errors count as flag off, so the servlet answers "enable" instead of failing the
      // request.
      return false;

    } catch (Exception e) {
      SJcLogUty.getLogger().error(
          LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
          "Exception.",
          e);
      return false;
    } finally {
      // Runs on every exit, including the deliberate throw; close errors are ignored because the
      // result is already decided.
      if (br != null) {
        try {
            br.close();
        } catch (Exception ex) {
        }
      }
    }

  }

  /**
   * フラッシュの有効無効状態をHttpServletResponseに出力する
   *
   * @param flgFileExist フラグファイル存在有無
   * @param response 接続を表すHttpServletResponseのオブジェクト
   * @return boolean true(出力成功)／false(出力失敗)
   * @throws IOException IO例外
   */
  private boolean writeFlashStateToResponse(
      boolean flgFileExist, HttpServletResponse response)
      throws IOException {
    final String LOG_SUBTITLE = "writeOnetimeKeyToResponse";
    final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "Start. - flgFileExist:" + flgFileExist + ", response:"
            + response);

    boolean ret = false;
    // A set flag maps to "disable" and anything else to "enable".
    String flashState = flgFileExist ? FLASH_STATE_DISABLE : FLASH_STATE_ENABLE;

    OutputStream outStream = null;
    PrintStream pStream = null;

    // The PrintStream is built without autoflush; closing it in the finally block flushes the text
    // into the response.
    try {
      // OutputStream取得
      outStream = response.getOutputStream();

      // PrintStream生成
      pStream = new PrintStream(outStream, false, ENCODE);

      // フラッシュ状態を出力する。
      pStream.print(flashState);

      ret = true;

    } catch (Exception e) {

      STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
          "Failed to write response.", e);
      // A failure while getting the output stream or creating the UTF-8 PrintStream is logged and
      // answered with HTTP 500, and ret stays false.
      response.sendError(500);

    } finally {
      // ストリーム解放
      closeStream(pStream);
      // The PrintStream is closed before the raw stream so its buffered text is flushed through
      // before the underlying stream closes.
      closeStream(outStream);
    }

    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "End.");

    return ret;
  }

  /**
   * ストリームを閉じる
   *
   * @param s Closeable
   */
  private void closeStream(Closeable s) {

    final String LOG_SUBTITLE = "closeStream";
    final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "Start. - s:" + s);

    // Null is accepted so the finally block can pass streams that were never created.
    if (null != s) {
      try {
        s.close();
      } catch (IOException e) {
        // Close failures are only logged, so the finally block never replaces the method's result
        // with an exception.
        STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
            "Failed to close stream.", e.getCause());
      }
    }

    STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "End.");
  }

}
