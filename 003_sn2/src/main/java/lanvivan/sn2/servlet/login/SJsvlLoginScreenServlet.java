/*
 * Builds the login screen page. Each GET or POST reads login inputs from request attributes and
 * fills gaps with defaults or product and environment values. It packs them into one
 * ampersand-joined key=value string, then forwards to a JSP with that string, a browser title, a
 * load file name, a base path and an sdlauncher redirect URL set as request attributes. doPost
 * drives the flow and calls the private builders in turn. getPortNum runs an external batch file
 * to learn the port used in the redirect URL and falls back to 443. Instance fields hold only
 * constants and the shared logger, so requests share no per-request state.
 */
package lanvivan.sn2.servlet.login;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.serverux.dataimpl.DKCSystemOptionEx;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.com.utility.SJcStringUty;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;
import lanvivan.sn2.sn2com.utility.SJsncProductModelUty;
import lanvivan.sn2.sn2com.utility.SJsncVersionCheckUty;

/**
 * [ログイン画面サーブレット]
 *
 */
public class SJsvlLoginScreenServlet extends HttpServlet {

    /**
     * SN Language (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_LANGUAGE = "SN_Language";

    /**
     * SN Vender (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VENDER = "SN_Vender";

    /**
     * SN MicroVersion (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_MICROVERSION = "SN_MicroVersion";


    /**
     * SN View LoginType (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_LOGINTYPE = "SN_View_LoginType";

    /**
     * SN View UserName (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_USERNAME = "SN_View_UserName";

    /**
     * SN View Password (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_PASSWORD = "SN_View_Password";

    /**
     * SN View ClientID (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_CLIENTID = "SN_View_ClientID";


    /**
     * SN Log Level (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_LOG_LEVEL = "SN_Log_Level";

    /**
     * SN View LogInterval (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_LOGINTERVAL = "SN_View_LogInterval";

    /**
     * SN View WarningInfoURL (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_WARNINGINFOURL = "SN_View_WarningInfoURL";


    /**
     * SN Copyright (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_COPYRIGHT = "SN_Copyright";


    /**
     * SN View LoadPrm (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_LOADPRM = "SN_View_LoadPrm";

    /**
     * SN View PType (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_PTYPE = "SN_View_PType";

    /**
     * SN View DirectLaunch (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_DIRECTLAUNCH = "SN_View_DirectLaunch";

    /**
     * SN View CallBack Url Back (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_CALLBACL_URL_BACK = "SN_View_CallbackUrlBack";

    /**
     * SN View CallBack Url Apply (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_CALLBACL_URL_APPLY = "SN_View_CallbackUrlApply";

    /**
     * SN View CallBack(For Back Only) Parameter (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_CALLBACL_PARAM = "SN_View_CallbackParam";


    /**
     * SN SubMenu Disable (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_SUBMENU_DISABLE = "SN_SubMenu_Disable";

    /**
     * SN View HelpURL (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_HELPURL = "SN_View_HelpURL";


    // Launcher の Login パラメータのデフォルト値
    /**
     * [SN View DirectLaunch]のデフォルト値
     */
    public static final String DEFAULT_PARAM_SN_VIEW_DIRECTLAUNCH = "0";


    /**
     * [SN SubMenu Disable]のデフォルト値
     */
    public static final String DEFAULT_PARAM_SN_VIEW_SUBMENU_DISABLE = "0";

    /**
     * [SN View HelpURL]のデフォルト値
     */
    public static final String DEFAULT_PARAM_SN_VIEW_HELPURL = "";

    /**
     * 統合 SN View MType (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_MTYPE = "SN_View_MType";

    /**
     * pathinfo flag(設定がされている場合、OTK方式)  (requestから取得するデータの) パラメータキー
     */
    public static final String PARAM_SN_VIEW_PATHINFO_FLAG = "SN_View_PathInfo_Flag";


    // ログイン及びアプリの先頭画面を制御するための定数

    /**
     * ログインタイプ指定文字列(NOR: 通常ログイン)
     */
    public static final String LOGINTYPE_NOR = "NOR";

