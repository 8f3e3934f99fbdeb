/*
 * Authenticates a user name and password against GUM by calling a Supervisor RMI service on the
 * local host, then keeps the returned role bitmap, resource-group bitmap, all-resource-group flag
 * and a new session ID for later getter calls. authentication drives the flow: updateRemoteObj
 * looks up and caches the remote object, createGeneralParam builds the request header,
 * authenticationToGum sends the credentials, successAuthenticate reads the error code, and
 * bitSetToBoolArray unpacks the bitmaps. The cached remote is dropped after any invoke failure, so
 * the next call looks it up again. The getters report useful values only after authentication has
 * run.
 */
package lanvivan.sn2.base.authentication.plugin;

import com.hitachi.lanvivan.data.SanData;
import com.hitachi.lanvivan.data.SanObject;
import com.hitachi.lanvivan.rmi.SanRemote;
import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanResponse;
import com.hitachi.lanvivan.rmi.SanRmiException;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.rmi.Naming;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface;
import lanvivan.sn2.base.property.SJbaseSystemPropertiesManager;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.com.utility.SJcSecureUty;
import lanvivan.sn2.sn2com.utility.SJsncProductModelUty;
import lanvivan.sn2.sn2com.utility.SJsncVersionCheckUty;

/**
 * GUMによるユーザ認証を行う認証プラグインです。
 *
 */
public class SJbaseGUMAuthentication implements SJbaseAuthenticationModulePluginInterface {

	private static final String LOG_FUNC 	= SJbaseGUMAuthentication.class.getSimpleName();
	private static final String LOG_TITLE	= "GUM Authentication";
	/**
	 * The RMI URL is built as this prefix, then the port read in updateRemoteObj, then the path
	 * below, so the Supervisor is always looked up on the loopback address.
	 */
	private static final String SUPERVISOR_HOST = "rmi://127.0.0.1:";
	private static final String SUPERVISOR_URL = "/com.hitachi.lanvivan.rmi.supervisor.rmiserver";

	//key/value定義ファイルのパス
	private static final String KEY_VALUE_PROP_PATH = "dkcman/cnf/env.properties";

	//key/value
	private static final String KEY_VALUE_PORT_KEY 			= "com.hitachi.lanvivan.registry.privateport";
	/**
	 * Port used when env.properties cannot be read or has no private-port entry.
	 */
	private static final String KEY_VALUE_PORT_NUM_DEFAULT	= "11099";

	/**
	 * GeneralParameter keys; ClientInfo and StorageInfo become child objects of that data, holding
	 * HostName, Model and SerialNumber.
	 */
	private static final String GEN_PARAM_KEY 			= "GeneralParameter";
	private static final String CLIENT_INFO_KEY 		= "ClientInfo";
	private static final String HOST_NAME_KEY 			= "HostName";
	private static final String STORAGE_INFO_KEY 		= "StorageInfo";
	private static final String MODEL_KEY 				= "Model";
	private static final String SERIAL_NUM_KEY 			= "SerialNumber";

	/**
	 * Request keys: the credentials, the SSO option and the function ID that selects the
	 * authentication service.
	 */
	private static final String USER_NAME_KEY 			= "UserName";
	private static final String PASSWORD_KEY 			= "Password";
	private static final String HCS_SSO_Option_KEY 		= "SsoOption";
	private static final String FUNC_ID_AUTHENTICATION 	= "SANauthenticateStorageUser";

	/**
	 * Response keys that successAuthenticate reads to decide success.
	 */
	private static final String ERROR_INFO_KEY 			= "ErrorInfo";
	private static final String ERROR_CODE_KEY 			= "ErrorCode";

	/**
	 * Response keys read after a successful authentication to fill roleMap, resourceGroupMap and
	 * isAllRSG.
	 */
	private static final String ACCOUNT_INFO_KEY 		= "AccountInfo";
	private static final String AUTH_BITMAP_KEY 		= "AuthBitmap";
	private static final String RSG_BITMAP_KEY 			= "ResourceGroupBitmap";
	private static final String ALL_RSG_KEY 			= "AllResourceGroup";


	/**
	 * Only 0 counts as success; -1 is the value assumed when the response has no ErrorInfo.
	 */
	private static final int GUM_AUTH_RESULT_OK = 0;
	private static final int GUM_AUTH_RESULT_NG = -1;

	//Auth結果オブジェクトの保持時間(nsec)
	private static final String SN_GUM_AUTH_OBJ_KEEP_TIME_KEY = "SN_GUM_AUTH_OBJ_KEEP_TIME";

