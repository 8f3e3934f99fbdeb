/*
 * Builds the attributes the login JSP needs and then forwards to it. doGet hands off to doPost.
 * doPost reads optional settings from request attributes that an earlier component may have set
 * (language, login type, user, password, callbacks) and fills any gaps with defaults or product
 * and environment lookups. From these it builds a URL-style flashvars string with
 * createFlashVariable, an HTML-escaped browser title with createTitle, a SWF name, a SWF base path
 * and a launcher redirect URL whose port comes from getPortNum running an external batch command.
 * Every result is stored back on the request under the KEY_ names before the forward, so the JSP
 * sees them only through that request.
 */
package lanvivan.sn2.servlet.login;

import java.io.Closeable;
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

/***********************************************************************
 * ログイン画面表示サーブレット
 * リクエストからFlashVariableの組み立て及びインクルード処理を行う
 *
 * PARAM_SN_LANGUAGE				:言語情報
 * LANG_EN							:英語
 * LANG_JA							:日本語
 * 
 * PARAM_SN_VENDER					:ベンダーID
 * PARAM_SN_VIEW_LOGINTYPE			:ログイン画面種別
 * LOGINTYPE_SVP					:サービスプロセッサタイプ
 * LOGINTYPE_NOR					:通常ログインタイプ
 * 
 * PARAM_SN_VIEW_USERNAME			:ユーザ名
 * PARAM_SN_VIEW_PASSWORD			:パスワード
 * 
 * PARAM_SN_MICROVERSION			:マイクロバージョン
 * PARAM_SN_VIEW_CLIENTID			:クライアントID
 * PARAM_SN_LOG_LEVEL				:ログレベル
 * PARAM_SN_VIEW_LOGINTERVAL		:ログ蓄積間隔
 * PARAM_SN_VIEW_WARNINGINFOURL		:警告情報URL
 * PARAM_SN_COPYRIGHT				:コピーライト
 * PARAM_SN_VIEW_LOADPRM			:動的プロパティバリュー
 * PARAM_SN_VIEW_PTYPE				:製品状態（プロダクトタイプ）
 * 
 * PARAM_SN_VIEW_DIRECTLAUNCH		:画面種別パラメータ
 * PARAM_SN_VIEW_CALLBACL_URL_BACK	:callback先URL(back)
 * PARAM_SN_VIEW_CALLBACL_URL_APPLY	:callback先URL(apply)
 * PARAM_SN_VIEW_SUBMENU_DISABLE	:サブメニューによる画面遷移制御フラグ
 * DEFAULT_PARAM_SN_VIEW_SUBMENU_DISABLE	::サブメニューによる画面遷移制御フラグのデフォルト
 * 
 * PARAM_SN_VIEW_HELPURL			:HELP用URL
 * DEFAULT_PARAM_SN_VIEW_HELPURL	:HELP用URLのデフォルト（初期値）
 * 
 * FORWARD_URL						:Viewとして使用する画面
 ***********************************************************************/
public class SJsvlLoginScreenServlet extends HttpServlet {
	/**
	 * These names do two jobs: doPost reads request attributes stored under them
	 * (SJsvlSVPLauncherServlet sets four of them), and createFlashVariable reuses them as the keys
	 * in the flashvars string.
	 */
	public static final String PARAM_SN_LANGUAGE					= "SN_Language";							//言語情報
	public static final String PARAM_SN_VENDER						= "SN_Vender";								//ベンダーID
	public static final String PARAM_SN_MICROVERSION				= "SN_MicroVersion";						//マイクロバージョン
	public static final String PARAM_SN_VIEW_LOGINTYPE				= "SN_View_LoginType";						//ログイン種別
	public static final String PARAM_SN_VIEW_USERNAME				= "SN_View_UserName";						//ログインユーザ名
	public static final String PARAM_SN_VIEW_PASSWORD				= "SN_View_Password";						//パスワード
	public static final String PARAM_SN_VIEW_CLIENTID				= "SN_View_ClientID";						//CLIENTID
	public static final String PARAM_SN_LOG_LEVEL					= "SN_Log_Level";							//ログレベル
	public static final String PARAM_SN_VIEW_LOGINTERVAL			= "SN_View_LogInterval";					//ログ蓄積間隔
	