    /**
     * ログインタイプ指定文字列(NOR_EM: 緊急ログイン)
     */
    public static final String LOGINTYPE_NOR_EM = "NOR_EM";

    /**
     * ログインタイプ指定文字列(フォルト・ダイアグレスが起動された時)
     */
    public static final String LOGINTYPE_SVP = "SVP";

    /**
     * HIC(コントローラーで起動された時)
     */
    public static final String LOGINTYPE_HIC = "HIC";


    /**
     * SSOログイン時(コントローラで起動された時)
     */
    public static final String LOGINTYPE_SSO = "HSSO";



    /**
     * 言語指定文字列(EN:英語)
     */
    public static final String LANG_EN = "EN";

    /**
     * 言語指定文字列(JA:日本語)
     */
    public static final String LANG_JA = "JA";

    /**
     * 言語指定文字列(AUTO：システムの言語設定を使用する)
     */
    public static final String LANG_AUTO = "AUTO";

    /**
     * ロギング用 Function ID
     */
    private final String LOG_FUNCTION = "Login";

    /**
     * ロギング用 Title ID
     */
    private final String LOG_TITLE = this.getClass().getSimpleName();

    /**
     * UTF-8
     */
    private final String ENCODE_UTF8 = "UTF-8";

    /**
     * 変数コネクタ(&)
     */
    private final String VAR_CONNECTOR = "&";

    /**
     * 変数置き換え("&"->"___and___")
     */
    private final String VAR_REPLACE = "___and___";

    /**
     * キーバリューコネクタ(=)
     */
    private final String KEYVAL_CONNECTOR = "=";
    
    /**
     * sdlauncher
     */
    private final String STR_SDLAUCNH_PROTOCOL = "sdlauncher://";
    
    /**
     * コロン
     */
    private final String STR_COLON = ":";

    /**
     * dev/storage
     */
    private final String STR_DEV_STORAGE = "/dev/storage/";
    
    /**
     * OTK方式を表す文字列
     */
    private final String STR_LAUNCH_SERVLET = "/LauncherServlet/";

	/**
	 *  /index.do
	 */
    private final String STR_URL_INDEX_DO = "/index.do";
    
	/**
	 *  /emergency.do
	 */
    private final String STR_URL_EMERGENCY_DO = "/emergency.do";
    
    
    

    /**
     * flashvars(キー)
     */
    private final String KEY_FLASHVARS = "flashvars";


    /**
     * ブラウザタイトル(キー)
     */
    private final String KEY_BROWSERTITLE = "browserTitle";

    /**
     * ロードSWF (キー)
     */
    private final String KEY_LOADSWF = "loadSwf";

    /**
     * LOAD PARAM (キー)
     */
    private final String KEY_LOADPRM = "loadParam";

    /**
     * SWFベースURL(キー)
     */
    private final String KEY_SWFBASE = "swfBase";


    
	/**
	 * リダイレクトURL
	 */    
    private final String KEY_REDIRECT_URL = "redirectUrl";    
    


	/**
	 * サーバー転送先URL
	 */
    private static final String FORWARD_URL = "/jsp/SJsvlLoginScreen.jsp";

    /**
     * ロードSWFのデフォルト値
     */
    private final String LOAD_SWF_DEFAULT = "RMcAppWindowHI";

    /**
     * ロギングインターフェース
     */
    private SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();


    /**
     * ポート番号取得用バッチのパス
     */
    final static String BAT_PATH = "../../../../supervisor/portmanager/getmappportno.bat";

    /**
     * http port
     */
    static String HTTP_FUNC_NAME = "MAPPWebServer";

    /**
     * https port
     */
    static String HTTPS_FUNC_NAME = "MAPPWebServerHttps";

    /**
     * ポート番号の最大桁数
     */
    private static final int MAX_PORTNUM_LENGTH = 5;