	/**
	 * Output array lengths for the two bitmaps; bits at or above these indexes are dropped.
	 */
	private static final int ROLE_MAP_SIZE = 256;
	private static final int RESOURCE_MAP_SIZE = 1024;

	/**
	 * 1000*1000*1000 is computed as an int (1,000,000,000, below Integer.MAX_VALUE) and then
	 * widened to long.
	 */
	private static final long NANO_SEC = 1000 * 1000 * 1000;
	/**
	 * An exception counts as busy only when it has this code and its message contains this text.
	 */
	private static final int SANRMI_ERRCODE_BUSY = 2000;
	private static final String SANRMI_ERRMESSAGE_BUSY = "Over maxnum of invoke thread : ";

	/**
	 * Per-instance results of the last authentication; they stay at these defaults until an
	 * attempt sets them, and remote is reused across calls.
	 */
	private String userName = "";
	private String password = "";
	private String sessionID = "";
	private boolean[] roleMap = null;
	private boolean[] resourceGroupMap = null;
	private boolean isAllRSG = false;
	private HashMap authObject = null;
	private SanRemote remote = null;

	/**
	 * GUMのオブジェクトをキャッシュする時間 (ns)。
	 */
	static long keepTime = 60 * NANO_SEC;

	static {
		// Runs once when the class loads, before any instance exists, so every instance sees the
		// same keepTime.
		init();
	}

	/**
	 * コンストラクタです。
	 * <p>
	 * このメソッドは SJbaseGUMAuthentication クラスの新しいインスタンスを初期化します。
	 */
	public SJbaseGUMAuthentication() {
		super();

	}

	/**
	 * コンストラクタです。
	 * <p>
	 * このメソッドは SJbaseGUMAuthentication クラスの新しいインスタンスを初期化します。
	 * @param HCS_SSO_Opt
	 */
	public SJbaseGUMAuthentication(int HCS_SSO_Opt) {

		// The value is sent as the SsoOption of every request this instance makes; the no-argument
		// constructor leaves it 0.
		hcsSsoOpt = HCS_SSO_Opt;
	}


	/**
	 * クラスの初期化処理です。
	 * <p>
	 * このメソッドは GUM Authenticationのオブジェクト保持時間を設定します。<br>
	 *
	 */
	private static void init(){

		// Any exception, including a non-numeric property value, is swallowed and leaves keepTime
		// at its default of 60 seconds.
		try{
			//system propertiesの初期処理
			SJbaseSystemPropertiesManager propMgr = new SJbaseSystemPropertiesManager();
			propMgr.initialize(0);

			// GUM Authenticationのオブジェクト保持時間の設定
			String keepTimeStr = System.getProperty(SN_GUM_AUTH_OBJ_KEEP_TIME_KEY);
			if(null != keepTimeStr){
				// The property is in seconds, so a value of "30" gives 30 * 1,000,000,000 =
				// 30,000,000,000 ns.
				keepTime = Long.valueOf(keepTimeStr) * NANO_SEC;
			}
		}
		catch(Exception e){
		}

	}

