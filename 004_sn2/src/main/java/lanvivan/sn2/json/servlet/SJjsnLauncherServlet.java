/*
 * Answers GET and POST alike by turning a one-time key into a UTF-8 JSON object of launcher
 * start-up values. getOnetimeKey takes the key from the request path info, or from the request
 * body when there is none, and records which source it used in the request attribute
 * SN_View_PathInfo_Flag. doPost exchanges the key for a user information map, writes a success or
 * error audit entry, and fills the JSON from that map and from product utilities. Helpers supply
 * defaults for missing map entries and build the browser title. A null key, a failed lookup or any
 * exception while writing answers 404.
 */
package lanvivan.sn2.json.servlet;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.BitSet;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.authentication.plugin.SJbaseHICAuthentication;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogSSOElemCon;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.com.utility.security.exception.SJcSecureUtyParameterException;
import lanvivan.sn2.json.data.JSONParameters;
import lanvivan.sn2.sn2com.utility.SJsncProductModelUty;
import lanvivan.sn2.sn2com.utility.SJsncVersionCheckUty;

/**
 * <p>
 * ランチャーからの起動情報をJSON形式で返却するサーブレット。
 * GET/POSTの処理を行う。
 * </p>
 */
public class SJjsnLauncherServlet extends SJjsnCommonServlet{
    // ログ出力用変数
    private final String LOG_FUNCTION = "SJjsnLauncherServlet";
    /** クラス名 */
    private final String LOG_TITLE = this.getClass().getSimpleName();

    /** パラメータ - Serial Number */
    private static final String PARAM_SN_SERIAL = "SerialNumber";
    /** ENCODEの設定 */
    private static final String ENCODE_UTF8 = "UTF-8";

    // HICAuthenticationから受け取るパラメータのキー定義
    /** キー - ログインID */
    public static final String HIC_KEY_USER_ID = "USER_ID";
    /** キー - 表示言語 */
    public static final String HIC_KEY_LOCALIZATION_MODE = "LOCALIZATION_MODE";
    /** キー - 直接遷移モード */
    public static final String HIC_KEY_DIRECT_LAUNCH_MODE = "DIRECT_LAUNCH_MODE";
    /** キー - コールバックURL(戻る) */
    public static final String HIC_KEY_CALLBACK_URL_BACK = "CALLBACK_URL_BACK";
    /** キー - コールバックURL(適用) */
    public static final String HIC_KEY_CALLBACK_URL_APPLY = "CALLBACK_URL_APPLY";
    /** キー - コールバックパラメータ */
    public static final String HIC_KEY_CALLBACK_PARAMS = "CALLBACK_PARAMS";
    /** キー - サブメニュー表示or非表示の設定 */
    public static final String HIC_KEY_SUB_MENU_DISABLE = "SUB_MENU_DISABLE";
    /** キー - ヘルプURL */
    public static final String HIC_KEY_HELP_URL = "HELP_URL";
    /** hicから渡されるサブメニューのビット数 */
    public static final int VALID_SIZE_SUB_MENU_DISABLE = 32;

    // CBVersion
    /** CBVersionの切り出し開始位置 */
    public static final int START_CB_VERSION = 8;

    // Web第2世代統合画面連携文字列
    /** パラメータ - CBVersion */
    public static final String PARAM_SN_CBVERSION = "SN_CbVersion";
    /** パラメータ - ブラウザタイトル */
    public static final String PARAM_SN_VIEW_BROWSERTITLE = "SN_View_BrowserTitle";
    /** パラメータ - DKCのID */
    public static final String PARAM_SN_DKCID = "SN_DKCID";


