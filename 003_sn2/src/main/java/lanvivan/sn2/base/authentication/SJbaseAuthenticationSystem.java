/*
 * Authenticates a user by loading the plugin list file under the data path and trying the listed
 * authentication plugins in order until one returns a result that ends the search. Before any
 * plugin runs, an external batch script refreshes the repository, and an account that is already
 * locked is refused outright. On success, the plugin's user name, groups, roles, resource group
 * map, role map, password, system name and session ID, plus a derived unique user ID, are kept in
 * instance fields for the getters. The int overloads return the result code (0 on success, 11 for
 * load errors and exceptions), and the boolean overloads map 0 to true. A later failed call leaves
 * the earlier results in place.
 */
package lanvivan.sn2.base.authentication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface;
import lanvivan.sn2.base.authentication.lock.SJcAccountLock;
import lanvivan.sn2.base.authentication.plugin.SJbaseGUMAuthentication;
import lanvivan.sn2.base.property.SJbaseSystemPropertiesConst;
import lanvivan.sn2.com.plugin.SJcPluginItem;
import lanvivan.sn2.com.plugin.SJcPluginList;
import lanvivan.sn2.com.utility.SJcAccountChkUty;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcInstanceCreateUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.com.utility.SJcUserUniqIDUty;

/** <BR><BR><Strong>機能詳細：</Strong>
 * 認証制御を実行する。
 * 認証はプラグインクラスに依存して実施される。
 * 認証に成功した場合は、ユーザ情報である[ユーザ名][セッションID][ユーザID][ユーザ権限]
 * を保持する。
 *
 */
public class SJbaseAuthenticationSystem
{	
	/** ログ用データ */
	private final String LOG_FUNCTION = "SJbaseAuthenticationSystem";
	/**
	 * Uses the runtime class, so a subclass logs under its own simple name.
	 */
	private final String LOG_TITLE = this.getClass().getSimpleName();
	
	/** ユーザ名 */
	private String m_szUserName = null;
	
	/** セッションID */
	private String m_SessionID = null;
	
	/** 所属グループ */
	private String[] m_szGroupName = null;
	
	/** 所属ロール */
	private String[] m_szRoleName = null;

	/** Resource Shared Group */
	private boolean[] m_szRsgID = null;
	
	/** All Resource Group access privilege */
	private boolean m_szAllRSG = false;
	
	/** Role Map ID */
	private boolean [] m_szRoleMap = null;
	
	/** 認証システムを識別する名前 */
	private String m_AuthSystemName = null;
	
	/** ユーザID */
	private String m_UserID = null;
	
	/**
	 * The plugin instance that succeeded. getUserName and getAuthObject delegate to it, so they
	 * return null before any success and after clearAuthData.
	 */
	private SJbaseAuthenticationModulePluginInterface m_clsAuth = null;
	
	/** Password */
	private String m_szPassword = null;
	
	/**
	 * Set from iDammy by each int overload and handed only to SJbaseGUMAuthentication plugins.
	 */
	private boolean bLoginBySN2user = false;

	/**
	 * repositoryを更新するバッチ実行用パス
	 */
	public static final String SN2_REPOSITORY_UPDATE_PATH = 
		SJcEnvUty.getSnBasePath() + "san/sn2/sn2files/configure/update.bat";
	
	/** 認証処理を実行する
	 * 
	 * @param szUserName String ユーザ名。
	 * @param szPassword String パスワード。
	 * @return boolean 認証した場合にtrueを返す。
	 */
	public boolean authentication( String szUserName , String szPassword )
	{
		// Collapses every non-zero code to false and always passes 0, so the call is never treated
		// as an SN2 user login.
		if ( authentication(szUserName,szPassword,0) == 0 )
		return true;
		return false;
	}

