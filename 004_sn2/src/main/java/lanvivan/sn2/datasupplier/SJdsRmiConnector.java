/*
 * Connects the data supplier to a local RMI registry and keeps the handles it obtains. loginRmi
 * reads the registry port from env.properties and the storage model and serial number from
 * dkc.properties, then looks up the key-value remote object. A "SANreadStorageManagementServer"
 * call through it returns the control object's bind name. The license is checked through that
 * control object, and the web-connection object is looked up under the bind name in the license
 * result. On failure an error is recorded in m_ErrInf and the login is retried every 20 seconds,
 * while stopLoginRmi lets another thread end the wait.
 */
package lanvivan.sn2.datasupplier;

import com.hitachi.lanvivan.data.SanData;
import com.hitachi.lanvivan.rmi.SanRemote;
import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanResponse;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Properties;

import lanvivan.common.RCobj_interface_CheckRet;
import lanvivan.serverux.data.CheckRetEx;
import lanvivan.serverux.data.RmiControlObj;
import lanvivan.serverux.data.SANRmiException;
import lanvivan.serverux.sn.RmiObj_Webcon;
import lanvivan.sn2.com.utility.SJcEnvUty;

/**
 * <p>タイトル: SJdsRmiConnector</p>
 * <p>説明: RMI接続を行うクラス。
 * </p>
 */