	public static final String PARAM_SN_VIEW_WARNINGINFOURL			= "SN_View_WarningInfoURL";				//警告情報URL
	
	public static final String PARAM_SN_COPYRIGHT					= "SN_Copyright";							//コピーライト
	
	public static final String PARAM_SN_VIEW_LOADPRM				= "SN_View_LoadPrm";						//動的プロパティバリュー
	
	public static final String PARAM_SN_VIEW_PTYPE					= "SN_View_PType";							//製品状態（プロダクトタイプ）
	public static final String PARAM_SN_VIEW_DIRECTLAUNCH			= "SN_View_DirectLaunch";					//画面種別パラメータ
	public static final String PARAM_SN_VIEW_CALLBACL_URL_BACK		= "SN_View_CallbackUrlBack";				//callback先URL(back)
	public static final String PARAM_SN_VIEW_CALLBACL_URL_APPLY		= "SN_View_CallbackUrlApply";				//callback先URL(apply)
	public static final String PARAM_SN_VIEW_CALLBACL_PARAM			= "SN_View_CallbackParam";					//callbackURLパラメータ
	public static final String PARAM_SN_VIEW_SUBMENU_DISABLE		= "SN_SubMenu_Disable";					//サブメニュー動作制御
	/**
	 * Used when no SN_SubMenu_Disable attribute is present, so the flashvars entry always carries
	 * a value.
	 */
	public static final String DEFAULT_PARAM_SN_VIEW_SUBMENU_DISABLE= "0";										// 	: 有効	

	public static final String DEFAULT_PARAM_SN_VIEW_DIRECTLAUNCH	= "0";										//画面種別パラメータのデフォルト

	public static final String PARAM_SN_VIEW_HELPURL				= "SN_View_HelpURL";						//HELP用URL
	/**
	 * An empty default produces "SN_View_HelpURL=" in flashvars, because encodeString returns
	 * empty values unchanged.
	 */
	public static final String DEFAULT_PARAM_SN_VIEW_HELPURL		= "";												//HELP用URLのデフォルト（初期値）

	public static final String PARAM_SN_VIEW_MTYPE					= "SN_View_MType";							//製品状態（プロダクトモデル）
	/**
	 * This attribute is read as a Boolean, not a String, and it affects only swfBase, and only
	 * when the login type is HIC.
	 */
	public static final String PARAM_SN_VIEW_PATHINFO_FLAG			= "SN_View_PathInfo_Flag";					//FlashFileのPath情報編集フラグ


	public static final String LOGINTYPE_NOR						= "NOR";									//ログインタイプ（通常）
	/**
	 * createLoginUrlStr checks this value to end the redirect URL with /emergency.do instead of
	 * /index.do.
	 */
	public static final String LOGINTYPE_NOR_EM						= "NOR_EM";									//ログインタイプ（緊急メンテ）
	public static final String LOGINTYPE_SVP						= "SVP";									//ログインタイプ（サービスプロセッサ）
	/**
	 * This type makes doPost build the redirect with createLaunchUrlStr, putting the password
	 * value into the path.
	 */
	public static final String LOGINTYPE_HIC						= "HIC";									//ログインタイプ（HIC連携）
	public static final String LOGINTYPE_SSO						= "HSSO";									//ログインタイプ（SSO）
	
	public static final String LANG_EN								= "EN";										//表示言語（英語）
	public static final String LANG_JA								= "JA";										//表示言語（日本語）
	public static final String LANG_AUTO							= "AUTO";									//表示言語（自動判定）
	
	private final String LOG_FUNCTION		= "Login";					//ログ用 Function ID
	private final String LOG_TITLE			= this.getClass().getSimpleName();		//ログ用 Function Name
													