	/**
	 * 指定されたユーザ名・パスワードの認証を行います。
	 * <p>
	 * GUMに対してユーザ認証を行います。<br>
	 *
	 *
	 * @param szUserName
	 *            認証するユーザ名
	 * @param szPassword
	 *            指定のユーザ名のパスワード
	 * @return 0(成功)
	 * @return 6(認証失敗)
	 * @return 8(ストレージ間接続のエラー)
	 * @return 9(接続がビジー状態)
	 * @return 11(引数不正、またはエラー発生)
	 */
	@Override
	public int authentication(String szUserName, String szPassword) {
		final String LOG_SUBTITLE = "authentication";
		int ret = 0;
		// A null name or password returns 11 without contacting the Supervisor.
		if (null != szUserName && null != szPassword) {
			try {
				// Returns null for lookup or invoke failures; throws SanRmiException only for the
				// busy case.
				SanResponse gumAuthResult = authenticationToGum(szUserName,szPassword);

				// userNameとpaswordをそのまま保持する
				userName = szUserName;
				// The credentials are stored before the result is checked, so they are kept even
				// when the method returns 6, 8 or 11. Only the busy exception skips this step.
				password = szPassword;

				// 認証結果より各種情報を取得
				if (null != gumAuthResult) {
					try {
						if (successAuthenticate(gumAuthResult)) {
							SanObject authInfo = gumAuthResult.getObj(ACCOUNT_INFO_KEY);
							// AccountInfo is read only after the error code is 0; a missing object
							// or bitmap throws here or yields null arrays.
							roleMap = bitSetToBoolArray(authInfo.getBitSet(AUTH_BITMAP_KEY), ROLE_MAP_SIZE);
							resourceGroupMap = bitSetToBoolArray(authInfo.getBitSet(RSG_BITMAP_KEY), RESOURCE_MAP_SIZE);
							isAllRSG = authInfo.getBoolean(ALL_RSG_KEY);
							// セッションID生成 セッションIDは、UUID.randomUUIDで生成したランダムな文字列とユーザ名のハッシュ値で構成される
							String randomId = UUID.randomUUID().toString().replace("-", "");
							// The ID is the first 32 characters of the hex hash of the user name
							// followed by a 32-character hex UUID, so it differs on each login by
							// the same user.
							sessionID = SJcSecureUty.getHashValueStringHex(szUserName + randomId).substring(0, 32);
							ret = 0;
						}
						else {
							SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "Failed to authenticate.");
							ret = 6;
						}
					}
					catch (Exception e) {
						// Any exception while reading the response or building the ID yields 11;
						// fields already assigned before the exception keep their new values.
						SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "An error occurred.", e);
						ret = 11;
					}
				}
				else {
					SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "Connection error occured.");
					ret = 8;
				}
			}
			catch (SanRmiException rex) {
				SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "Connection busy error occured.");
				ret = 9;
			}
		}
		else {
			SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "Arguments are invalid.");
			ret = 11;
		}

		return ret;
	}

	/**
	 * 指定されたユーザ名・パスワードの情報をGUMに問い合わせます。
	 * <p>
	 * GUMの代行を行うSupervisorにRMI接続してサービスを呼び出します。<br>
	 *
	 *
	 * @param user
	 *            認証するユーザ名
	 * @param pass
	 *            指定のユーザ名のパスワード
	 * @return GUMから取得した問い合わせ結果(SanResponse)
	 * @throws SanRmiException
	 */
	private SanResponse authenticationToGum(String user,String pass) throws SanRmiException{
		final String LOG_SUBTITLE = "authenticationToGum";
		SanResponse result = null;
		SanData genParam;

		//Supervisor RMIオブジェクト取得
		updateRemoteObj();
		// Lookup failure leaves remote null, so the caller gets null and authentication returns 8.
		if (null == remote) {
			SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "Remote Object is null.");
			return result;
		}

		try {
			//SanDataの取得
			genParam = createGeneralParam();

			//SanRequestを作成
			SanRequest reqest = remote.newRequest(genParam, FUNC_ID_AUTHENTICATION);

			//認証関連情報の設定
			reqest.putString(USER_NAME_KEY, user);
			reqest.putString(PASSWORD_KEY, pass);
			// hcsSsoOpt is 0 unless the int constructor set it.
			reqest.putInt(HCS_SSO_Option_KEY, hcsSsoOpt);
			// setLoginBySN2user must be called before authentication for the flag to reach this
			// request.
			reqest.setLoginBySN2(bLoginBySN2user);

			//GUM関連の処理実行
			result = remote.invoke(genParam, reqest);
		}
		catch(SanRmiException e){
			SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "Failed to invoke RMI.", e);
			// Both the code and the message are checked, so only the busy condition escapes to
			// authentication as return value 9; every other SanRmiException ends in a null result.
			int exCode = e.getCode();
			String exMessage = e.getMessage();
			//同時リクエスト数が制限値を超えた場合は呼び出し元に例外を通知する
			if (SANRMI_ERRCODE_BUSY == exCode && null != exMessage && -1 != exMessage.indexOf(SANRMI_ERRMESSAGE_BUSY)) {
				// The cached remote is cleared on every failure path, so the next call performs a
				// fresh lookup.
				remote = null;
				throw e;
			}
			remote = null;
		}
		catch(Exception e){
			// Also catches the NumberFormatException that createGeneralParam throws when the model
			// or serial is not numeric, which turns that failure into a null result.
			remote = null;
			SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "Failed to invoke RMI.", e);
		}

		return result;
	}

	/**
	 * SupervisorのRMIオブジェクトを取得します。
	 * <p>
	 * 未取得の場合のみ、定義ファイルからRMIポートを読み込み、Supervisorをlookupします。<br>
	 */
	private synchronized void updateRemoteObj(){
		// Synchronized on the instance, so two threads using one object do not both perform the
		// lookup.
		final String LOG_SUBTITLE = "updateRemoteObj";

		//既に取得されている場合、前に取得したものを利用する
		if (null == remote) {

			//RMI Portの取得
			String cmnBasePath = SJcEnvUty.getCmnBasePath();
			String kvPropPath = cmnBasePath + KEY_VALUE_PROP_PATH;

			Properties kvProps = new Properties();
			FileInputStream  fileInputStream = null;
			try {
				fileInputStream = new FileInputStream (kvPropPath);
				kvProps.load(fileInputStream);
			}
			catch(IOException ioe) {
				// A missing or unreadable file is only logged, and the default port is used below.
				SJcLogUty.error(LOG_FUNC, LOG_TITLE, "", "Failed to read property.", ioe);
			}
			finally {
				try {
					if( fileInputStream != null ){
						fileInputStream.close();
					}
				} catch (IOException e) {
				}
			}

			// The port is taken as a string and put straight into the URL without numeric
			// validation.
			String port = kvProps.getProperty(KEY_VALUE_PORT_KEY, KEY_VALUE_PORT_NUM_DEFAULT);

			//Supervisor RMIオブジェクト取得
			String url = SUPERVISOR_HOST + port + SUPERVISOR_URL;

			try {
				// Naming.lookup can throw for a bad URL, an unreachable registry or an unbound
				// name; each case leaves remote null.
				remote = (SanRemote) Naming.lookup(url);
			}
			catch (Exception e) {
				remote = null;
				SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE,
						"Failed to lookup Supervisor RMI. URL: " + url, e);
			}
		}
	}

	/**
	 * リクエストする際に必要となるヘッダ情報を設定します。
	 * <p>
	 * このメソッドは、SanRequestを生成し、ヘッダ情報を設定一緒に問い合わせを行う情報を設定します。<br>
	 *
	 *
	 *
	 * @return 設定済のGeneralParameter
	 * @throws Exception
	 */
	private SanData createGeneralParam()
	throws Exception
	{
		//tpSanDataのGeneralParameterを取得
		SanData genParam = remote.newData(GEN_PARAM_KEY);

		//ヘッダのClientInfo情報を設定
		String hostName = InetAddress.getLocalHost().getHostName();
		// The host name of the local machine is sent as client information.
		genParam.newObj(CLIENT_INFO_KEY).putString(HOST_NAME_KEY, hostName);

		//ヘッダのStorageInfo情報を設定
		//LUエリアバージョンの取得
		int model = Integer.parseInt(SJsncVersionCheckUty.getVersion()
									+ SJsncProductModelUty.getProductModel());
		// The version and product model strings are joined before parsing, so a version of "8" and
		// a model of "1" give "81", which becomes 81.
		genParam.newObj(STORAGE_INFO_KEY).putInt(MODEL_KEY, model);

		//LUエリアからシリアルを取得
		int serialNum = Integer.parseInt(SJcProductUty.getSerialNumber());
		//シリアル番号が取得できなかった場合はException
		genParam.getObj(STORAGE_INFO_KEY).putInt(SERIAL_NUM_KEY,serialNum);

		//認証情報自体は無いが、AccountInfoの返却用にオブジェクトだけ定義しておく
		genParam.newObj(ACCOUNT_INFO_KEY);

		// Reaching this point means both the model and the serial parsed as int; AccountInfo is
		// added empty so that the response can carry the account data.
		return genParam;
	}

	/**
	 * GUM認証結果判定メソッドです。
	 * <p>
	 * このメソッドは、Supervisorが返したGeneralResultのErrorCodeを解析し、認証の成否を判断します。<br>
	 *
	 *
	 * @param gumAuthResult
	 *            SanResponse GUM認証の結果を格納したオブジェクト
	 * @return ErrorCodeの判定
	 * @return false(認証失敗)
	 * @return true(認証成功)
	 * @throws Exception
	 */
	private boolean successAuthenticate(SanResponse gumAuthResult)
	throws Exception
	{
		final String LOG_SUBTITLE = "successAuthenticate";
		boolean ret = false;
		if(null!=gumAuthResult){
			// Errorの取得;
			SanObject errorInfo = gumAuthResult.getObj(ERROR_INFO_KEY);
			// Starts as the failure code, so a response without ErrorInfo is treated as a failed
			// authentication.
			int errorCode = GUM_AUTH_RESULT_NG;
			if(null!=errorInfo){
				errorCode = errorInfo.getInt(ERROR_CODE_KEY);
				SJcLogUty.info(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "ErrorCode: " + errorCode);
			}else{
				SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "ErrorInfo is null");
			}
			// Any nonzero code returned by GUM, not just -1, means failure.
			ret = (errorCode == GUM_AUTH_RESULT_OK);
		}else{
			SJcLogUty.error(LOG_FUNC, LOG_TITLE, LOG_SUBTITLE, "AuthenticateInfo is null");
		}
		return ret;
	}

	/**
	 * BitSetをbooleanの配列に変換するメソッドです
	 * <p>
	 * このメソッドは、BitSetの内容を指定サイズのboolean配列に変換します。<br>
	 *
	 *
	 * @param source
	 *            boolean配列に変換したい内容が格納されたBitSet
	 * @param size
	 *            返却したい配列のサイズ
	 * @return boolean配列
	 */
	private boolean[] bitSetToBoolArray(BitSet source, int size){
		boolean[] ret = null;
		// A null BitSet gives a null array, which is what the getters then return.
		if(null!=source){
			// ビット配列をboolean配列に変換する
			ret = new boolean[size];
			for(int i = 0; i<ret.length;i++){
				// Bits beyond the BitSet's set bits read false; for example, bits {0,3} with size
				// 256 give true only at indexes 0 and 3.
				ret[i] = source.get(i);
			}
		}
		return ret;
	}

	/**
	 * 認証したユーザが所有しているロールのマップを返します。
	 * <p>
	 * 認証したユーザが所有しているロールの旗を格納しているbool配列を返します。
	 * </p>
	 *
	 * @return roleMap boolean配列
	 */
	@Override
	public boolean[] getRoleMap() {
		// Returns the field itself, not a copy, and it is null until a successful authentication.
		return this.roleMap;
	}

	/**
	 * 認証したユーザが属しているグループIDを返します。
	 * <p>
	 * このメソッドは常にnullを返します。<br>
	 * </p>
	 *
	 * @return null
	 */
	@Override
	public String[]	getGroupID(){
		return null;
	}

	/**
	 * 認証したユーザのロールを返します。
	 * <p>
	 * このメソッドは常にnullを返します。
	 * </p>
	 *
	 * @return null
	 */
	@Override
	public String[] getRoleID(){
		return null;
	}

	/**
	 * ユーザへのリソースグループの紐付けMapを返します。
	 * <p>
	 * 認証したユーザが所有しているリソースグループを管理するbool配列を返します。
	 * </p>
	 *
	 * @return resourceGroupMap boolean配列
	 */
	@Override
	public boolean[] getResourceGrpMap() {
		return this.resourceGroupMap;
	}

	/**
	 * ユーザ単位のリソースグループの保有状態を判断します。
	 * <p>
	 * 認証したユーザが全リソースグループの保持状態であるかを、Trueか否かで返します。
	 * </p>
	 *
	 * @return isAllRSG Bool値
	 */
	@Override
	public boolean isAllRSG() {
		// Stays false until a successful authentication reads AllResourceGroup.
		return this.isAllRSG;
	}

	/**
	 * 認証中のユーザに対してセッションIDを返します。
	 * <p>
	 * セッションIDは認証が通った時に自動生成します。
	 * </p>
	 * @return セッションID
	 */
	@Override
	public String getSessionID() {
		// Stays an empty string until a successful authentication.
		return this.sessionID;
	}

	/**
	 * 認証中のユーザ名を返します。
	 * <p>
	 * このメソッドは、認証中のユーザ名を返します。
	 * </p>
	 *
	 * @return ユーザ名
	 */
	@Override
	public String getUserName() {
		// Set on any authentication attempt that does not throw the busy exception, whether or not
		// it succeeded.
		return this.userName;
	}

	/**
	 * 認証中のパスワードを返します。
	 * <p>
	 * このメソッドは、認証中のパスワードを返します。
	 * </p>
	 *
	 * @return パスワード
	 */
	@Override
	public String getPassword() {
		return this.password;
	}

	/**
	 * 認証結果を返します。
	 * <p>
	 * このメソッドは、認証結果を（互換のためオブジェクトだけは）提供しています
	 * </p>
	 * @return 認証結果オブジェクト
	 */
	@Override
	public HashMap getAuthObject() {
		return this.authObject;
	}

	/**
	 * 認証中のシステム名を返します。
	 * <p>
	 * このメソッドは、認証中のユーザが接続中のシステム名を返します。
	 * </p>
	 *
	 * @param szSystem システム名
	 * @return 最新のシステム名(常にシステム名と同じ）
	 */
	@Override
	public String getAuthSystemName(String szSystem) {
		return szSystem;
	}

	/**
	 * SANapi認証のSSO時のオプション
	 */
	private int hcsSsoOpt   = 0;

	/**
	 * SN2ユーザによるログインかを示すフラグです。
	 */
	private boolean bLoginBySN2user = false;

	/**
	 * SN2ユーザによるログインかを示すフラグを設定します。
	 */
	public void setLoginBySN2user(boolean bLogin) {
		// Takes effect only for requests sent after this call.
		bLoginBySN2user = bLogin;
	}

}