    /**
     * GETリクエストをPOSTと同様に処理する。
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
    {
        // GET carries no extra handling, so both methods share the same key lookup, audit logging
        // and JSON output.
        doPost(request, response);
    }

    /**
     * ワンタイムキーから起動情報を取得し、JSON形式で返却する。
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
    {
        final String LOG_SUBTITLE = "doPost";

        // Logs only the toString forms of request and response, not the key, which later log lines
        // mask as ****.
        LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
        "Start. - request:" + request +  ", response:" + response);
        // HCSSOのワンタイムキーの取得
        String onetimeKey = getOnetimeKey(request);
        // ワンタイムキーの取得に失敗した場合、404を返却
        if(null == onetimeKey) {
            // Only a null key stops here; an empty key from a path of "/" or an empty body
            // continues to the user lookup.
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "onetimeKey read error.");
            SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();

            // The error audit entry has no user name because none is known yet; its message comes
            // from a parameter exception built with a fixed code.
            SJcAuditLogSSOElemCon ec = SJcAuditLogSSOElemCon.createSSOElemCon("HCSSO Authentication",
                                                    "", "", request.getRemoteAddr(), "Error",
                new SJcSecureUtyParameterException("107000").getMsg());
            adtLogger.putLog(ec);
            return;
        }

        // ワンタイムキーから、HIC・HCSSOの情報のマップを取得する
        HashMap<String,Object> userInfoMap = null;
        try{
            // Only SJcException is caught here, so other runtime failures of the lookup escape
            // doPost without an audit entry.
            userInfoMap = SJbaseHICAuthentication.getUserInfo(onetimeKey);
        }catch (SJcException e) {
            LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to get userInfoMap.", e);
            // ユーザ情報の取得に失敗した場合、404を返却
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();

            // The audit message here is the lookup exception's own message rather than the
            // fixed-code message used for a missing key.
            SJcAuditLogSSOElemCon ec = SJcAuditLogSSOElemCon.createSSOElemCon("HCSSO Authentication",
                                                    "", "", request.getRemoteAddr(), "Error",
                                                    e.getMsg());
            adtLogger.putLog(ec);
            return;
        }

        // Reaching this point means the lookup succeeded, so a success entry is written with the
        // user id from the map before any response data is built.
        SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();
        String userName = (String) userInfoMap.get(HIC_KEY_USER_ID);
        SJcAuditLogSSOElemCon ec = SJcAuditLogSSOElemCon.createSSOElemCon("HCSSO Authentication",
                                                    "", userName, request.getRemoteAddr(), "Success",
                                                    null);
        adtLogger.putLog(ec);

        // HICから受け取った表示言語を言語キーに変換
        String lang = "AUTO";
        // The map must hold a string for the localization mode: "1" becomes EN, "2" becomes JA,
        // and any other value leaves AUTO.
        String userInfoLang = (String) userInfoMap.get(HIC_KEY_LOCALIZATION_MODE);
        if(userInfoLang.equals("1")){
            lang = "EN";
        }else if(userInfoLang.equals("2")) {
            lang = "JA";
        }

        String loginType = "HIC";
        String username = (String) userInfoMap.get(HIC_KEY_USER_ID);
        // The next four values may be null when the map lacks them; only launch mode, sub-menu and
        // help URL get defaults from helpers.
        String launchMode = getDirectLaunchMode(userInfoMap);
        String callbackUrlBack = (String) userInfoMap.get(HIC_KEY_CALLBACK_URL_BACK);
        String callbackUrlApply = (String) userInfoMap.get(HIC_KEY_CALLBACK_URL_APPLY);
        String callbackParam = (String) userInfoMap.get(HIC_KEY_CALLBACK_PARAMS);
        String subMenuDisable = getSubMenuDisable(userInfoMap);
        String helpURL = getHelpURL(userInfoMap);
        // Takes the micro version registered under the key "SVP" in the product utility's map.
        String microVersion = SJcProductUty.getMicroVersionList().get("SVP");
        String viewPType = SJsncVersionCheckUty.getVersion();
        String viewMType = String.valueOf(SJsncProductModelUty.getProductModel());

        // Drops the first START_CB_VERSION (8) characters of the CB version, so a 12-character
        // value keeps only its last 4.
        String cbVersion = SJcProductUty.getCbVersion().substring(START_CB_VERSION);
        String vender = SJcProductUty.getVenderID();

        String browserTitle = null;
        String productName = SJcProductUty.getManagerAppName();
        String serialNumber = SJcProductUty.getSerialNumber();
        String userSystemName = SJcProductUty.getUserSystemName();// ユーザシステム名(Disp Name)
        // The server name the client addressed is passed as the title's IP part, so it may be a
        // host name rather than an address.
        browserTitle = createTitle(productName, request.getServerName(), serialNumber, userSystemName);

        // 警告情報の取得用URL
        String url = SJcEnvUty.getProperty("SN_View_WarningInfoURL");

        // dkcのID
        String dkcID = SJcProductUty.getDkcId();

        OutputStream os = null;
        OutputStreamWriter sw = null;

        try{
            // Everything written to the response goes through this UTF-8 writer, matching
            // ENCODE_UTF8 used when reading the body.
            os = response.getOutputStream();
            sw = new OutputStreamWriter(os, ENCODE_UTF8);
            JSONParameters params = new JSONParameters();

            // The serial sent to the client is the short form, while the browser title uses the
            // full serial number.
            params.params.put(PARAM_SN_SERIAL, SJcProductUty.getShortSerialNumber());
            params.params.put("SN_MicroVersion", microVersion);
            params.params.put("SN_Language", lang);
            params.params.put("SN_Vender", vender);
            params.params.put(PARAM_SN_CBVERSION, cbVersion);
            params.params.put("SN_View_LoginType", loginType);
            params.params.put("SN_View_WarningInfoURL", url);
            params.params.put(PARAM_SN_VIEW_BROWSERTITLE, browserTitle);
            params.params.put("SN_View_UserName", username);
            // The one-time key itself is sent to the client as the password value, which the log
            // line below masks as ****.
            params.params.put("SN_View_Password", onetimeKey);
            
            //HICからのランチャー情報を追加
            params.params.put("SN_View_DirectLaunch", launchMode);
            params.params.put("SN_View_CallbackUrlBack", callbackUrlBack);
            params.params.put("SN_View_CallbackUrlApply", callbackUrlApply);
            params.params.put("SN_View_CallbackParam", callbackParam);
            params.params.put("SN_SubMenu_Disable", subMenuDisable);
            params.params.put("SN_View_HelpURL", helpURL);
            params.params.put("SN_View_PType", viewPType);
            params.params.put("SN_View_MType", viewMType);
            params.params.put(PARAM_SN_DKCID, dkcID);

            // Logs every value sent except the key, so the log can be matched against the JSON
            // without exposing it.
            LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                "lang:" + lang
                + ", PARAM_LOGINTYPE:" + loginType
                + ", PARAM_USERNAME:" + username
                + ", onetimeKey:****"
                + ", vender:" + vender
                + ", cbVersion:" + cbVersion
                + ", WarningInfoURL:" + url
                + ", browserTitle:" + browserTitle
                + ", launchMode:" + launchMode
                + ", subMenuDisable:" + subMenuDisable
                + ", helpURL:" + helpURL
                + ", callbackUrlBack: " + callbackUrlBack
                + ", callbackUrlApply: " + callbackUrlApply
                + ", callbackParam: " + callbackParam
                + ", viewPType: " + viewPType
                + ", viewMType: " + viewMType
                + ", dkcID: " + dkcID
            );

            // The JSON text is produced only after all entries are put, then flushed so it reaches
            // the client before doPost returns.
            sw.write(params.toJson());
            sw.flush();
        }catch(Exception e){
            // Any exception while building or writing the JSON gets the same 404 and fixed-code
            // audit entry as a missing key, reusing the adtLogger and ec variables from the
            // success path.
            e.printStackTrace();
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "onetimeKey read error.");
            adtLogger = SJcLogUty.getAuditLogger();

            ec = SJcAuditLogSSOElemCon.createSSOElemCon("HCSSO Authentication",
                                                    "", "", request.getRemoteAddr(), "Error",
                new SJcSecureUtyParameterException("107000").getMsg());
            adtLogger.putLog(ec);
            return;
        }
        LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

    /**
     * タイトルバーに出力される文字列を作成する。
     * @param productName アプリケーション名
     * @param ipAddress IPアドレス
     * @param serialNumber シリアル番号
     * @param userSystemName ユーザシステム名
     * @return タイトル情報
     */
    private String createTitle(String productName, String ipAddress,
                                String serialNumber, String userSystemName){
        final String LOG_SUBTITLE = "createTitle";

        LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        final String TITLE_SEPARETOR = " - ";

        // Null parts become empty instead of "null", so all separators and labels remain, as in
        // "App - IP:host - S/N: - D/N:".
        productName = nullToEmpty(productName);
        ipAddress = nullToEmpty(ipAddress);
        serialNumber = nullToEmpty(serialNumber);
        userSystemName = nullToEmpty(userSystemName);

        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append(productName).append(TITLE_SEPARETOR);
        titleBuffer.append("IP:").append(ipAddress).append(TITLE_SEPARETOR);
        titleBuffer.append("S/N:").append(serialNumber).append(TITLE_SEPARETOR);
        titleBuffer.append("D/N:").append(userSystemName);

        LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. -return : " + titleBuffer.toString());

        return titleBuffer.toString();
    }