	private final String ENCODE_UTF8 		= "UTF-8";					//UTF8
	private final String VAR_CONNECTOR		= "&";						//項目つなぎ
	/**
	 * Replaces every & in the callback parameter so that its own pairs cannot be mistaken for
	 * flashvars separators.
	 */
	private final String VAR_REPLACE		= "___and___";				//パラメータ内に&が入る可能性のある項目置き換え
	private final String KEYVAL_CONNECTOR	= "=";						//キーと値の連結子
	private final String STR_SDLAUCNH_PROTOCOL  = "sdlauncher://";
	private final String STR_COLON          = ":";
	private final String STR_DEV_STORAGE    = "/dev/storage/";
	private final String STR_LAUNCH_SERVLET = "/LauncherServlet/";
	private final String STR_URL_INDEX_DO   = "/index.do";
	private final String STR_URL_EMERGENCY_DO= "/emergency.do";
	
	/**
	 * The JSP reads the values doPost stores under these request-attribute keys.
	 */
	private final String KEY_FLASHVARS		= "flashvars";				//静的プロパティバリュー
	private final String KEY_BROWSERTITLE	= "browserTitle";			//ブラウザタイトル
	private final String KEY_LOADSWF		= "loadSwf";				//swfファイル動的指定用
	private final String KEY_LOADPRM		= "loadParam";				//動的プロパティバリュー
	private final String KEY_SWFBASE		= "swfBase";				//swfファイルを参照するためのPath
	private final String KEY_REDIRECT_URL	= "redirectUrl";		    //リダイレクトURL
	
	
	
	private static final String FORWARD_URL	= "/jsp/SJsvlLoginScreen.jsp";	//forward先

	/**
	 * Used when the vendor ID is null or when the SN_LOAD_SWF.<vendor> property is absent.
	 */
	private final String LOAD_SWF_DEFAULT	= "RMcAppWindowHI";			//SWF選択用コンフィグファイルが読めない場合

	private SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();		//ロガー