	/** 認証処理を実行する
	 * 
	 * @param szUserName String ユーザ名。
	 * @param szPassword String パスワード。
	 * @param iDammy int 1の場合はSN2ユーザによるログインとして扱う。
	 * @return int 認証結果コード。成功時は0。
	 */
	public int authentication( String szUserName , String szPassword,int iDammy )
	{
		String LOG_SUBTITLE = "authentication";
		String m_szMsg = null;
		
		try
		{
			// The flag is set on every call, so a later call passing 0 clears it.
			bLoginBySN2user = (iDammy == 1);
			
			m_szMsg = "<" + szUserName + ">Start.";
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);


			m_szMsg = "Debug dataPath call" ;
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
			
			// Builds SN_DataPath/data/<account directory>/AuthPluginList.properties, the same path
			// the other int overload uses.
			String dataPath = SJcEnvUty.getProperty("SN_DataPath");
			
			dataPath = SJcFileUty.concatFolderPath(dataPath,"data");
			
			m_szMsg = "Debug dataPath:" + dataPath ;
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);

			String systemPath = SJcFileUty.concatFolderPath(dataPath, SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_ACCOUNT );
			m_szMsg = "Debug systemPath:" + systemPath ;
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);

			String filePath = SJcFileUty.concatFolderPath(systemPath, "AuthPluginList.properties" );
			m_szMsg = "Debug filepath:" + filePath ;
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
			//	プラグイン一覧を読み込む
			SJcPluginList pluginList = new SJcPluginList();
			m_szMsg = "Debug SJcPluginList done";
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
			
			
			// A load failure returns 11, the same code used for exceptions and for plugin errors
			// that allow a retry.
			if ( pluginList.loadFile(filePath) == false )
			{
				m_szMsg = "<" + szUserName + ">Fail loadFile. filepath:" + filePath;
				SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
				return 11;
			}
			m_szMsg = "Debug loadFile done";
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
			
			ListIterator<SJcPluginItem> iterator = pluginList.getPluginList().listIterator();
			m_szMsg = "Debug getPluginList done";
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);

			// Every item is tried in file order, with no filtering by name.
			return execAuthentication( szUserName , szPassword , iterator);
		}
		catch( Exception e )
		{
			m_szMsg = "<" + szUserName + ">Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg, e );
			return 11;
		}
		finally
		{
			// Runs on every exit path, including the early return, so each Start log has a
			// matching End log.
			m_szMsg = "<" + szUserName + ">End.";
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg );

		}
	}

	/** 認証処理を実行する (認証モジュール指定あり)
	 * 
	 * @param szUserName String ユーザ名。
	 * @param szPassword String パスワード。
	 * @param szAuthName String[] 認証モジュールリスト。
	 * @return boolean 認証した場合にtrueを返す。
	 */
	public boolean authentication( String szUserName , String szPassword , String[] szAuthName )
	{
		// Same mapping as the two-argument boolean overload, with the module filter passed
		// through.
		if ( authentication(szUserName,szPassword,szAuthName,0) == 0 )
			return true;
		return false;	
	}
	
	/** 認証処理を実行する (認証モジュール指定あり)
	 * 
	 * @param szUserName String ユーザ名。
	 * @param szPassword String パスワード。
	 * @param szAuthName String[] 認証モジュールリスト。
	 * @param iDammy int 1の場合はSN2ユーザによるログインとして扱う。
	 * @return int 認証結果コード。成功時は0。
	 */
	public int authentication( String szUserName , String szPassword , String[] szAuthName , int iDammy )
	{
		String LOG_SUBTITLE = "authentication";
		String m_szMsg = null;
		
		try
		{
			bLoginBySN2user = (iDammy == 1);
			
			m_szMsg = "<" + szUserName + ">Start.";
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
			
			// プラグイン一覧を読み込む
			String dataPath = SJcEnvUty.getProperty("SN_DataPath");
			dataPath = SJcFileUty.concatFolderPath(dataPath,"data");
			String systemPath = SJcFileUty.concatFolderPath(dataPath, SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_ACCOUNT );
			String filePath = SJcFileUty.concatFolderPath(systemPath, "AuthPluginList.properties" );
			SJcPluginList pluginList = new SJcPluginList();
			
			if ( pluginList.loadFile(filePath) == false )
			{
				m_szMsg = "<" + szUserName + ">Fail loadFile. filepath:" + filePath;
				SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
				return 11;
			}
			
			ListIterator<SJcPluginItem> iterator = pluginList.getPluginList().listIterator();
			
			// 認証対象モジュールだけ取り出す
			List<SJcPluginItem> alClass = new ArrayList<SJcPluginItem>();
			// Keeps the file's order, not the order of szAuthName. For example, a file listing A,
			// B, C with szAuthName {C, A} tries A, then C. A null szAuthName throws inside this
			// loop (unless the file is empty), and the outer catch turns it into 11.
			while( iterator.hasNext() )
			{
				SJcPluginItem item = null;
				try
				{
					item = iterator.next();
					
					for ( int i = 0 ; i < szAuthName.length ; i++ )
					{
						if ( item.getName().equals( szAuthName[i] ) == true )
						{
							alClass.add(item);
							break;
						}
					}
				}
				catch( ClassCastException cce )
				{
					// Only this item is skipped; the scan goes on with the next one.
					m_szMsg = "<" + szUserName + ">Item class is invald.";
					SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
				}
			}
			
			// Returned when no listed name matched, or when the file had no items.
			if ( alClass.isEmpty() == true )
			{
				m_szMsg  = "<" + szUserName + ">No match class."
							+ " System:" + SJcAccountChkUty.chgArray2Str( szAuthName );
				SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
				return 11;
			}
			
			return execAuthentication( szUserName , szPassword , alClass.listIterator() );
		}
		catch( Exception e )
		{
			m_szMsg = "<" + szUserName + ">Exception.";
			// This path logs at info level and without the exception, unlike the other int
			// overload.
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
			return 11;
		}
		finally
		{
			m_szMsg = "<" + szUserName + ">End.";
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
		}
	}
	
	/** 認証処理を実行する
	 * 
	 * @param szUserName String ユーザ名。
	 * @param szPassword String パスワード。
	 * @param iterator ListIterator<SJcPluginItem> プラグインアイテムに対するイテレータ。
	 * @return int 認証結果コード。成功時は0。
	 */
	private int execAuthentication( String szUserName , String szPassword , ListIterator<SJcPluginItem> iterator ) 
	{
		String LOG_SUBTITLE = "execAuthentication";
		String m_szMsg = null;
		// Starts at 11, so an empty iterator, or a run where every plugin asks for a retry, never
		// reports success.
		int iRet = 11;
		SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start");
		
		try
		{
			// Stays -1 only if no plugin ran; in that case the final failure log shows -1. The
			// repository update below runs even for locked accounts.
			int authResult = -1;

			// 認証前にrepositoryを更新する
			updateRepository();

			// すでにロックとして登録されている場合は復旧させない。
			if ( SJcAccountLock.isLock( szUserName ) == true )
			{
				// A locked account gets 11 without any plugin being tried, and the lock is left in
				// place.
				m_szMsg = "<" + szUserName + ">Now Locking.";
				SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
				return iRet;
			}

			while( iterator.hasNext() )
			{
				SJcPluginItem item = iterator.next();
				
				SJbaseAuthenticationModulePluginInterface authModule = null;
				try
				{
					// A new plugin instance is created by class name on each attempt. A failure to
					// create or cast it, or an exception from authentication, becomes 11, so the
					// next plugin is tried.
					authModule = (SJbaseAuthenticationModulePluginInterface)SJcInstanceCreateUty.newInstance(item.getClassName());
					// Only this plugin type receives the SN2 login flag; all others get just the
					// name and password.
					if(authModule instanceof SJbaseGUMAuthentication){
						SJbaseGUMAuthentication GUMauthModule = (SJbaseGUMAuthentication) authModule;
						GUMauthModule.setLoginBySN2user(bLoginBySN2user);
						authResult = GUMauthModule.authentication(szUserName, szPassword);						
					}else{
						authResult = authModule.authentication( szUserName , szPassword );
					}
					
				}
				catch( Exception ex )
				{
					m_szMsg = "<" + szUserName + ">Exception AuthSystem. System:" + item.getClassName();
					SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
					authResult = 11;
				}
				
				boolean bBreak = false;
				// 0 stops with success. 1 to 4 stop with that failure code. 6 to 9 and 11 keep
				// that code and try the next plugin. Any other value, such as 5 or 10, stops with
				// 11. For example, if plugin A returns 7 and plugin B returns 2, the result is 2;
				// if A returns 7 and B returns 9, it is 9.
				switch( authResult )
				{
				case 0: // Success Authentication.
					m_szMsg = "<" + szUserName + ">Success authentication.";
					SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
					
					// The results are stored before the session and user ID checks. If either
					// check fails, they are cleared while the loop goes on to the next plugin
					// and iRet keeps its earlier value.
					m_szUserName = authModule.getUserName();
					m_szGroupName = authModule.getGroupID();
					m_szRoleName = authModule.getRoleID();
					m_szRsgID = authModule.getResourceGrpMap();
					m_szAllRSG = authModule.isAllRSG();
					m_szRoleMap = authModule.getRoleMap();
					m_szPassword = authModule.getPassword();
					m_AuthSystemName = authModule.getAuthSystemName(item.getName());

					m_clsAuth = authModule;
					// A null session ID discards this success; the next plugin is then tried with
					// iRet unchanged.
					m_SessionID = authModule.getSessionID();
					if ( m_SessionID == null )
					{
						m_szMsg = "<" + szUserName + ">Fail Get SessionID.";
						SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
						clearAuthData();
						break;
					}
					
					// Derived from the user name the plugin returns rather than the name typed in,
					// combined with the plugin's system name.
					m_UserID = SJcUserUniqIDUty.getUserUniqID(m_szUserName,m_AuthSystemName);
					if (m_UserID == null)
					{
						m_szMsg = "<" + szUserName + ">Fail Get UserID."
								+ " SystemName:" + m_AuthSystemName;
						SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
						clearAuthData();
						break;
					}
					
					// Delete Lock
					SJcAccountLock.delete(szUserName);
					
					// The only place iRet becomes 0. The lock deleted just above is keyed by the
					// typed szUserName.
					iRet = authResult;
					bBreak = true;
					break;

					// 認証失敗なので次は試さない
				case 1:
				case 2:
				case 3:
				case 4:
					m_szMsg = "<" + szUserName + ">Fail AuthSystem. Status:" + authResult;
					SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
					iRet = authResult;
					bBreak = true;
					break;

					// 想定外エラーが発生したので次を試す
				case 6:
				case 7:
				case 8:
				case 9:
				case 11:
					m_szMsg = "<" + szUserName + ">Fail AuthSystem. Status:" + authResult;
					SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
					iRet = authResult;
					bBreak = false;
					break;

					// 未確認のステータス
				default:
					m_szMsg = "<" + szUserName + ">unKnown authResult. Status:" + authResult;
					SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
					// Unlike a plugin's own 11, an unknown status ends the loop instead of trying
					// the next plugin.
					iRet = 11;
					bBreak = true;
					break;
				}	// End switch
				
				// ループから抜ける場合
				if ( bBreak == true ) break;
			}// End while
			
			if ( iRet != 0 )
			{
				// Logs the last plugin's raw result, which can differ from iRet when an unknown
				// status was mapped to 11.
				m_szMsg = "<" + szUserName + ">Fail authentication. Status:" + authResult;
				SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg);
			}
			
			return iRet;
		}
		catch( Exception e )
		{
			m_szMsg = "<" + szUserName + ">Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, m_szMsg, e);
			// Catches errors from the lock check or the loop itself, as distinct from a single
			// plugin's errors.
			return 11;
		}
	}
	
	/**
	 * Runs the update batch with argument "hp" when the vendor ID is HPE and "other" otherwise,
	 * then blocks until the batch ends. The exit code is not checked, and errors are only logged,
	 * so authentication continues even if the update fails. The lock is held only on this
	 * instance, so separate instances can run the batch at the same time.
	 */
	private synchronized void  updateRepository(){
		Runtime r = null ;
		Process process = null;
		String type = "" ;
		String LOG_SUBTITLE = "updateRepository";
		try{
			r = Runtime.getRuntime() ;
			
			if(SJcProductUty.getVenderID().equals("HPE")==true) type = "hp";
			else type = "other";
			String[] cmd = { SN2_REPOSITORY_UPDATE_PATH, type };
			process = r.exec( cmd );
			process.waitFor();
		}catch(Exception e){
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "", e);
		}finally{
			// Each stream is closed in its own try block, so a failure on one still lets the
			// others close.
			if( null != process ){
				try{if( null != process.getInputStream()){ process.getInputStream().close(); } }catch( IOException ioe ){
					SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "process.getInputStream().close() append Error", ioe);
				}
				try{if( null != process.getOutputStream()){ process.getOutputStream().close(); } }catch( IOException ioe ){
					SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "process.getOutputStream().close() append Error", ioe);
				}
				try{if( null != process.getErrorStream()) { process.getErrorStream().close (); } }catch( IOException ioe ){
					SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "process.getErrorStream().close() append Error", ioe);
				}
			}
		}
		
	}
	
	/**
	 * Resets every result field to its initial value, but not bLoginBySN2user, which the next call
	 * sets anyway.
	 */
	private void clearAuthData()
	{
		m_szUserName = null;
		m_szGroupName = null;
		m_szRoleName = null;
		m_szRsgID = null;
		m_szAllRSG = false;
		m_szRoleMap = null;
		m_szPassword = null;
		m_AuthSystemName = null;
		m_clsAuth = null;
		m_SessionID = null;
		m_UserID = null;
	}

