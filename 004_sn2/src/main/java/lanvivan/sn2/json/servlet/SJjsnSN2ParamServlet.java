/*
 * Builds a JSON object of startup settings for the client view and writes it to the response as
 * UTF-8. doPost reads request attributes that a forwarding servlet may have set, fills defaults
 * for the missing ones, and takes the rest from product and environment utilities into the
 * JSONParameters map. It logs that map with the password masked, then writes it unmasked.
 * getSnSystemOption is consulted only when no login type was passed, and createTitle only when no
 * browser title was passed. Any exception ends in a 404 response plus an audit log entry.
 */
package lanvivan.sn2.json.servlet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.BitSet;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.serverux.dataimpl.DKCSystemOptionEx;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogSSOElemCon;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.com.utility.security.exception.SJcSecureUtyParameterException;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;
import lanvivan.sn2.json.data.JSONParameters;
import lanvivan.sn2.sn2com.utility.SJsncProductModelUty;
import lanvivan.sn2.sn2com.utility.SJsncVersionCheckUty;

public class SJjsnSN2ParamServlet extends SJjsnCommonServlet {
	public static final String PARAM_SN_SERIAL = "SerialNumber";
	private static final String ENCODE_UTF8	= "UTF-8";
	private final String LOG_FUNCTION = "FlashParameter";
    private final String LOG_TITLE = this.getClass().getSimpleName();

	public static final String PARAM_SN_CBVERSION = "SN_CbVersion";
	/**
	 * Start index for the substring taken from the CB version string, so its first 8 characters
	 * are dropped; for example, a 10-character value keeps its last 2 characters, and a value
	 * shorter than 8 makes substring throw, which ends in the 404 path of doPost.
	 */
	public static final int START_CB_VERSION = 8;

	public static final String PARAM_SN_VIEW_BROWSERTITLE = "SN_View_BrowserTitle";

	public static final String PARAM_SN_DKCID = "SN_DKCID";