	/**
	 * Getメソッド（PostメソッドのWrapper）
	 *
	 * @param		req HttpServletRequestオブジェクト
	 * @param		resp HttpServletResponseオブジェクト
	 * @throws		ServletException
	 * @throws		IOException 
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// GET and POST share one path, so both methods produce the same attributes and the same
		// forward.
		doPost(req, resp);
	}

	/**
	 * Postメソッド
	 *
	 * @param		request HttpServletRequestオブジェクト
	 * @param		response HttpServletResponseオブジェクト
	 * @throws		ServletException 
	 * @throws		IOException 
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";		//ログ用 SubTitle(関数名)
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		// This must run before any parameter on this request is parsed; once parsing has happened,
		// setting the encoding has no effect.
		request.setCharacterEncoding("UTF-8");

		// These values are attributes, not parameters, so they exist only when an earlier servlet
		// set them and forwarded here. On a direct request each one is null and takes the fallback
		// below.
		String  language		= (String) request.getAttribute(PARAM_SN_LANGUAGE);			//言語情報
		String	logintype		= (String) request.getAttribute(PARAM_SN_VIEW_LOGINTYPE);	//ログイン種別
		String	userName		= (String) request.getAttribute(PARAM_SN_VIEW_USERNAME);		//ユーザ名
		String	password		= (String) request.getAttribute(PARAM_SN_VIEW_PASSWORD);		//パスワード
		// A non-null attribute of any type other than Boolean would raise ClassCastException here.
		Boolean flg             = (Boolean) request.getAttribute(PARAM_SN_VIEW_PATHINFO_FLAG);   //FlashFileのPath情報編集フラグ
		String	launchMode		= (String) request.getAttribute(PARAM_SN_VIEW_DIRECTLAUNCH);//画面種別パラメータ
		if (launchMode == null) {
			launchMode			= DEFAULT_PARAM_SN_VIEW_DIRECTLAUNCH;						//画面種別パラメータのデフォルト設定
		}
		String callbackOnBack	= (String) request.getAttribute(PARAM_SN_VIEW_CALLBACL_URL_BACK);	//callback先URL(back)
		if (callbackOnBack == null) {
			callbackOnBack		= "";	//callback先URLのデフォルト
		}
		String callbackOnApply	= (String) request.getAttribute(PARAM_SN_VIEW_CALLBACL_URL_APPLY);	//callback先URL(apply)
		if (callbackOnApply== null) {
			callbackOnApply		= "";	//callback先URLのデフォルト
		}
		String callbackOnBackParam	= (String) request.getAttribute(PARAM_SN_VIEW_CALLBACL_PARAM);	    //callbackURLパラメータ
		if (callbackOnBackParam== null) {
			callbackOnBackParam		= "";	//callbackURLパラメータ
		}
		String subMenuDisable	= (String) request.getAttribute(PARAM_SN_VIEW_SUBMENU_DISABLE);	    //SubMenu Disable Flag
		if (subMenuDisable == null) {
			subMenuDisable		= DEFAULT_PARAM_SN_VIEW_SUBMENU_DISABLE;	//有効
		}
		String helpURL			= (String) request.getAttribute(PARAM_SN_VIEW_HELPURL);	    //HELP-URL
		if (helpURL == null) {
			helpURL		= DEFAULT_PARAM_SN_VIEW_HELPURL;	//無効
		}
		String viewPType= null;		//製品状態（プロダクトタイプ）
 
		// The product's language list replaces a missing language. Callers such as the SVP
		// launcher pass a single EN or JA instead.
		if (language == null) {																//言語情報が無い場合
			language = SJcProductUty.getLanguageList();										//言語情報取得
		}
		// For vendor "HIE" the type starts as "NOR_BASIC" and becomes NOR only when bit 4 of the
		// system option is set; a null option set or a cleared bit leaves "NOR_BASIC". Every other
		// vendor, including a null vendor, gets NOR. A type that arrives as an attribute bypasses
		// all of this.
		if (logintype == null) {															//ログイン種別が無い場合
			
			String venderID = SJcProductUty.getVenderID();									//ベンダーID取得
			if ("HIE".equals(venderID)) {
				logintype = "NOR_BASIC";
				// システムオプションによるSN2機能制限の判定
				BitSet snSystemOption = getSnSystemOption();
				if(snSystemOption == null) {
					logintype = "NOR_BASIC";
					STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "snSystemOption is null.");
				}else if(snSystemOption.get(4)) {
					logintype = LOGINTYPE_NOR;
					STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Enable Storage Navigator 2 All Function:"+snSystemOption.get(4));
				}
				
			} 
			else {
				logintype = LOGINTYPE_NOR;													//ログイン種別（通常）
			}
		}
			
		
		// This value can be null; the SWF lookup below checks for that, and flashvars turns null
		// into an empty value.
		String	vender			= SJcProductUty.getVenderID();								//ベンダーID

		// Only the "SVP" entry of the micro-version map is sent. If the entry is missing, the
		// value is null and flashvars carries it as empty.
		String microVersion 	=  SJcProductUty.getMicroVersionList().get("SVP");	//マイクロバージョン
		
		// A new random UUID is made on every request, so each rendering of the screen gets a
		// different client ID.
		String	ClientID		= getClientID();											//クライアントID(=UUID)
		
		// 20000 is the default passed to getProperty2int and applies when the SN_Log_Level
		// property does not yield a usable int.
		String	level			= String.valueOf(SJcEnvUty.getProperty2int(PARAM_SN_LOG_LEVEL, 20000));	//ログレベル（有効な設定値無い場合、INFO）
		String	interval		= SJcEnvUty.getProperty(PARAM_SN_VIEW_LOGINTERVAL);			//ログ蓄積間隔
		String	url				= SJcEnvUty.getProperty(PARAM_SN_VIEW_WARNINGINFOURL);		//警告情報URL
		String	copyright		= SJcProductUty.getCopylight();								//コピーライト
		// The value is the hex form of the micro-version map's hashCode, so it changes when the
		// version set changes; for example, a hashCode of 255 gives "ff". The same string goes
		// into flashvars and is also stored on its own under KEY_LOADPRM.
		String	loadParam		= Integer.toHexString(SJcProductUty.getMicroVersionList().hashCode());//動的プロパティバリュー
		viewPType				= SJsncVersionCheckUty.getVersion();						//製品状態（プロダクトタイプ）取得
		String  dkcId			= SJcProductUty.getDkcId();
			
		/********************* flashvar *****************************/
		//flashvar項目を組み立てる
		String flashVariable = createFlashVariable(language, vender, microVersion, logintype, userName, password, ClientID, level, interval, url, copyright, loadParam, viewPType, launchMode, subMenuDisable, helpURL, callbackOnBack, callbackOnApply, callbackOnBackParam);
		