    /**
     * Hicから取得した直接遷移モードの情報を取得する。
     * @param userInfoMap
     * @return 直接遷移モードの値。未定義の場合は"0"とする。
     */
    private String getDirectLaunchMode(HashMap<String,Object> userInfoMap) {
        final String LOG_SUBTITLE = "getDirectLaunchMode";

        // Defaults to "0" when the map has no direct launch mode entry; otherwise the map value is
        // returned unchanged.
        String result = "0";
        String launchMode = (String) userInfoMap.get(HIC_KEY_DIRECT_LAUNCH_MODE);
        if(null == launchMode) {
            LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                        "DIRECT_LAUNCH_MODE is null. result:" + result);
            return result;
        }
        result = launchMode;

        LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "result:" + result);
        return result;
    }

    /**
     * Hicから取得したサブメニュー表示or非表示の設定の情報を取得する。
     * @param userInfoMap
     * @return サブメニュー非表示状態のビット状態と一致する整数を文字列化したもの。
     *         未定義の場合は"0"とする。
     */
    private String getSubMenuDisable(HashMap<String,Object> userInfoMap){
        final String LOG_SUBTITLE = "getSubMenuDisable";

        String result = "0";
        // The map stores this entry as a BitSet, not a string, so it is cast directly; a missing
        // entry yields "0".
        BitSet bs = (BitSet) userInfoMap.get(HIC_KEY_SUB_MENU_DISABLE);
        if(null == bs) {
            LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "SUB_MENU_DISABLE is null.");
            return result;
        }
        // BitSetの下位32ビットを上位ビットから順に整数へ詰める
        int bsint = 0;
        // Walks bits 31 down to 0, putting each in the lowest position and shifting left after
        // every bit except the last, so BitSet bit i ends as int bit i; bits at 32 and above are
        // ignored. Bits {0,2}: zeros up to i=3, then i=2 gives 1 and shifts to 2, i=1 shifts to 4,
        // i=0 gives 5.
        for(int i = VALID_SIZE_SUB_MENU_DISABLE -1; i >= 0; i--){
            if(bs.get(i)){
                bsint |= 0x01;
            }
            if(i != 0) {// 最後の1回はシフトさせない
                bsint <<= 1;
            }
        }
        // The value is written in signed decimal, so a set bit 31 makes the string negative, for
        // example "-2147483648" when only that bit is set.
        result = new Integer(bsint).toString();

        LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "result:" + result);
        return result;
    }

    /**
     * Hicから取得したヘルプURLの情報を取得する。
     * @param userInfoMap
     * @return ヘルプURL。未定義の場合は空文字とする。
     */
    private String getHelpURL(HashMap<String,Object> userInfoMap){
        final String LOG_SUBTITLE = "getHelpURL";

        // An empty string, not null, is returned when no help URL is present, so the JSON always
        // carries a string for SN_View_HelpURL.
        String result = "";
        String helpURL = (String) userInfoMap.get(HIC_KEY_HELP_URL);
        if(null == helpURL) {
            LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "HELP_URL is null. result:" + result);
            return result;
        }
        result = helpURL;

        LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "result:" + result);
        return result;
    }

    /**
     * ワンタイムキーを取得する。
     * パス情報がある場合は、パス情報からワンタイムキーを取得する。
     * パス情報がない場合は、リクエスト本文からワンタイムキーを取得する。
     * @param request リクエスト
     * @return ワンタイムキー
     */
    String getOnetimeKey(HttpServletRequest request){

        final String LOG_SUBTITLE = "getOnetimeKey";

        LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // ワンタイムキーを格納する変数
        String result = null;
        // Set to false first so the attribute is always present, and changed to true only when the
        // key came from the path.
        request.setAttribute("SN_View_PathInfo_Flag", false);

        // パス情報がある場合、先頭の"/"を除いた部分をワンタイムキーとする
        String expantionPath = request.getPathInfo();
        if(null != expantionPath){
            // Strips the leading slash: path "/abc" gives key "abc", while a bare "/" gives an
            // empty key instead of failing on substring.
            if(!expantionPath.equals("/")) {
                result = expantionPath.substring(1);
            }else {
                result = "";
            }
            request.setAttribute("SN_View_PathInfo_Flag", true);
        }else{ // パス情報がない場合、リクエスト本文からワンタイムキーを取得する
            // Returns null only when reading failed; an empty body yields an empty string, which
            // is logged as an error but still returned to doPost.
            result = readOnetimeKeyFromRequest(request);
            if(null == result || "".equals(result)) {
                LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "onetimeKey from parameter is null or empty.");
            }
        }

        LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. - result:****");

        return result;
    }

    /**
     * リクエストからワンタイムキーを読み込む。
     * @param request HTTPリクエスト
     * @return ワンタイムキー(読み込み失敗時はnull)
     */
    private String readOnetimeKeyFromRequest(HttpServletRequest request) {
        final String LOG_SUBTITLE = "readOnetimeKeyFromRequest";

        LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - request:" + request);

        String ret = null;
        InputStream inStream = null;
        InputStreamReader reader = null;
        try {
            inStream = request.getInputStream();
            // The body is read as UTF-8, and all of it becomes the key with no trimming, so a
            // trailing newline sent by the client stays in the key.
            reader = new InputStreamReader(inStream, ENCODE_UTF8);
            StringBuffer buf = new StringBuffer();
            int ch;
            // Reads one character at a time until end of stream (-1), so a body of any length is
            // accepted.
            while ((ch = reader.read()) != -1) {
                buf.append((char) ch);
            }

            ret = buf.toString();
        } catch(Exception e) {
            // Logs the cause of the exception, not the exception itself, and returns null so
            // doPost sends 404.
            LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to read onetime key.", e.getCause());
        } finally {
            // Both the stream and its reader are closed; closeStream skips nulls and swallows
            // close errors, so the second close still runs even if the first fails.
            closeStream(inStream);
            closeStream(reader);
        }

        LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. - ret:****");

        return ret;
    }

    /**
     * 指定したストリームをクローズする
     * @param stream
     */
    private void closeStream(Closeable stream) {
        final String LOG_SUBTITLE = "closeStream";

        LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. - s:" + stream);

        // A null stream, as left when getInputStream failed, is skipped instead of raising an
        // exception.
        if(null != stream) {
            try{
                stream.close();
            } catch(IOException e) {
                // Close failures are only logged, never rethrown, so cleanup cannot replace the
                // method's result.
                LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to close stream.", e.getCause());
            }
        }

        LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
    }

    /**
     * nullを空文字に変換
     * @param value
     * @return nullの場合は空文字、それ以外は引数の値
     */
    private String nullToEmpty(String value) {

        // Used by createTitle so every title part is a string and the title never contains "null".
        if(value == null) {
            value = "";
        }
        return value;
    }
}