	/**
	 * doPost<br>
	 * <br>
	 *
	 * @param request
	 * @param response
	 * @throws ServletException
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		final String LOG_SUBTITLE = "doPost";

		LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");

		OutputStream os = null;
		OutputStreamWriter sw = null;
		try {
			os = response.getOutputStream();
			sw = new OutputStreamWriter(os, ENCODE_UTF8);

			// Every key put into params.params becomes a field of the JSON written to the client
			// and of the logged copy.
			JSONParameters params = new JSONParameters();

			// Serial Number
			params.params.put(PARAM_SN_SERIAL, SJcProductUty.getShortSerialNumber());

			request.setCharacterEncoding(ENCODE_UTF8);

			// Requestから情報を取得する。
			String language  = (String)request.getAttribute("SN_Language");
			String logintype = (String)request.getAttribute("SN_View_LoginType");
			String userName  = (String)request.getAttribute("SN_View_UserName");
			String password  = (String)request.getAttribute("SN_View_Password");
			String browserTitle = (String)request.getAttribute("SN_View_BrowserTitle");
			String launchMode = (String)request.getAttribute("SN_View_DirectLaunch");

			// Absent optional attributes get defaults: the launch mode and submenu flag get "0",
			// and the callback URLs, callback parameter and help URL get "". User name and
			// password stay null when not supplied.
			if (launchMode == null) {
				launchMode = "0";
			}

			String callbackOnBack = (String)request.getAttribute("SN_View_CallbackUrlBack");

			if (callbackOnBack == null) {
				callbackOnBack = "";
			}

			String callbackOnApply = (String)request.getAttribute("SN_View_CallbackUrlApply");

			if (callbackOnApply == null) {
				callbackOnApply = "";
			}
			String callbackOnBackParam = (String)request.getAttribute("SN_View_CallbackParam");

			if (callbackOnBackParam == null) {
				callbackOnBackParam = "";
			}

			String subMenuDisable = (String)request.getAttribute("SN_SubMenu_Disable");
			if (subMenuDisable == null){
				subMenuDisable = "0";
			}

			String helpURL = (String)request.getAttribute("SN_View_HelpURL");
			if (helpURL == null){
				helpURL = "";
			}

			// ログイン言語
			if(language == null) {
				language = SJcProductUty.getLanguageList();
			}

			// With no login type given, vendor "HIE" gets "NOR_BASIC" unless bit 4 of the system
			// option bit set is on, in which case it gets "NOR". A null bit set also keeps
			// "NOR_BASIC", and any other vendor gets "NOR".
			if(logintype == null){
				String venderID = SJcProductUty.getVenderID();
				if("HIE".equals(venderID)){
					// システムオプションのビット4が立っている場合のみ全機能を有効にする
					logintype = "NOR_BASIC";
					BitSet snSystemOption = getSnSystemOption();
					if (snSystemOption == null) {
						logintype = "NOR_BASIC";
						LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "snSystemOption is null.");
					} else if (snSystemOption.get(4) == true) {
						logintype = "NOR";
						LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Enable Storage Navigator 2 All Function:" + snSystemOption.get(4));
					}
				}else{
					logintype = "NOR";
				}
			}

			// view部分
			if(browserTitle == null){
				// A title is composed only when the forwarding servlet set none, using the host
				// name this request was addressed to.
				String productName = SJcProductUty.getManagerAppName();
				String serialNumber = SJcProductUty.getSerialNumber();
				String userSystemName = SJcProductUty.getUserSystemName();
				browserTitle = createTitle(productName, request.getServerName(), serialNumber, userSystemName);
			}
			String vender = SJcProductUty.getVenderID();
			String microVersion = SJcProductUty.getMicroVersionList().get("SVP");
			String cbVersion = SJcProductUty.getCbVersion().substring(START_CB_VERSION); //NOPMD
			// A fresh random UUID per call, so every response carries a different client ID.
			String clientID = getClientID();
			// 20000 is passed as the fallback value for the log level; the level is sent as a
			// decimal string.
			String level = String.valueOf(SJcEnvUty.getProperty2int("SN_Log_Level", 20000));
			String interval = SJcEnvUty.getProperty("SN_View_LogInterval");

			// 警告メッセージ WarningInfo
			String url = SJcEnvUty.getProperty("SN_View_WarningInfoURL");
			String copyright = SJcProductUty.getCopylight();
			// Hex form of the version list's hash code; for example, a hash of 255 is sent as
			// "ff".
			String loadParam = Integer.toHexString(SJcProductUty.getMicroVersionList().hashCode());
			String viewPType = SJsncVersionCheckUty.getVersion();
			String viewMType = String.valueOf(SJsncProductModelUty.getProductModel());
			String dkcID = SJcProductUty.getDkcId();

			params.params.put("SN_Language", language);
			params.params.put("SN_Vender", vender);
			params.params.put("SN_MicroVersion", microVersion);
			params.params.put(PARAM_SN_CBVERSION, cbVersion);
			params.params.put("SN_View_LoginType", logintype);
			params.params.put("SN_View_UserName", userName);
			params.params.put("SN_View_Password", password);
			params.params.put("SN_View_ClientID", clientID);
			params.params.put("SN_Log_Level", level);
			params.params.put("SN_View_LogInterval", interval);
			params.params.put("SN_View_WarningInfoURL", url);
			params.params.put("SN_Copyright", copyright);
			params.params.put("SN_View_LoadPrm", loadParam);
			params.params.put("SN_View_PType", viewPType);
			params.params.put(PARAM_SN_VIEW_BROWSERTITLE, browserTitle);
			params.params.put("SN_View_DirectLaunch", launchMode);
			params.params.put("SN_SubMenu_Disable", subMenuDisable);
			params.params.put("SN_View_HelpURL", helpURL);
			params.params.put("SN_View_MType", viewMType);

			params.params.put("SN_View_CallbackUrlBack", callbackOnBack);
			params.params.put("SN_View_CallbackUrlApply", callbackOnApply);
			params.params.put("SN_View_CallbackParam", callbackOnBackParam);

			params.params.put(PARAM_SN_DKCID, dkcID);

			// ログにはパスワードを伏せて出力する
			params.params.put("SN_View_Password", password == null ? null : "****");
			// The password is swapped for "****" (null stays null) only for this log line and
			// restored on the next line before the real write, so moving the write above the
			// restore would send the mask to the client.
			LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, params.toJson());
			params.params.put("SN_View_Password", password);
			// No content type is set here; a forwarding servlet may already have set one.
			sw.write(params.toJson());
			sw.flush();

			LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
			return;
		} catch (Exception e) {
			// Any failure while reading values or writing, including a short CB version string,
			// lands here. The 404 is sent first, then an error log line and an audit entry
			// recording the remote address.
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "onetimeKey read error.");
			SJcAuditLoggerInterface adtLogger = SJcLogUty.getAuditLogger();
			SJcAuditLogSSOElemCon ec = SJcAuditLogSSOElemCon.createSSOElemCon("HCSSO Authentication", "", "",
					request.getRemoteAddr(), "Error", new SJcSecureUtyParameterException("107000").getMsg());
			adtLogger.putLog(ec);
			return;
		}

	}

	/**
	 * Random UUID text in standard hyphenated form, not stored anywhere, so IDs are not reused
	 * across requests.
	 */
	private String getClientID() {
		UUID ClientID = UUID.randomUUID();
		String strClientID = ClientID.toString();
		return strClientID;
	}