		/********************* title *****************************/
		//title項目を組み立てる
		String productName		= SJcProductUty.getManagerAppName();			//製品名称
		String serialNumber		= SJcProductUty.getSerialNumber();				//シリアル番号
		String userSystemName	= SJcProductUty.getUserSystemName();			//ＤＫＣ名
		// The server name taken from the request is shown after "IP:" in the title; it may be a
		// host name rather than an address.
		String browserTitle = createTitle(productName, request.getServerName(), serialNumber, userSystemName);
		
		/********************* load swf *****************************/
		// 読み込むSWFファイル
		String key = "SN_LOAD_SWF.";
		String loadFile = null;
		if(vender != null){
			key = key + vender;
			loadFile = SJcEnvUty.getProperty(key, LOAD_SWF_DEFAULT);
		}
		else{
			loadFile = LOAD_SWF_DEFAULT;
		}
		// The SWF name is escaped because the JSP writes it into the page.
		loadFile				= SJcStringUty.filterEscape(loadFile);		//HTMLタグはエスケープする。
		
		/********************* swf base *****************************/
		// swfを読むためのベースパスは、通常./
		 String swfBase  = "./";
		// swfを読むためのベースパスは、直接遷移(HIC)において、../
		 if(("HIC".equals(logintype)) && ((flg != null) && (flg))) {
		 	 swfBase = "../";
		 }
		 