public class SJdsRmiConnector implements SJdsSupplierConst
{
	private RmiObj_Webcon m_RmiObj = null;
	private SanRemote	 m_RmiObjKV = null;
	/**
	 * Built anew on each login attempt and exposed by getSanData. After a successful login it
	 * carries client, storage and account info for later requests.
	 */
	private SanData   m_generalParam = null;
	private CheckRetEx   m_CheckRetObj = null;
	private SJdsRmiErrorInf m_ErrInf = null;
	/**
	 * Milliseconds loginRmi has waited so far. It is volatile and raised or forced to the limit
	 * under this object's lock, so a stop from another thread is seen by the loop.
	 */
	private volatile int m_iRmiLkupTimeOutCnt = 0;					//RMI LOOK UP タイムアウトカウンタ
	static final String SN_ROOT_PATH = "SN_RootPath";

/**
 * コンストラクタ。
 */
public SJdsRmiConnector()
{
	super();
	m_ErrInf = new SJdsRmiErrorInf();
	m_iRmiLkupTimeOutCnt = 0;					//RMI LOOK UP タイムアウトカウンタ
}
public boolean loginRmi(String strRmiUrl,String strUser,String strPass,int iVender,String strOwnUrl,URL urlHostPath)
{
	SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","Start");
	String	strLookupPath = "";
	boolean bLogin = false;
	// Clears the previous error before the first attempt, so m_ErrInf only ever reflects this
	// login.
	m_ErrInf.delInformation();
	RmiControlObj rmicontrol = null;
	m_iRmiLkupTimeOutCnt = 0;					//RMI LOOK UP タイムアウトカウンタ
	String sCurrentpath="";
	String sEnvPath="";
	String sDkcPath="";
	// Each failed attempt sleeps 20000 ms and adds that amount. The loop therefore makes at most
	// 90 attempts (1800000 / 20000) unless one succeeds or stopLoginRmi ends it.
	while( m_iRmiLkupTimeOutCnt < 1800000 )		//30分経過またはLookUpが正常終了するまでRMI接続する。
	{
		try 
		{
		    SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector", "loginRmi RmiObj(KeyValue) lookup Start", "");
		
		//env.properites のポート番号
			String sPortNo = null;
			sEnvPath = SJcEnvUty.getCmnBasePath() + "dkcman/cnf/env.properties";
			FileInputStream StreamEnv = null;
			Properties PrptEnv = null; 
			try
			{
				StreamEnv = new FileInputStream( sEnvPath );
				PrptEnv = new Properties();
				PrptEnv.load(StreamEnv);
				sPortNo = PrptEnv.getProperty("com.hitachi.lanvivan.registry.privateport");
			}
			finally
			{
				try
				{
					if( StreamEnv != null )StreamEnv.close();
				}
				catch( IOException exIO )
				{
					// A close failure is rethrown, lands in the Exception handler below and counts
					// as a failed attempt.
					throw exIO;
				}
			}
		    
		//dkc.properites のMODELとSERIALNumber
			String sModel        = null;
			int    iModel        = 0;
			String sSerialNo	 = null;
			int    iSerialNo	 = 0;
			sDkcPath = SJcEnvUty.getSnBasePath() + "../dkc.properties";
			FileInputStream StreamDkc = null;
			Properties PrptDkc = null; 
			try
			{
				StreamDkc = new FileInputStream( sDkcPath );
				PrptDkc = new Properties();
				PrptDkc.load( StreamDkc );
				sModel = PrptDkc.getProperty("com.hitachi.lanvivan.storage.model");
				// A missing or non-numeric model or serial number makes parseInt throw, which ends
				// this attempt and leads to a retry after the sleep.
				iModel = Integer.parseInt( sModel );
				sSerialNo = PrptDkc.getProperty("com.hitachi.lanvivan.storage.serialnumber");
				iSerialNo = Integer.parseInt( sSerialNo );
			}
			finally
			{
				try
				{
					if( StreamDkc != null )StreamDkc.close();
				}
				catch( IOException exIO )
				{
					throw exIO;
				}
			}
			
			String sUserName = SJcEnvUty.getManageUserName();
			String sPassword = SJcEnvUty.getManagePassword();

				SanRemote rmiObjKV = 
					(SanRemote)Naming.lookup( "rmi://127.0.0.1" + ":" + 
								sPortNo + "/" + 
								"com.hitachi.lanvivan.rmi.supervisor.rmiserver" );

			setRmiObjectKV( rmiObjKV );
	    	
			// At the first invoke the parameter holds only ClientInfo. StorageInfo and AccountInfo
			// are added after the server answers, so later requests carry them.
			m_generalParam = rmiObjKV.newData( "GeneralParameter" );
			m_generalParam.newObj( "ClientInfo" ).putString( "HostName", "localhost" );
		
			SanRequest sanReq = rmiObjKV.newRequest( m_generalParam , "SANreadStorageManagementServer" );
			sanReq.putInt( "Model"			 , iModel );
			sanReq.putInt( "SerialNumber"	 , iSerialNo );

			SanResponse sanRes = rmiObjKV.invoke(m_generalParam, sanReq);

			//GeneralParam
			m_generalParam.newObj( "StorageInfo" ).putInt( "Model", iModel );
			m_generalParam.getObj( "StorageInfo" ).putInt( "SerialNumber", iSerialNo );
			m_generalParam.newObj( "AccountInfo" ).putString( "UserName", sUserName );
			m_generalParam.getObj( "AccountInfo" ).putString( "Password", sPassword );

		//RmiControlObjバインド名を取得
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector", "loginRmi", "RmiControlObj lookup Start");
			String strRmiBindName = sanRes.getString("RmiControlObjBindName");
			strLookupPath = "rmi://127.0.0.1" + ":" + sPortNo + "/" + strRmiBindName;
			rmicontrol = (RmiControlObj) Naming.lookup(strLookupPath);
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector", "loginRmi", "RmiControlObj lookup Normal End");

			// The license is checked only while m_CheckRetObj is null, so a result from an earlier
			// attempt or login is reused. A null result is only logged, and the lookup below then
			// throws and the attempt is retried.
			if( m_CheckRetObj == null )
			{
				SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector", "loginRmi", "checkLicenseSx Start");
				m_CheckRetObj = (CheckRetEx) rmicontrol.checkLicenseSx(strUser, strPass, iVender, strOwnUrl, "");
				SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector", "loginRmi", "checkLicenseSx Normal End");
				if( m_CheckRetObj == null )
				{
					SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","checkLicenseSx After m_CheckRetObj == null");
				}
			}

			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector", "loginRmi RmiObj lookup Start", "");

			RmiObj_Webcon rmiObj = 
				(RmiObj_Webcon)Naming.lookup( "rmi://127.0.0.1" + ":" + 
							sPortNo + "/" + 
							m_CheckRetObj.getStrLocalRegBindName() );

			setRmiObject( rmiObj );
			// Success records a zero error, resets the counter and leaves the loop without
			// sleeping.
			m_ErrInf.setInformation( 0 , 0 , 0 );
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi RmiObj lookup lookup Normal",""); 

			m_iRmiLkupTimeOutCnt = 0;
			bLogin = true;
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi Finish Success","");
			break;
		} 
		catch(SANRmiException e) 
		{
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi SANRmiException","",e);
			//RMIのエラーコードをコンポーネントのエラーコードに変換する。
			m_ErrInf.setInformationFromOldCode(e.nErrCode,e.nErrData);
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","FuncID="+m_ErrInf.getFuncID()+" ModuleID="+m_ErrInf.getModuleID()+" MsgID="+m_ErrInf.getMsgID()); 
		} 
		catch(NotBoundException e) 
		{
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi NotBoundException","",e);
			m_ErrInf.setInformation( 201 , 23 , 107015 );
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","FuncID="+m_ErrInf.getFuncID()+" ModuleID="+m_ErrInf.getModuleID()+" MsgID="+m_ErrInf.getMsgID()); 
		} 
		catch(RemoteException e) 
		{
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi RemoteException","",e);
			m_ErrInf.setInformation( 201 , 23 , 107015 );
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","FuncID="+m_ErrInf.getFuncID()+" ModuleID="+m_ErrInf.getModuleID()+" MsgID="+m_ErrInf.getMsgID()); 
		} 
		catch (Exception e)
		{
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi Exception","",e);
			m_ErrInf.setInformation( 201 , 23 , 107015 );
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","FuncID="+m_ErrInf.getFuncID()+" ModuleID="+m_ErrInf.getModuleID()+" MsgID="+m_ErrInf.getMsgID()); 
		}
		catch (Error e)
		{
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi Fatal Error","",e);
			m_ErrInf.setInformation( 201 , 23 , 107015 );
			SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","FuncID="+m_ErrInf.getFuncID()+" ModuleID="+m_ErrInf.getModuleID()+" MsgID="+m_ErrInf.getMsgID()); 
		}

		try 
		{
			// An interrupted sleep is caught as an Exception, printed, and ends the loop with
			// bLogin still false.
			Thread.sleep(20000L);
			synchronized( this )
			{
				m_iRmiLkupTimeOutCnt = m_iRmiLkupTimeOutCnt + 20000;
			}
			// The counter grows by 20000 per sleep, so this runs on every tenth sleep, at 200000
			// ms, 400000 ms and so on.
			if( 0 == (m_iRmiLkupTimeOutCnt % 200000) )	//一定間隔でガベージコレクションを実行する。
			{
				SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","GC start");
				System.gc();
				SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","GC end");
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			break;
		}
	}
	SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector","loginRmi","End");
	// True only when an attempt reached the break after the final lookup.
	return bLogin;
}
public void setRmiObject(RmiObj_Webcon rmiobj)
{
	m_RmiObj = rmiobj;
}
public RmiObj_Webcon getRmiObject()
{
	return m_RmiObj;
}
public  void  setRmiObjectKV(SanRemote rmiobjKV)
{
	m_RmiObjKV = rmiobjKV;
}
public SanRemote getRmiObjectKV()
{
	return m_RmiObjKV;
}
public SanData getSanData()
{
	return m_generalParam;
}
public SJdsRmiErrorInf getRmiErrInf()
{
	return m_ErrInf;
}

public RCobj_interface_CheckRet getCheckRet()
{
	return m_CheckRetObj;
}
public void stopLoginRmi()
{
	synchronized( this )
	{
		// Forcing the counter to the limit lets the current attempt finish. If that attempt fails,
		// the next sleep adds 20000 and the loop condition fails; if it succeeds, login still
		// returns true.
		m_iRmiLkupTimeOutCnt = 1800000;
	}
}
/**
 * makeLookupPath(String sOrgPath)
	@param sOrgPath   -- LookUpパス
	@return String   -- 整形済みLookUpパス
 */
public String makeLookupPath( String sOrgPath )
{
	String rootpath = "";

	try
	{
		// If reading the root name throws, the exception is logged and the initial value is kept,
		// so a lookup path is still returned.
		rootpath = SJcEnvUty.getDkcRootName();
	}
	catch( Exception ex )
	{
		SJdsSupplierMgr.putLogDetail("DataSupplier","SJdsRmiConnector", "makeLookupPath", "Exception", ex);
	}

	return sOrgPath + "--" + rootpath ;

}

}