/****************************************************************
 * getter method
 ****************************************************************/
	/** ユーザ名
	 * 
	 * @return String ユーザ名。
	 */
	public String getUserName()
	{
		// Asks the plugin each time instead of returning m_szUserName, though after a success both
		// come from the same call.
		if ( m_clsAuth != null )
			return m_clsAuth.getUserName();
		else
			return null;
	}

	/** 所属グループ
	 * 
	 * @return String[] 所属グループ。
	 */
	public String[] getGroupID()
	{
		// Returns the stored array itself, which is null before any success.
		return m_szGroupName;
	}

	/** 所属ロール
	 * 
	 * @return String[] 所属ロール。
	 */
	public String[] getRoleID()
	{
		return m_szRoleName;
	}
	
	/** リソースグループ
	 * 
	 * @return boolean[] リソースグループID情報 。
	 */
	public boolean[] getResourceGrpMap()
	{
		return m_szRsgID;
	}

	/** リソースグループ
	 * 
	 * @return Resource Shared Group All Access  。
	 */
	public boolean isAllRSG()
	{
		return m_szAllRSG;
	}

	/** ロールマップ
	 * 
	 * @return boolean[] ロールマップ情報 。
	 */
	public boolean[] getRoleMap()
	{
		return m_szRoleMap;
	}

	/** セッションID */
	public String getSessionID()
	{
		return m_SessionID;
	}

	/**
	 * Always returns null.
	 */
	public Object getPermission()
	{
		return null;
	}
	
	public SJbaseAuthenticationModulePluginInterface getAuthSystem()
	{
		return m_clsAuth;
	}

	public String getAuthSystemName()
	{
		return m_AuthSystemName;
	}

	public String getUserID()
	{
		return m_UserID;
	}

	/**
	 * Passes through the raw map from the successful plugin, or null when there is none.
	 */
	public HashMap getAuthObject()
	{
		if ( m_clsAuth != null )
			return m_clsAuth.getAuthObject();
		return null;
	}
	
	/** パスワード
	 * 
	 * @return String パスワード。
	 */
	public String getPassword()
	{
		// Holds whatever the successful plugin returned from getPassword, or null before any
		// success.
		return m_szPassword;
	}
}