	    /********************* redirect_url *****************************/
		 //リダイレクトURLを組み立てる
		 String redirectUrl = "";
		 String serverName = request.getServerName();
		 // This starts an external process on every request, so rendering the page waits for that
		 // process to exit.
		 String serverPort = getPortNum();
		 STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "serverPort = " + serverPort);
		 // For HIC the password value becomes the final path segment of the launcher URL; every
		 // other type gets the index or emergency URL.
		 if (LOGINTYPE_HIC.equals(logintype)){
			 redirectUrl = createLaunchUrlStr(serverName, serverPort, dkcId, password);
		 }
		 else{
			 redirectUrl = createLoginUrlStr(serverName, serverPort, dkcId, logintype);
		 }
		 
		 /********************* セット *****************************/

		
		request.setAttribute(KEY_FLASHVARS, flashVariable);
		request.setAttribute(KEY_BROWSERTITLE, browserTitle);
		request.setAttribute(KEY_LOADSWF, loadFile);	//読み込むSWFファイル
		request.setAttribute(KEY_LOADPRM, loadParam);	//動的プロパティバリュー
		request.setAttribute(KEY_SWFBASE, swfBase);		//Flashを読むためのベースパス
		request.setAttribute(KEY_REDIRECT_URL, redirectUrl);	//redirect-URL		
		//forward
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");

		// The forward must come after all setAttribute calls, because the JSP sees only what is on
		// the request at that point.
		RequestDispatcher dispatch = request.getRequestDispatcher(FORWARD_URL);
		dispatch.forward(request, response);
	}
	
	private String createLaunchUrlStr(String remoteAddr,String remotePort,String dkcId,String otk)
	{
		StringBuffer sb = new StringBuffer();

        sb.append(STR_SDLAUCNH_PROTOCOL);
        sb.append(remoteAddr);
        sb.append(STR_COLON);
        sb.append(remotePort);
        sb.append(STR_DEV_STORAGE);
        sb.append(dkcId);
        sb.append(STR_LAUNCH_SERVLET);
        sb.append(otk);
		
        return sb.toString();
	}

	private String createLoginUrlStr(String remoteAddr, String remotePort, String dkcId, String loginType) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(STR_SDLAUCNH_PROTOCOL);
        sb.append(remoteAddr);
        sb.append(STR_COLON);
        sb.append(remotePort);
        sb.append(STR_DEV_STORAGE);
        sb.append(dkcId);
        if (LOGINTYPE_NOR_EM.equals(loginType)) {
        	sb.append(STR_URL_EMERGENCY_DO);
        }
        else {
        	sb.append(STR_URL_INDEX_DO);
        }
	
		return sb.toString();
	}

	/***********************************************
	 * システムオプション取得
	 * 
	 * 
	 * @return	SNシステムオプションのビット列（取得失敗時はnull）
	 */
	private BitSet getSnSystemOption() {
		// Returns null, after logging an error, when either the supplier manager or its system
		// option info is unavailable. doPost treats null the same as a cleared bit 4.
		final String LOG_SUBTITLE = "getSnSystemOption";		//ログ用 SubTitle(関数名)
		DKCSystemOptionEx systemOptionEx_new =null;
		BitSet result = null;

		SJdsSupplierMgr supplierMgr = SJdsSupplierMgr.getSupplierMgr();
		if(supplierMgr == null) {																					//獲得失敗
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "supplierMgr is null.");
			return result;
		}

		// システムオプション取得
		systemOptionEx_new = supplierMgr.getSystemOptionInfo(false);
		if(systemOptionEx_new == null) {																					//獲得失敗
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "systemOptionEx is null.");
			return result;
		}
		result = systemOptionEx_new.getBitSnSysOpt();
		
		return result;
	}

	/**
	 * flashVariable組立て
	 * 
	 * @param	language			言語情報
	 * @param	vender				ベンダーID
	 * @param	microVersion		マイクロバージョン
	 * @param	logintype			ログインタイプ
	 * @param	userName			ユーザー名
	 * @param	password			パスワード
	 * @param	clientID			クライアントID
	 * @param	level				ログレベル
	 * @param	interval			ログ蓄積間隔
	 * @param	url					警告情報URL
	 * @param	copyright			コピーライト
	 * @param	loadParam			動的プロパティバリュー
	 * @param   viewPType           製品状態（プロダクトタイプ）
	 * @param	launchMode			画面種別パラメータ
	 * @param	subMenuDisable		SubMenu Disable Flag
	 * @param	helpURL				HELP用URL
	 * @param	callbackOnBack		callback先URL(back)
	 * @param	callbackOnApply		callback先URL(apply)
	 * @param	callbackOnBackParam	callbackURLパラメータ
	 * @return	String				flashVars
	 */
	private String createFlashVariable(String language, String vender, String microVersion, String logintype, String userName, String password, String clientID, String level, String interval, String url, String copyright, String loadParam, String viewPType, String launchMode, String subMenuDisable, String helpURL, String callbackOnBack, String callbackOnApply, String callbackOnBackParam) {
		// The pairs are joined in LinkedHashMap insertion order, so the key order is fixed by the
		// put sequence below. For example, language "EN" and vendor "V" start the result as
		// "SN_Language=EN&SN_Vender=V&...". Null values become empty. Only the user name and
		// password are URL-encoded; every other value is inserted as is.
		final String LOG_SUBTITLE = "createFlashVariable";		//ログ用 SubTitle(関数名)
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		LinkedHashMap<String, String>	linkedHash = new LinkedHashMap<String, String>();
		// The product model is looked up here rather than passed in, so it is the only flashvars
		// value that doPost does not supply.
		String viewMType = String.valueOf(SJsncProductModelUty.getProductModel());		//製品状態（プロダクトモデル）取得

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
		linkedHash.put(PARAM_SN_VIEW_DIRECTLAUNCH, launchMode);
		linkedHash.put(PARAM_SN_VIEW_SUBMENU_DISABLE, subMenuDisable);
		linkedHash.put(PARAM_SN_VIEW_HELPURL, helpURL);

		linkedHash.put(PARAM_SN_VIEW_MTYPE, viewMType);

		linkedHash.put(PARAM_SN_VIEW_CALLBACL_URL_BACK, callbackOnBack);
		linkedHash.put(PARAM_SN_VIEW_CALLBACL_URL_APPLY, callbackOnApply);
		// doPost defaults this value to "", so replace never sees null. For example, "a=1&b=2"
		// becomes "a=1___and___b=2".
		callbackOnBackParam = callbackOnBackParam.replace(VAR_CONNECTOR, VAR_REPLACE);
		linkedHash.put(PARAM_SN_VIEW_CALLBACL_PARAM, callbackOnBackParam);

		StringBuffer couplingArgs = new StringBuffer();

		// An & is added only when more keys follow, so the string never ends with a separator.
		for (Iterator<String> ite = linkedHash.keySet().iterator(); ite.hasNext(); ) {
			String key = ite.next();
			String value = linkedHash.get(key);

				// Nulls are replaced before encoding so the output never contains the text "null"
				// for a missing value.
				value = nullToEmpty(value);			//null置き換え
				value = encodeString(key, value);	//エンコード

			couplingArgs.append(key);
			couplingArgs.append(KEYVAL_CONNECTOR);
			couplingArgs.append(value);
			
			if (ite.hasNext()) {
				couplingArgs.append(VAR_CONNECTOR);
			}
		}
		
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. ");
		return couplingArgs.toString();
	}

	/**
	 * 該当ドメイン名組立て
	 * 
	 * @param	productName		製品名称
	 * @param	ipAddress		IPアドレス
	 * @param	serialNumber	シリアル番号
	 * @param	userSystemName	ＤＫＣ名
	 * @return	String			browserTitle
	 */
	private String createTitle(String productName, String ipAddress, String serialNumber, String userSystemName) {
		final String LOG_SUBTITLE = "createTitle";		//ログ用 SubTitle(関数名)
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		final String TITLE_SEPARETOR = " - ";

		//nullを""に
		productName		= nullToEmpty(productName);
		ipAddress		= nullToEmpty(ipAddress);
		serialNumber	= nullToEmpty(serialNumber);
		userSystemName	= nullToEmpty(userSystemName);

		//エンコード
		productName		= SJcStringUty.filterEscape(productName);
		ipAddress		= SJcStringUty.filterEscape(ipAddress);
		serialNumber	= SJcStringUty.filterEscape(serialNumber);
		userSystemName	= SJcStringUty.filterEscape(userSystemName);

		StringBuffer	titleBuffer	= new StringBuffer();

		//組み立て
		titleBuffer.append(productName).append(TITLE_SEPARETOR);
		titleBuffer.append("IP:").append(ipAddress).append(TITLE_SEPARETOR);
		titleBuffer.append("S/N:").append(serialNumber).append(TITLE_SEPARETOR);
		titleBuffer.append("D/N:").append(userSystemName);
		

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. -return : " + titleBuffer.toString());
		return titleBuffer.toString();
	}

	/**
	 * クライアントID取得
	 * 
	 * @return	String			クライアントID
	 */
	private String getClientID() {
		//UUIDからクライアントIDを生成
		UUID	ClientID	= UUID.randomUUID();
		// The result is the standard 36-character hyphenated UUID text.
		String	strClientID	= ClientID.toString();
		return strClientID;
	}


	/**
	 * null置換
	 * 
	 * @param	str				対象文字列
	 * @return	String			処理後文字列
	 */
	private String nullToEmpty(String str) {
		// Used by createFlashVariable and createTitle so that a missing value is output as empty
		// rather than as "null".
		if (str == null) {
			str = "";
		}
		return str;
	}

	/**
	 * エンコード処理
	 * 
	 * @param	key				項目KEY
	 * @param	value			値
	 * @return	String			処理後の値
	 */
	private String encodeString(String key, String value) {
		// Null and empty values are returned untouched. For the user name and password keys the
		// value is URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c". Only the user name is
		// logged, both before and after encoding; the password is never logged.
		final	String LOG_SUBTITLE = "encodeString";		//ログ用 SubTitle(関数名)
		
		String encodeValue = value;
		
		if ((value == null) || (value.length() == 0)) {		//項目自体が存在しない
				
		} else {												//項目が存在する
			if (key.equals(PARAM_SN_VIEW_USERNAME) || key.equals(PARAM_SN_VIEW_PASSWORD)) {	//OTKRequestのパラメータ
				try {
					encodeValue = URLEncoder.encode(value, ENCODE_UTF8);				//UTF8でエンコード
				} catch (UnsupportedEncodingException ex) {
					//ここは通らない
				}
			}
	
			if (key.equals(PARAM_SN_VIEW_USERNAME)) {
				STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, value + " -> " + encodeValue);
			}
		}
		
		return encodeValue;
	}
	/**
	 * HTTPSサーバのポート番号を取得
	 *  
	 * @return	String			取得したポート番号
	 */
	String getPortNum() {
		// Starts with "443". It runs BAT_PATH with HTTPS_FUNC_NAME and waits for it to finish.
		// Only on exit code 0 does it read up to MAX_PORTNUM_LENGTH bytes of output and keep the
		// text before the first CR or LF; for example, output "8443\r\n" is read as "8443\r" and
		// becomes "8443". An IOException or InterruptedException leaves "443".
		final String LOG_SUBTITLE = "getPortNum";
		// デフォルトのポート番号
		String szPort = "443";
		String BatCmd = BAT_PATH + " " + HTTPS_FUNC_NAME;
		Process p = null;
		
		try {
			Runtime runtime = Runtime.getRuntime();
			// exec(String) splits the command on whitespace and resolves the relative path against
			// the JVM's working directory.
			p = runtime.exec(BatCmd);
			int iRet = p.waitFor();
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Process End Code : " + String.valueOf(iRet));
			// 処理終了コードを確認する
			if(iRet == 0) {
				InputStream is = p.getInputStream();
				byte[] bData = new byte[MAX_PORTNUM_LENGTH];
				is.read(bData, 0, bData.length);
				String sb = new String(bData);
				szPort = sb.split("\r|\n")[0];
				STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "szPort = " + szPort);
			}
		} catch (IOException ex) {
			// エラーならデフォルトのポート番号を使用する
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "IOException");
		} catch (InterruptedException ex) {
			// エラーならデフォルトのポート番号を使用する
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "InterruptedException");
		} finally {
			// プロセスをクローズ
			if (p != null) {
				// All three streams are closed and the process destroyed even after a failure,
				// which releases the OS handles held by the child process.
				closeQuietly(p.getInputStream());
				closeQuietly(p.getErrorStream());
				closeQuietly(p.getOutputStream());
				p.destroy();
			}
		}
		
		return szPort;
	}
	/**
	 * Swallowing the close failure lets the finally block go on to close the remaining streams and
	 * destroy the process.
	 */
	private void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException ex) {
			// クローズ失敗は無視する
		}
	}
	/**
	 * This relative path depends on the server's working directory at the time exec runs.
	 */
	static final String BAT_PATH = "../../../../supervisor/portmanager/getmappportno.bat"; 
	static String HTTP_FUNC_NAME = "MAPPWebServer";
	static String HTTPS_FUNC_NAME = "MAPPWebServerHttps";
	/**
	 * Five bytes hold the longest port number, for example "65535".
	 */
	private static final int MAX_PORTNUM_LENGTH = 5;
}
