/*
 * Holds the property keys, status strings, flag values and timing numbers used by the execution
 * launcher and its live notifier. The SVP_APP_* and SN_* values are keys looked up through
 * SJappLiveNotifier.getProperty. The flag values are strings compared by value; for example,
 * SJappStartApp_SVP compares the sync-end property with SVP_SYNCEND_END. Every field is public
 * static and not final, so any class may reassign one at run time.
 */
package lanvivan.sn2.sn2com.execapp;

/**
 * Script Register Service 証明のアプリケーション実行
 * ステータス、属性情報定数クラス
 */
public class SJappDefConst {
	/** ステータス：何も登録なし */
	public static String SVP_STS_NONE = "NONE";
	/**
	 * Further status values; like the other SVP_STS_* entries, each is a plain upper-case string
	 * equal to its own suffix.
	 */
	public static String SVP_STS_STAGE1 = "STAGE1";
	public static String SVP_STS_STAGE2 = "STAGE2";
	/** ステータス：開始 */
	public static String SVP_STS_START = "START";
	/** ステータス：生存 */
	public static String SVP_STS_LIVE = "LIVE";
	/** ステータス：ログアウト */
	public static String SVP_STS_LOGOUT = "LOGOUT";
	/** ステータス：終了 */
	public static String SVP_STS_END = "END";
	/** ステータス：例外 */
	public static String SVP_STS_EXCEPTION = "EXCEPTION";
	
	/** 複数アプリ起動許可：不可 */
	public static String SVP_MULTIEXEC_OFF = "0";
	/** 複数アプリ起動許可：可 */
	public static String SVP_MULTIEXEC_ON = "1";
	
	/** 同期終了フラグ：終了していない */
	public static String SVP_SYNCEND_ALIVE = "0";
	/** 同期終了フラグ：終了している */
	public static String SVP_SYNCEND_END = "1";
	
	/** 属性 - 全XScriptセッションでユニークなID */
	public static String SVP_APP_GLOBALID = "SVP_APP_GLOBALID";
	/** 属性 - チケットID */
	public static String SVP_APP_TICKETID = "SVP_APP_TICKETID";
	/** 属性 - アプリケーションID */
	public static String SVP_APP_APPID = "SVP_APP_APPID";
	/** 属性 - アプリケーションパス */
	public static String SVP_APP_PATH = "SVP_APP_PATH";
	/** 属性 - アプリケーションへのパラメータ */
	public static String SVP_APP_ARG = "SVP_APP_ARG";
	/** 属性 - 起動通知URL */
	public static String SVP_APP_START_URL = "SVP_APP_START_URL";
	/** 属性 - 生存通知URL */
	public static String SVP_APP_LIVE_URL = "SVP_APP_LIVE_URL";
	/** 属性 - 複数アプリ起動許可 */
	public static String SVP_APP_MULTI = "SVP_APP_MULTI";
	/** 属性 - 同期終了フラグ */
	public static String SVP_APP_SYNCEND = "SVP_APP_SYNCEND";

	/** 属性 - ユーザID */
	public static String SN_USER_ID = "SN_USER_ID";
	/** 属性 - ワンタイムパス */
	public static String SN_ONE_PASS = "SN_ONE_PASS";
	/** 属性 - 言語情報 */
	public static String SN_LANG = "SN_LANG";
	/** 属性 - 組み合わせ情報 */
	public static String SN_COMBINATION = "SN_COMBINATION";
	/** 属性 - ステータス */
	public static String SVP_APP_STS = "SVP_APP_STS";
	/** 属性 - 生存連絡時刻 */
	public static String SVP_APP_LIVE_RECENTTIME = "SVP_APP_LIVE_RECENTTIME";
	/** 属性 - コードベース*/
	public static String SVP_APP_CODEBASE = "CODEBASE";

	/**
	 * Keys for host, port and context, named in the same SVP_APP_ style as the attribute keys
	 * above, so they are read the same way as the other keys.
	 */
	public static String SVP_APP_HOST = "SVP_APP_HOST";
	public static String SVP_APP_PORT = "SVP_APP_PORT";
	public static String SVP_APP_CONTEXT = "SVP_APP_CONTEXT";
	
	/** アプリケーションシステム名称 */
	public static String APPSYSTEM_NAME = "AppExecute";

	/**
	 * No unit is stated here; the values stand only in fixed ratios: NoAccess_Allow_Time is twenty
	 * times Live_Period, and NoAccess_Allow_Time_Neg is twice NoAccess_Allow_Time.
	 */
	public static long Live_Period = 3000;
	public static long NoAccess_Allow_Time = 60000;
	public static long NoAccess_Allow_Time_Neg = 120000; 
	
	/**
	 * SJappStartApp_SVP.init puts these elements in front of the application path and its
	 * arguments. With the empty default, the command starts with the path itself; any entry placed
	 * here runs as the program instead, with the path as its first argument.
	 */
	public static String[] execinitCmd = {};
	
	/**
	 * Prefix that starts and ends with a slash, so appending a name such as "a" gives
	 * "/dev/storage/a" with no extra separator.
	 */
	public static String URL_BASEHEAD = "/dev/storage/";
	
	/**
	 * Same value as SVP_APP_CODEBASE, so either name yields the key "CODEBASE".
	 */
	public static String CODEBASE = "CODEBASE";
	
	/**
	 * These keys, like most below, hold a value equal to their own field name.
	 */
	public static String RSDJAVAU = "RSDJAVAU";
	public static String PRD = "PRD";

	public static String RSDJAVAT = "RSDJAVAT";
	public static String RSDJAVAP = "RSDJAVAP";
	
	
	public static String RSDJAVAV = "RSDJAVAV";
	
	public static String RSDJAVACV = "RSDJAVACV";
	
	public static String RSDJAVAG = "RSDJAVAG";
	public static String WebConsole_start = "WebConsole.start";
	public static String HiddenStatus = "HiddenStatus";
	
	public static String RSDJAVAIA = "RSDJAVAIA";
	
	public static String RSDJAVAIB = "RSDJAVAIB";
	
	public static String RSDJAVAIV = "RSDJAVAIV";
	
	public static String RSDJAVAE = "RSDJAVAE";
	public static String RSDJAVAWM = "RSDJAVAWM";
	
	public static String RSDVersion = "RSDVersion";
	public static String RSDJAVAUA = "RSDJAVAUA";
	public static String RSDJAVAC = "RSDJAVAC";
	public static String RSDJAVAX = "RSDJAVAX";
	public static String RSDJAVAY = "RSDJAVAY";
	public static String RSDJAVAPO = "RSDJAVAPO";
	public static String RSDJAVABN = "RSDJAVABN";
	public static String RSDJAVAMD = "RSDJAVAMD";
	public static String RSDJAVASE = "RSDJAVASE";
	public static String RSDJAVAUR = "RSDJAVAUR";
	public static String PRDR = "PRDR";

	// メタルテーマ
	public static String swing_metalTheme = "swing.metalTheme";
	/**
	 * Lower-case keys whose values equal their field names; Jcchart is declared the same way.
	 */
	public static String title = "title";
	public static String vendor = "vendor";
	public static String description = "description";
	public static String img = "img";
	public static String jarserver = "jarserver";
	public static String jarclient = "jarclient";
	public static String Jcchart  = "Jcchart";
	public static String RSDJAVASPR = "RSDJAVASPR";
}