    /**
     * doGetメソッドの実装です.
     *
     * @param req  request引数
     * @param resp response引数
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        // GET is handled exactly like POST, so both verbs build the same page from the same
        // request attributes.
        this.doPost(req, resp);
    }


    /**
     * doPostメソッドの実装です.
     *
     * @param request  request引数
     * @param response response引数
     */
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response)
            throws ServletException, IOException {

        // Subtitle that tags every log entry written by this method, matching the Start and End
        // entries that bracket the request.
        final String LOG_SUBTITLE = "doPost";

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // 受け取ったデータのエンコーディングを"UTF-8"に設定する.
        request.setCharacterEncoding(ENCODE_UTF8);


        // These inputs come from request attributes, not request parameters, so they exist only if
        // set on the server side before dispatching here. A plain browser request sees null for
        // all of them and gets the defaults below.
        String language = (String) request.getAttribute(PARAM_SN_LANGUAGE);
        String logintype = (String) request.getAttribute(
                PARAM_SN_VIEW_LOGINTYPE);
        String userName = (String) request.getAttribute(
                PARAM_SN_VIEW_USERNAME);
        String password = (String) request.getAttribute(
                PARAM_SN_VIEW_PASSWORD);
        // Boxed Boolean that may be null; the base path check below tests for null before unboxing
        // it.
        Boolean flg = (Boolean) request.getAttribute(PARAM_SN_VIEW_PATHINFO_FLAG);



        // Launcherから渡されたLoginパラメータ
        // SN View DirectLaunch   (無指定の場合はデフォルト値)
        String launchMode = (String) request.getAttribute(
                PARAM_SN_VIEW_DIRECTLAUNCH);
        // A missing DirectLaunch value becomes "0", the declared default, so the packed string
        // always carries this key with a value.
        if (launchMode == null) {
            launchMode = DEFAULT_PARAM_SN_VIEW_DIRECTLAUNCH;
        }

        // SN View CallbackUrlBack (無指定の場合は空文字)
        String callbackOnBack = (String) request.getAttribute(
                PARAM_SN_VIEW_CALLBACL_URL_BACK);
        // Missing callback URLs become empty strings so the key still appears in the packed
        // string, as "SN_View_CallbackUrlBack=".
        if (callbackOnBack == null) {
            // 空文字をセット
            callbackOnBack = "";
        }

        // SN View CallbackUrlApply (無指定の場合は空文字)
        String callbackOnApply = (String) request.getAttribute(
                PARAM_SN_VIEW_CALLBACL_URL_APPLY);
        if (callbackOnApply == null) {
            // 空文字をセット
            callbackOnApply = "";
        }

        // SN View CallbackParam (無指定の場合は空文字)
        String callbackOnBackParam = (String) request.getAttribute(
                PARAM_SN_VIEW_CALLBACL_PARAM);
        // This default also keeps the replace call in createFlashVariable from being made on null.
        if (callbackOnBackParam == null) {
            // 空文字をセット
            callbackOnBackParam = "";
        }

        // SN_SubMenu_Disable   (無指定の場合はデフォルト値)
        String subMenuDisable = (String) request.getAttribute(
                PARAM_SN_VIEW_SUBMENU_DISABLE);
        // A missing SubMenu_Disable becomes "0", the declared default.
        if (subMenuDisable == null) {
            subMenuDisable = DEFAULT_PARAM_SN_VIEW_SUBMENU_DISABLE;
        }

        // SN_View_HelpURL   (無指定の場合はデフォルト値)
        String helpURL = (String) request.getAttribute(
                PARAM_SN_VIEW_HELPURL);
        // A missing help URL becomes the empty default.
        if (helpURL == null) {
            helpURL = DEFAULT_PARAM_SN_VIEW_HELPURL;
        }

        // Without a requested language the product's language list is used as the value.
        if (language == null) {
            language = SJcProductUty.getLanguageList();
        }

        // The default login type depends on the vendor ID, as traced below.
        if (logintype == null) {

            // デフォルト値として、製品、緊急ログイン有効かどうかを設定

            String venderID = SJcProductUty.getVenderID();
            // For vendor "HIE" the type starts as "NOR_BASIC" and is raised to NOR only when bit 4
            // of the system option bits is set. If bit 4 is clear it stays NOR_BASIC. Any other
            // vendor, including a null ID, gets NOR directly.
            if ("HIE".equals(venderID)) {
                logintype = "NOR_BASIC";

                // フラグ確認
                BitSet snSystemOption = getSnSystemOption();
                // A null option set, as returned when the supplier manager or option info is
                // unavailable, leaves NOR_BASIC and writes a log line.
                if (null == snSystemOption) {
                    logintype = "NOR_BASIC";
                    STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE,
                            LOG_SUBTITLE, "snSystemOption is null.");
                } else if (snSystemOption.get(4)) {
                    logintype = LOGINTYPE_NOR;
                    STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE,
                            LOG_SUBTITLE, "Enable Storage Navigator 2 All Function:"
                            + snSystemOption.get(4));
                }
            } else {
                // Non-"HIE" vendors skip the option lookup entirely.
                logintype = LOGINTYPE_NOR;
            }
        }

        // ベンダーID取得
        String vender = SJcProductUty.getVenderID();

        // SVPのマイクロVerを取得
        String microVersion = (String) SJcProductUty.getMicroVersionList().get(
                "SVP");

        // ID発行
        String ClientID = getClientID();

        // プロパティファイルから取得
        String level = String.valueOf(
                SJcEnvUty.getProperty2int(PARAM_SN_LOG_LEVEL, 20000));
        // Interval and warning URL come from properties without a default. A null here ends up as
        // an empty value in the packed string through nullToEmpty.
        String interval = SJcEnvUty.getProperty(PARAM_SN_VIEW_LOGINTERVAL);
        String url = SJcEnvUty.getProperty(PARAM_SN_VIEW_WARNINGINFOURL);

        String copyright = SJcProductUty.getCopylight();

        // Hex of the micro version map's hash code, for example a hash of 255 gives "ff". The
        // value moves whenever the map's contents change. It is passed both inside the packed
        // string and as its own attribute.
        String loadParam = Integer.toHexString(
                SJcProductUty.getMicroVersionList().hashCode());

        // プロベンダーコード取得
        String viewPType = SJsncVersionCheckUty.getVersion();

        // DKC IDを取得
        String dkcId = SJcProductUty.getDkcId();


        // flashVarsの内容(複合変数)の取得
        String flashVariable = createFlashVariable(language,
                vender,
                microVersion,
                logintype,
                userName,
                password,
                ClientID,
                level,
                interval,
                url,
                copyright,
                loadParam,
                viewPType,
                launchMode,
                subMenuDisable,
                helpURL,
                callbackOnBack,
                callbackOnApply,
                callbackOnBackParam);


        // ブラウザのタイトル(複合変数)の取得
        String productName = SJcProductUty.getManagerAppName();
        // Serial number and system name feed only the browser title.
        String serialNumber = SJcProductUty.getSerialNumber();
        String userSystemName = SJcProductUty.getUserSystemName();
        String browserTitle = createTitle(productName,
                request.getServerName(), serialNumber, userSystemName);


        // ロードSWFの生成
        String loadFile = null;
        // The load file comes from property "SN_LOAD_SWF." plus the vendor ID, for example
        // "SN_LOAD_SWF.HIE", falling back to LOAD_SWF_DEFAULT when that property is absent. A null
        // vendor skips the lookup and uses the default.
        if (null != vender) {
            // "SN_LOAD_SWF." + [ベンダーID]のキー値でプロパティから取得.
            String loadFileKey = "SN_LOAD_SWF." + vender;
            loadFile = SJcEnvUty.getProperty(loadFileKey, LOAD_SWF_DEFAULT);
        } else {
            // 取得できなかった場合は、共通の値とする
            loadFile = LOAD_SWF_DEFAULT;
        }

        // filterEscape
        loadFile = SJcStringUty.filterEscape(loadFile);

        // BaseURL(デフォルトとする)
        String swfBase = "./";
        
        // OTK でアクセスされていた場合はベースURLの調整
        if(LOGINTYPE_HIC.equals(logintype) && flg != null && flg){
        	// Only an HIC login with the path info flag true moves the base one level up to "../";
        	// every other case keeps "./".
        	swfBase = "../";
        }
        
        
        //リダイレクトURL
        String redirectUrl = "";
        // Host name as the request reports it; the same call also supplied the title's IP part.
        String serverName = request.getServerName();
        
        // Runs an external process on every request and waits for it, so page time includes the
        // batch run. The value is "443" when the run fails.
        String serverPort = getPortNum();
        
        // Logs the port actually chosen, whether read from the batch output or the fallback.
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "serverPort = " + serverPort);
        
        if(LOGINTYPE_HIC.equals(logintype)){
        	// OTKで渡された場合
        	redirectUrl = createLaunchUrlStr(serverName, serverPort, dkcId, password);
        }else{
        	// ログイン画面からログインしてきた場合
        	redirectUrl = createLoginUrlStr(serverName, serverPort, dkcId, logintype);
        }
        


        // These six attribute names are what the forwarded JSP reads. Any rename here must match
        // that page.
        request.setAttribute(KEY_FLASHVARS, flashVariable);
        request.setAttribute(KEY_BROWSERTITLE, browserTitle);
        request.setAttribute(KEY_LOADSWF, loadFile);
        request.setAttribute(KEY_LOADPRM, loadParam);
        request.setAttribute(KEY_SWFBASE, swfBase);
        request.setAttribute(KEY_REDIRECT_URL, redirectUrl);

        // Logged before the forward, so time spent rendering the JSP is not inside the Start/End
        // pair.
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

        // ログイン画面へフォワード(request, responseを転送先に引継ぎます.)
        RequestDispatcher dispatch = request.getRequestDispatcher(
                FORWARD_URL);
        // Forward is the last step because every attribute must be set first, and it needs a
        // response that has not yet been committed.
        dispatch.forward(request, response);

    }
    
    
    /***
     * create Launch Url Str
     * 
     * @param String remoteAddr
     * @param String remotePort
     * @param String dkcId
     * @param String otk
     * @return String Launch Url Str
     */
    private String createLaunchUrlStr(String remoteAddr, String  remotePort, String dkcId, String otk){
    	StringBuffer sb = new StringBuffer();
    	
    	// sdlauncher://
    	sb.append(STR_SDLAUCNH_PROTOCOL);
    	
    	// remoteAddr
    	sb.append(remoteAddr);
    	
    	// :
    	sb.append(STR_COLON);
    	
    	// remotePort
    	sb.append(remotePort);
    	
    	// /dev/storage/
    	sb.append(STR_DEV_STORAGE);
    	
    	// dkcId
    	sb.append(dkcId);
    	
    	// /LauncherServlet/
    	sb.append(STR_LAUNCH_SERVLET);
    	
    	// otk
    	sb.append(otk);
    	
    	// No part is encoded, so the values appear in the URL exactly as passed.
    	return sb.toString();
    }
    
    
    
    /***
     * create  Login Url Str
     * 
     * @param String remoteAddr
     * @param String remotePort
     * @param String dkcId
     * @param String loginType
     * @return String Login Url Str
     */
    private String createLoginUrlStr(String remoteAddr, String  remotePort, String dkcId, String loginType){
    	// Same prefix as the launcher URL, ending in a fixed page path instead of a token.
    	StringBuffer sb = new StringBuffer();
    	
    	// sdlauncher://
    	sb.append(STR_SDLAUCNH_PROTOCOL);
    	
    	// remoteAddr
    	sb.append(remoteAddr);
    	
    	// :
    	sb.append(STR_COLON);
    	
    	// remotePort
    	sb.append(remotePort);
    	
    	// /dev/storage/
    	sb.append(STR_DEV_STORAGE);
    	
    	// dkcId
    	sb.append(dkcId);
    	
    	// /index.do       or /emergency.do
    	if ("NOR_EM".equals(loginType)) {
    	    // 緊急ログイン
    	    sb.append(STR_URL_EMERGENCY_DO);
    	} else {
    	    // 通常ログイン
    	    sb.append(STR_URL_INDEX_DO);
    	}
    	
    	// Only the exact string "NOR_EM" selects the emergency path. "NOR", "NOR_BASIC", "SVP",
    	// "HIC" and "HSSO" all end in "/index.do".
    	return sb.toString();
    }    
    
    
        
    /**
     * getSnSystemOptionメソッド.
     *
     */
    private BitSet getSnSystemOption() {

        // Subtitle for the error entries written when option data is unavailable.
        final String LOG_SUBTITLE = "getSnSystemOption";

        // Stays null on either failure path below; doPost treats null like a set with bit 4 clear.
        BitSet result = null;
        
        // No supplier manager means no option bits; the error is logged and null returned.
        SJdsSupplierMgr supplierMgr = SJdsSupplierMgr.getSupplierMgr();
        if (null == supplierMgr) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "supplierMgr is null.");
            return result;
        }

        // Option info is fetched with argument false; a null result is also logged and mapped to
        // null.
        DKCSystemOptionEx     systemOptionEx = supplierMgr.getSystemOptionInfo(false);
        if (null == systemOptionEx) {
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "systemOptionEx is null.");
            return result;
        }
        // Bit set handed back as returned by the option info object, for doPost to test bit 4.
        result = systemOptionEx.getBitSnSysOpt();
        
        return result;
    }


    /**
     * createFlashVariableメソッド.
     * createFlashVariable
     *
     * @param language language引数
     * @param vender vender引数
     * @param microVersion microVersion引数
     * @param logintype logintype引数
     * @param userName userName引数
     * @param password password引数
     * @param clientID clientID引数
     * @param level level引数
     * @param interval interval引数
     * @param url url引数
     * @return String 戻り値
     */
    private String createFlashVariable(String language,
                                       String vender,
                                       String microVersion,
                                       String logintype,
                                       String userName,
                                       String password,
                                       String clientID,
                                       String level,
                                       String interval,
                                       String url,
                                       String copyright,
                                       String loadParam,
                                       String viewPType,
                                       String launchMode,
                                       String subMenuDisable,
                                       String helpURL,
                                       String callbackOnBack,
                                       String callbackOnApply,
                                       String callbackOnBackParam) {

        // Subtitle for this method's Start and End log entries.
        final String LOG_SUBTITLE = "createFlashVariable";

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // LinkedHashMap keeps insertion order, so keys appear in the output in exactly the order
        // of the put calls below. Each key is distinct, so no value is overwritten.
        LinkedHashMap<String, String> linkedHash = new LinkedHashMap<String, String>();

        // コネクタ
        final String CONNECTOR = "&";
        // キー・値コネクタ
        final String KEY_VALUE_CONNECTOR = "=";


        // View MTypeの設定
        String viewMType = String.valueOf(SJsncProductModelUty.getProductModel());

        // The product model number is added as the MType entry alongside the passed-in values.
        linkedHash.put(PARAM_SN_LANGUAGE, language);
        linkedHash.put(PARAM_SN_VENDER, vender);
        linkedHash.put(PARAM_SN_MICROVERSION, microVersion);
        linkedHash.put(PARAM_SN_VIEW_LOGINTYPE, logintype);
        linkedHash.put(PARAM_SN_VIEW_USERNAME, userName);
        linkedHash.put(PARAM_SN_VIEW_PASSWORD, password);
        linkedHash.put(PARAM_SN_VIEW_CLIENTID, clientID);
        linkedHash.put(PARAM_SN_LOG_LEVEL, level);
        linkedHash.put(PARAM_SN_VIEW_LOGINTERVAL, interval);
        linkedHash.put(PARAM_SN_VIEW_WARNINGINFOURL, url);
        linkedHash.put(PARAM_SN_COPYRIGHT, copyright);
        linkedHash.put(PARAM_SN_VIEW_LOADPRM, loadParam);
        linkedHash.put(PARAM_SN_VIEW_PTYPE, viewPType);
        // Launcher用パラメータ
        linkedHash.put(PARAM_SN_VIEW_DIRECTLAUNCH, launchMode);
        linkedHash.put(PARAM_SN_VIEW_SUBMENU_DISABLE, subMenuDisable);
        linkedHash.put(PARAM_SN_VIEW_HELPURL, helpURL);
        linkedHash.put(PARAM_SN_VIEW_MTYPE, viewMType);

        // Callback URLs are stored as given and are not escaped or encoded.
        linkedHash.put(PARAM_SN_VIEW_CALLBACL_URL_BACK, callbackOnBack);
        linkedHash.put(PARAM_SN_VIEW_CALLBACL_URL_APPLY, callbackOnApply);
        
        // Only the callback parameter has its ampersands replaced, so its own pairs cannot be read
        // as separate keys of the packed string. For example "a=1&b=2" becomes "a=1___and___b=2".
        String escapedCallbackOnBackParam = callbackOnBackParam.replace(VAR_CONNECTOR, VAR_REPLACE);
        linkedHash.put(PARAM_SN_VIEW_CALLBACL_PARAM, escapedCallbackOnBackParam);

        // 複合フォーマットに変換.
        StringBuffer couplingArgs = new StringBuffer();
        // Walks keys in insertion order and writes key=value, joining entries with "&".
        Iterator<String> ite = linkedHash.keySet().iterator();
        while (ite.hasNext()) {

            String key = ite.next();    // キーを取得
            String value = linkedHash.get(key);
            // Null values become empty so every key is still written, as "key=".
            value = nullToEmpty(value);

            // Only user name and password are URL-encoded; every other value is written raw, so an
            // "&" or "=" in them is not escaped.
            value = encodeString(key, value);

            couplingArgs.append(key);
            couplingArgs.append(KEY_VALUE_CONNECTOR);
            couplingArgs.append(value);

            // The separator goes only between entries, so the result has no trailing "&".
            if (ite.hasNext()) {
                couplingArgs.append(CONNECTOR);
            }

        }

        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                "End. ");
        return couplingArgs.toString();
    }


    /**
     * Title作成
     *
     */
    private String createTitle(String productName, String ipAddress, String serialNumber, String userSystemName) {
        // Produces "[product] - IP:[host] - S/N:[serial] - D/N:[system name]", for example "App -
        // IP:h - S/N:123 - D/N:sys". Null parts leave an empty slot after their label.
        final String LOG_SUBTITLE = "createTitle";
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

        // 区切り文字
        final String TITLE_SEPARETOR = " - ";


        // Null置き換え
        productName = nullToEmpty(productName);
        // Nulls become empty first because filterEscape is then called on each value.
        ipAddress = nullToEmpty(ipAddress);
        serialNumber = nullToEmpty(serialNumber);
        userSystemName = nullToEmpty(userSystemName);


        // escape
        productName = SJcStringUty.filterEscape(productName);
        // Each part goes through filterEscape before it is placed into the title.
        ipAddress = SJcStringUty.filterEscape(ipAddress);
        serialNumber = SJcStringUty.filterEscape(serialNumber);
        userSystemName = SJcStringUty.filterEscape(userSystemName);

        // 表題作成
        StringBuffer titleBuffer = new StringBuffer();

        // 形式 "[製品名] - IP:[IPアドレス] - S/N:[シリアルナンバー] - D/N:[デバイス名称]"
        titleBuffer.append(productName).append(TITLE_SEPARETOR);
        // The labels and separators are added after escaping and are not passed through
        // filterEscape.
        titleBuffer.append("IP:").append(ipAddress).append(TITLE_SEPARETOR);
        titleBuffer.append("S/N:").append(serialNumber)
                .append(TITLE_SEPARETOR);
        titleBuffer.append("D/N:").append(userSystemName);

        // The finished title is written to the info log before it is returned.
        STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                "End. -return : " + titleBuffer.toString());
        return titleBuffer.toString();

    }


    /**
     * ClientID作成
     *
     */
    private String getClientID() {
        // ID生成
        UUID ClientID = UUID.randomUUID();
        // A fresh random UUID per request, in the 36-character hyphenated form.
        String strClientID = ClientID.toString();
        return strClientID;
    }


    /**
     * Null->空文字変換メソッド.
     * nullToEmpty
     *
     * @param str 置き換え文字列
     * @return String Nullが""
     */
    private String nullToEmpty(String str) {
        // Used on every packed value and title part so nulls never reach string building as
        // "null".
        if (str == null) {
            str = "";
        }
        return str;
    }

    /**
     * ユーザー名・パスワードの値をURLエンコードする.
     * encodeString
     *
     * @param key パラメータキー
     * @param value 値
     * @return String エンコード後の値
     */
    private String encodeString(String key, String value) {

        // Subtitle for the user-name log entry below.
        final String LOG_SUBTITLE = "encodeString";

        String encodeValue = value;

        // Null or empty values come back unchanged, so empty credentials stay empty.
        if (null == value || value.length() == 0) {
            return encodeValue;
        }

        try {

            // 個人情報のものだけ、ログインIDとパスワードを抜き出す
            if (key.equals(PARAM_SN_VIEW_USERNAME)
                    || key.equals(PARAM_SN_VIEW_PASSWORD)) {
                // Form-style URL encoding in UTF-8, for example "a b@c" becomes "a+b%40c".
                encodeValue = URLEncoder.encode(value, ENCODE_UTF8);
            }

            // Only the user name, not the password, is logged with its before and after forms.
            if (key.equals(PARAM_SN_VIEW_USERNAME)) {
                STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                        value + " -> " + encodeValue);

            }

        } catch (UnsupportedEncodingException ex) {
            //          無視
        }


        // If encoding threw, encodeValue still holds the raw value, so the caller gets the
        // unencoded text.
        return encodeValue;

    }




    /**
     * getPortNum
     * 
     * @return szPort 
     */    
     String getPortNum() {
    
        // Subtitle for this method's log entries.
        final String LOG_SUBTITLE = "getPortNum";

        // Fallback kept on any exception, a non-zero exit code, or before the output is read.
        String szPort = "443";
        // The command is the relative batch path plus the HTTPS function name, separated by a
        // space.
        String BatCmd = BAT_PATH +" " + HTTPS_FUNC_NAME;
    
        // Held outside the try so the finally block can release the process on every path.
        Process p = null;
        try{
            // Runtime.exec with one string splits it on whitespace. The relative path is resolved
            // against the JVM's working directory.
            Runtime runtime = Runtime.getRuntime();
        
            // Starts the batch file; the following waitFor blocks this request thread until it
            // exits.
            p = runtime.exec(BatCmd);

            // 指定したプログラムの終了を待ち合わせ
            int iRet = p.waitFor();
    
            // The exit code is logged whatever its value.
            STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Process End Code : " + String.valueOf(iRet));
        
            // Output is read only when the batch exits with code 0.
            if(iRet == 0) {

                // The process's standard output, which carries the port text.
                InputStream is = p.getInputStream();
            
                // byteデータの読み込み
                byte[] bData = new byte[MAX_PORTNUM_LENGTH];
                // Reads at most five bytes, the digit count of the largest port 65535. The bytes
                // are decoded with the platform default charset.
                is.read(bData, 0, bData.length);
                String sb = new String(bData);
                // Keeps the text before the first CR or LF. For example, output "8443\r\n" reads
                // as "8443\r" and yields "8443".
                szPort = sb.split("\r|\n")[0];

                // Logs the port text as read from the batch output.
                STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "szPort = " + szPort);
            }

        } catch (IOException ex) {
            // On a failed exec or read, the port stays at the fallback value.
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException");
        } catch (InterruptedException ex) {
            // On an interrupted wait, the port stays at the fallback value.
            STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "InterruptedException");
        } finally {
            if (p != null) {
                // Streams are closed and the process destroyed whether or not the read succeeded.
                closeProcess(p);
            }
        }
    
        return szPort;
    }

    /**
     * プロセスのストリームを閉じて破棄する
     *
     * @param p プロセス
     */
    private void closeProcess(Process p) {
        // Each stream is closed in its own try block, so a failure on one does not skip closing
        // the others.
        try {
            p.getInputStream().close();
        } catch (IOException ex) {
            // 無視
        }
        try {
            p.getErrorStream().close();
        } catch (IOException ex) {
            // 無視
        }
        try {
            p.getOutputStream().close();
        } catch (IOException ex) {
            // 無視
        }
        // Destroy runs last, after all three streams are closed.
        p.destroy();
    }
}