	/**
	 * サービス領域のシステムオプションを取得<br>
	 * ・取得失敗の場合にnullを返却<br>
	 * <br>
	 *
	 * @return SystemOption
	 */
	private BitSet getSnSystemOption(){
		// Returns null when either the supplier manager or its system option info is unavailable,
		// and each case is logged. doPost treats null the same as bit 4 being off.
		final String LOG_SUBTITLE = "getSnSystemOption";
		BitSet result = null;

		SJdsSupplierMgr supplierMgr = SJdsSupplierMgr.getSupplierMgr();
		if (supplierMgr == null) {
			LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "supplierMgr is null.");
			return result;
		}

		//SELECTION はFalse
		DKCSystemOptionEx systemOptionEx = supplierMgr.getSystemOptionInfo(false);
		if (systemOptionEx == null) {
			LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "systemOptionEx is null.");
			return result;
		}

		//システムオプションのビット列を返却
		result = systemOptionEx.getBitSnSysOpt();
		return result;
	}

    /**
     * Null parts become empty but separators stay; for example, product "P", host "h", serial "12"
     * and a null user system name give "P - IP:h - S/N:12 - D/N:".
     */
    private String createTitle(String productName, String ipAddress, String serialNumber, String userSystemName){
    	final String LOG_SUBTITLE = "createTitle";
    	LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
    	final String TITLE_SEPARETOR = " - ";
        productName = nullToEmpty(productName);
        ipAddress = nullToEmpty(ipAddress);
        serialNumber = nullToEmpty(serialNumber);
        userSystemName =  nullToEmpty(userSystemName);

        StringBuffer titleBuffer = new StringBuffer();

        titleBuffer.append(productName).append(TITLE_SEPARETOR);
        titleBuffer.append("IP:").append(ipAddress).append(TITLE_SEPARETOR);
        titleBuffer.append("S/N:").append(serialNumber).append(TITLE_SEPARETOR);
        titleBuffer.append("D/N:").append(userSystemName);
    	LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End. -return : "+ titleBuffer.toString());
    	return titleBuffer.toString();

    }

    /**
     * Lets createTitle append every part without printing "null".
     */
    private String nullToEmpty(String str){
    	if (str == null){
    		str = "";
    	}
    	return str;
    }

}
