package lanvivan.sn2.datasupplier;

import com.hitachi.lanvivan.data.SanData;
import com.hitachi.lanvivan.rmi.SanRemote;
import com.hitachi.lanvivan.rmi.SanResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lanvivan.common.RCobj_interface_CheckRet;
import lanvivan.serverux.data.SANRmiException;
import lanvivan.serverux.dataimpl.DISKgetDKCDKUStatusInfo;
import lanvivan.serverux.dataimpl.DKCSystemOptionEx;
import lanvivan.serverux.dataimpl.DKCgetSystemOptionEx_IN;
import lanvivan.serverux.dataimpl.DKCgetSystemOptionEx_OUT;
import lanvivan.serverux.dataimpl.RJiAllConstInfo_IN;
import lanvivan.serverux.dataimpl.RJiAllConstInfo_OUT;
import lanvivan.serverux.sn.RmiObj_Webcon;
import lanvivan.sn2.base.system.inf.SJbaseSystemInterface;
import lanvivan.sn2.base.system.inf.SJbaseSystemStatusInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.model.SJmoDataChange;
import lanvivan.sn2.model.SJmoSNBaseStatusInterface;
import lanvivan.sn2.model.SJmoUtility;

/**
 * SJdsSupplierMgr class is a class to manage the data supplier.
 */
public class SJdsSupplierMgr implements SJbaseSystemInterface, SJdsSupplierConst{

	private SJdsRmiConnector m_Connector = null; // SJdsRmiConnector class
	private SJdsSupplierCondition m_Condition = null; // SJdsSupplierCondition class
	private SJdsRmiPoller m_Poller = null; // SJdsRmiPoller class
	private SJdsRmiKvPoller m_KvPoller = null; // SJdsRmiKvPoller class
	private SJdsDataChange m_DataChange = null; // TBLID Information Management
	SJdsSupplierAgent m_Agent = null;	// SJdsSupplierAgent class
	private int m_iWaitExcTimeOut = 3600;

	// The following fields are used for login to RMI.
	private String m_strRmiUrl; // RMI connection destination
	private String m_strUser;   // User name to login to RMI
	private String m_strPass;   // To login to RMI Password
	private int	   m_iVender;   // Applet ID of the Calling
	private String m_strOwnUrl; // Applet URL
	private URL    m_urlHostPath; // Applet URL

	// The following fields are used in polling.
	private String m_startPrmUserName;            // User name
	private String m_startPrmObstacleTimer;       // Failure monitoring period
	private String m_startPrmVenderID;            // Applet ID VendorID
	private int	   m_startPrmLanguage;            // Start Language
	private String m_startPrmParameterVersion;    // SN parameter version
	private String m_startPrmExtSPSheetFlag;      // TrueCopy / TrueCoy for zSPL
	private String m_startPrmOSType;              // Operating system

	private boolean m_login_Flag = false;         // LoginStatus
	private RmiObj_Webcon m_RmiObj=null;
	private SanRemote m_RmiObjKV=null;
	private SanData m_generalParam=null;
	private RCobj_interface_CheckRet m_CheckRetObj=null;
	private SJdsRmiErrorInf m_RmiErrInf = null;	  	// Last RMI Communication error ID
	private SJdsRmiErrorInf m_RmiErrInfDKCDKUStat = null;	  	// Last RMI Communication error ID DKCDKUStatus
	private boolean m_bGetDatChgTbl = false;	// Whether to get the Data Change Table
	private ArrayList m_DatChgTbl = null;	// Data Change Table
	private DISKgetDKCDKUStatusInfo					// DKC DKU Status
			m_DkcDkuStat = null;					// Acquisition failure is null
	/**
	 * These three counters keep Get, Set and status operations apart. A Get is granted only when
	 * all three are zero. Every true result from checkGetExec or checkSetExec must later be
	 * matched by execGetOff or execSetOff, or all further requests are refused.
	 */
	private int m_iExclusiveGet = 0;			// Number of Get Exclusive Execution
	private int m_iExclusiveGetStat = 0;		// Number of times an exclusive operation has been performed
	private int m_iExclusiveSet = 0;			// Number of times a set has been executed
	private boolean m_bLock = false;

	private HashMap<Object, Object> m_hMacroData = null; // HashMap of Macro Information Map of Macro Information
	private DKCSystemOptionEx m_SystemOption = null;				//System option information
	private Object m_SysOptSynObj = null;

	private int m_RestartNum = 0;				// RMI connection restart
	private SanResponse m_allLookList = null;

	private boolean m_bInitializingRMIObj = false; // RMI initialization execution flag


	/**
	 * SJdsSupplierMgr class is Singleton
	 * @return SJdsSupplierMgr class instance
	 */
	public static SJdsSupplierMgr getSupplierMgr() {
		return (SJdsSupplierMgr)SJcSingletonManagerUty.getInstance(SJdsSupplierMgr.class);
	}

	/**
	 * Initialize process of Data Supplier.
	 * Creating RMI connection, polling, and getting TBLID data.
	 */
	@Override
	public void initialize() {
		synchronized ( this ) {
			// Only one initialize runs at a time: a call made while another is still running
			// returns at once without doing anything. The flag is set under the lock but cleared
			// without it at the end, and restart reads it to skip a reconnect that would overlap
			// one already in progress.
			if ( m_bInitializingRMIObj ){
				return;
			}
			m_bInitializingRMIObj = true;
		}
		try {
		// When restarting RMI connection cleaning of old data
		if ( null != m_Connector ) {
				// An old connector and obstacle poller are stopped before initSupplier replaces
				// them on a restart. The constant-information poller is stopped by restart, not
				// here.
				m_Connector.stopLoginRmi();
				m_Connector = null;
		}
		if ( null != m_Poller ) {
				m_Poller.setStopPolling();
				m_Poller = null;
		}

		boolean bRet = false; // Result

		// Initialize the Supplier.
		initSupplier();

		// Check the status.
		if
		(
			(5 == getSupplierCondition())
		||	(6 == getSupplierCondition())
		) {
			// Exit because the supplier is finishing or finished
			
		} else {

			// Processing after RMI connection is established
			bRet = m_login_Flag;
			if ( bRet == true ) {

				// Confirm with a dummy message that the connection is still valid
				int iUserCount = 0;
				try {
					iUserCount = m_RmiObj.useMonitor(true);
				} catch( RemoteException RemExp ) {
					// Communication failure when sending message
					putLogDetail("DataSupplier", "SJdsSupplierMgr", "initialize", "catch RemoteException", RemExp);
				} catch( SANRmiException SanExp ) {
					putLogDetail("DataSupplier", "SJdsSupplierMgr", "initialize", "catch SANRmiException", SanExp);
				} finally {
					// Setup runs in finally so that it also runs after the RemoteException and
					// SANRmiException catches. In that case iUserCount is still 0, so a failed
					// useMonitor call always takes the else branch and stops the supplier.
					if ( iUserCount > 0 ){
						// Create obstacle monitoring
						setStartParameter();
						int iObstacleTimer = 0;
						// An empty period string gives 0. With the value from getParameter, "50"
						// becomes 50.
						if ( 0 != m_startPrmObstacleTimer.length() ){
							iObstacleTimer = Integer.parseInt( m_startPrmObstacleTimer );
						}
						// The pollers are created here but started only after the table has been
						// fetched, so no polling runs when the table fetch fails.
						m_Poller = new SJdsRmiPoller( m_RmiObj, iObstacleTimer );
						m_KvPoller = new SJdsRmiKvPoller( iObstacleTimer );
						m_RmiErrInfDKCDKUStat = new SJdsRmiErrorInf();

						// TBLID set acquisition
						bRet = getDataChangeTable();
						if ( bRet ) {

							// Data management setting
							m_DataChange = new SJdsDataChange( m_DatChgTbl );

							// Acquisition of Macro Information and Manual Information
							m_hMacroData = getMacroDataInf();

							// Subscribing-in-advance of system option information
							getSystemOptionInfo( true );

							// Supplier status setting
							setSupplierCondition( 2 );

							// Polling start
							m_Poller.start();
							m_KvPoller.start();

						} else {
							// m_RmiErrInf holds the codes set by getDataChangeTable, or 0/0/0 if
							// it has already succeeded once.
							putLogDetail("DataSupplier", "SJdsSupplierMgr", "initialize","get DataChangeTable failed FuncID=" + m_RmiErrInf.getFuncID() + " ModuleID=" + m_RmiErrInf.getModuleID() + " MsgID=" + m_RmiErrInf.getMsgID());

							// Failure to acquire TBLID
							try {
								if (null != m_RmiObj) {
									m_RmiObj.logOff();
									putLogDetail("DataSupplier", "SJdsSupplierMgr", "initialize","RMI logoff Success");
								} else {
									putLogDetail("DataSupplier", "SJdsSupplierMgr", "initialize","RMI logoff failed, because the RMI object was null.");
								}
							} catch (RemoteException RemExp) {
								putLogDetail("DataSupplier", "SJdsSupplierMgr", "initialize","RMI logoff RemoteException", RemExp);
							} finally {
								// After a failed table fetch, the RMI references are dropped and
								// the state is set to 4. getStatus then reports phase 1 with a
								// retry request.
								m_generalParam = null;
								m_RmiObjKV = null;
								m_RmiObj=null;
								m_login_Flag = false;
								setSupplierCondition( 4 );	//Stop the supplier
							}
						}
					// useMonitor failed
					} else {
						putLogDetail("DataSupplier", "SJdsSupplierMgr", "initialize","useMonitor failed.");
						setSupplierCondition( 4 );	//Stop the supplier
					}
				}
			// login failed.
			} else {
				// Here m_RmiErrInf holds either the connector's error information or the JRE error
				// set by checkJRE.
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "initialize","RMI login failed FuncID=" + m_RmiErrInf.getFuncID() + " ModuleID=" + m_RmiErrInf.getModuleID() + " MsgID=" + m_RmiErrInf.getMsgID());

				setSupplierCondition( 4 );	//Stop the supplier
			}
		}
		} finally {
			m_bInitializingRMIObj = false;
		}
	}

	/**
	 * Destroy process of Data Supplier.
	 * If the initialize process is abort, destroy process must be executed.
	 */
	@Override
	public void abort_initialize() {
		putLogDetail("DataSupplier", "SJdsSupplierMgr", "abort_initialize", "The DataSupplier abort_initialize started");
		finish();

		putLogDetail("DataSupplier", "SJdsSupplierMgr", "abort_initialize", "The DataSupplier abort_initialize ended");
	}

	/**
	 * Finalize process of Data Supplier.
	 * Cleanup and RMI Logout for Instance.
	 */
	@Override
	public void finish() {
		// Suspend RMI connection and polling when the communication status is normal
		if( null != m_Connector ) {
			m_Connector.stopLoginRmi();
		}

		if( null != m_Poller ) {
			m_Poller.setStopPolling();
		}
		if( null != m_KvPoller ) {
			m_KvPoller.setStopPolling();
		}

		// Wait while the supplier is still being set up
		int iCnt=0;
	    int iCondition = getSupplierCondition();
	    if(1 == iCondition){
	    	try{
	    		// Suspend during the waiting time (1 second x 600)
	    		while( 1 == iCondition ){
	    			// iCnt is checked before each sleep, so the loop breaks when iCnt reaches 601.
	    			// That is at most about 601 one-second sleeps, roughly ten minutes, before
	    			// finish goes ahead while setup is still reported.
	    			if( 600 < iCnt ){
	    				putLogDetail("DataSupplier", "SJdsSupplierMgr", "finish", "Time out. Cnt="+iCnt);
	    				break;
	    			}
       				Thread.sleep(1000);
       				iCnt++;
       				iCondition = getSupplierCondition();
	    		}
	    	}catch(Exception jvExp){
			putLogDetail("DataSupplier", "SJdsSupplierMgr", "finish", "wait loop suspended", jvExp);
		}
	    }

		// The state is set to 5 before the fields are cleared. getAgent then throws instead of
		// waiting, so callers do not use fields that are being nulled.
		setSupplierCondition( 5 );

		// Instance Variable Cleanup
		m_Connector = null;
		m_Poller = null;
		m_KvPoller = null;
		m_DataChange = null;
		m_DkcDkuStat = null;
		m_strRmiUrl = null;
		m_strUser = null;
		m_strPass = null;
		m_iVender = 0;
		m_strOwnUrl = null;
		m_urlHostPath = null;
		m_startPrmUserName = null;
		m_startPrmObstacleTimer = null;
		m_startPrmVenderID = null;
		m_startPrmLanguage = 0;
		m_startPrmParameterVersion = null;
		m_startPrmExtSPSheetFlag = null;
		m_startPrmOSType = null;
		m_iExclusiveGet = 0;
		m_iExclusiveGetStat = 0;
		m_iExclusiveSet = 0;
		m_bLock = false;
		m_CheckRetObj = null;
		m_RmiErrInf = null;
		m_RmiErrInfDKCDKUStat = null;
		m_DatChgTbl = null;
		m_bGetDatChgTbl = false;
		macroDataClean();
		m_allLookList=null;
		m_SystemOption=null;
		m_SysOptSynObj=null;

		// RMI Logout processing
		try {
			if (null != m_RmiObj) {
				m_RmiObj.logOff();
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "finish","RMI logoff Success");
			} else {
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "finish","RMI logoff failed, because the RMI object was null.");
			}
		} catch (RemoteException RemExp) {
			putLogDetail("DataSupplier", "SJdsSupplierMgr", "finish","RMI logoff RemoteException", RemExp);
		} finally {
			m_generalParam = null;
			m_RmiObjKV = null;
			m_RmiObj=null;
			m_login_Flag = false;
			// This is in finally, so state 6 is reached even when logOff throws.
			setSupplierCondition( 6 );
		}
	}

	/**
	 * Finalize process of Data Supplier.
	 * If the finalize process is abort, abort_Finalize process must be executed.
	 */
	@Override
	public void abort_finish() {
		putLogDetail("DataSupplier", "SJdsSupplierMgr", "abort_finish", "The DataSupplier abort_finish started");
		finish();
		putLogDetail("DataSupplier", "SJdsSupplierMgr", "abort_finish", "The DataSupplier abort_finish ended");
	}

	/**
	 * It returns the state of the ManagementPJ.
	 * @return status of the data supplier
	 */
	@Override
	public SJbaseSystemStatusInterface getStatus() {
		SJmoSNBaseStatusInterface snbaseStatusIf = new SJmoSNBaseStatusInterface();
		// States 3 and 7 report phase 2 like state 2. States 4 and 7 are the only ones that
		// request a retry. Any unknown value is reported as phase 2 and logged.
		switch (getSupplierCondition()) {
		case 0:
			snbaseStatusIf.setPhase(0);
			snbaseStatusIf.setFatal(false);
			snbaseStatusIf.setReqRetry(false);
			snbaseStatusIf.setErrorCode(null);
			break;
		case 1:
			snbaseStatusIf.setPhase(1);
			snbaseStatusIf.setFatal(false);
			snbaseStatusIf.setReqRetry(false);
			snbaseStatusIf.setErrorCode(null);
			break;
		case 2:
			snbaseStatusIf.setPhase(2);
			snbaseStatusIf.setFatal(false);
			snbaseStatusIf.setReqRetry(false);
			snbaseStatusIf.setErrorCode(null);
			break;
		case 3:
			snbaseStatusIf.setPhase(2);
			snbaseStatusIf.setFatal(false);
			snbaseStatusIf.setReqRetry(false);
			snbaseStatusIf.setErrorCode(null);
			break;
		case 4:
			snbaseStatusIf.setPhase(1);
			snbaseStatusIf.setFatal(false);
			snbaseStatusIf.setReqRetry(true);
			snbaseStatusIf.setErrorCode(null);
			break;
		case 5:
			snbaseStatusIf.setPhase(3);
			snbaseStatusIf.setFatal(false);
			snbaseStatusIf.setReqRetry(false);
			snbaseStatusIf.setErrorCode(null);
			break;
		case 6:
			snbaseStatusIf.setPhase(4);
			snbaseStatusIf.setFatal(false);
			snbaseStatusIf.setReqRetry(false);
			snbaseStatusIf.setErrorCode(null);
			break;
		case 7:
			snbaseStatusIf.setPhase(2);
			snbaseStatusIf.setFatal(false);
			snbaseStatusIf.setReqRetry(true);
			snbaseStatusIf.setErrorCode(null);	
			break;
		default:
			snbaseStatusIf.setPhase(2);
			snbaseStatusIf.setFatal(false);
			snbaseStatusIf.setReqRetry(false);
			snbaseStatusIf.setErrorCode(null);
			putLogDetail("DataSupplier", this.getClass().getSimpleName(), "getStatus","getStatus Status disagreement = " + getSupplierCondition());
		}

		return snbaseStatusIf;
	}

	/**
	 * SJdsSupplierMgr class initialize
	 */
	public void initSupplier() {
		putLogDetail("DataSupplier", "SJdsSupplierMgr", "initSupplier", "Start");
		m_login_Flag = false;
		m_strRmiUrl = "";
		m_strUser = "";
		m_strPass = "";
		m_iVender = 0;
		m_strOwnUrl = "";
		m_urlHostPath = null;

		m_startPrmUserName = "";
		m_startPrmObstacleTimer = "";
		m_startPrmVenderID = "";
		m_startPrmLanguage = 0;
		m_startPrmParameterVersion = "";
		m_startPrmExtSPSheetFlag = "";
		m_startPrmOSType = "";
		m_DkcDkuStat = null;
		m_iExclusiveGet = 0;
		m_iExclusiveGetStat = 0;
		m_iExclusiveSet = 0;
		m_bLock = false;
		m_DatChgTbl = null;
		m_bGetDatChgTbl = false;
		m_RmiErrInf = null;
		m_RmiErrInfDKCDKUStat = null;
		m_allLookList=null;
		m_SystemOption=null;
		// A new lock object is made on every initialization. finish sets it back to null.
		m_SysOptSynObj=new Object();

		m_Connector = new SJdsRmiConnector();
		m_Condition = new SJdsSupplierCondition();
		setSupplierCondition( 1 );
		m_RmiErrInf = new SJdsRmiErrorInf();

		try{

	 		// Inspection of JRE Version
			if( false == checkJRE()) {
				// do not initiate RMI communication when the JRE version is incompatible
			} else {

				// Start RMI Login
				m_strRmiUrl = new String("//" + getCodeBase().getHost() + "/RMIControl");
				m_strUser = SJcEnvUty.getManageUserName();
				m_strPass = SJcEnvUty.getManagePassword();
				String strVender = getParameter("RSDJAVAV");
				// If the vendor value is empty or not numeric, parseInt throws. The catch below
				// swallows it, so login is never attempted and m_login_Flag stays false.
				m_iVender = Integer.parseInt(strVender);
				m_strOwnUrl = "";
				m_urlHostPath = getCodeBase();

				boolean bLoginRet = m_Connector.loginRmi(m_strRmiUrl, m_strUser, m_strPass,
						m_iVender, m_strOwnUrl, m_urlHostPath);

				if (bLoginRet) {
					m_RmiObj = m_Connector.getRmiObject();
					m_RmiObjKV= m_Connector.getRmiObjectKV();
					m_generalParam = m_Connector.getSanData();
					m_CheckRetObj = m_Connector.getCheckRet();
					if(m_CheckRetObj == null){
						putLogDetail("DataSupplier", "SJdsSupplierMgr", "initSupplier","m_CheckRetObj == null");
					}
					m_login_Flag = true;
				}

				if(!m_login_Flag){
					m_RmiErrInf.delInformation();
					m_RmiErrInf = m_Connector.getRmiErrInf();
					putLogDetail("DataSupplier", "SJdsSupplierMgr", "initSupplier","FuncID =" + m_RmiErrInf.getFuncID() + " ModuleID=" + m_RmiErrInf.getModuleID() + " MsgID="+ m_RmiErrInf.getMsgID());
					putLogDetail("DataSupplier", "SJdsSupplierMgr", "initSupplier","Finish Failure");
				} else {
					putLogDetail("DataSupplier", "SJdsSupplierMgr", "initSupplier"," Finish Success");
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
			putLogDetail("DataSupplier", "SJdsSupplierMgr", "initSupplier","catch Exception", e);
		}
		putLogDetail("DataSupplier", "SJdsSupplierMgr", "initSupplier","END");
	}

	public String getParameter(String key)
	{
		String returnValue = "";
		
		// These values are fixed, and any unknown key gives "". An empty vendor or language value
		// makes the later parseInt calls throw.
		if ( key.equals("RSDJAVAU") )
		{
			// User Name
			returnValue = "flex_users";
		}
		else if ( key.equals("RSDJAVAO") )
		{
			// Failure monitoring period
			returnValue = "50";
		}
		else if ( key.equals("RSDJAVAV") )
		{
			// VendorID
			returnValue = "98";
		}
		else if ( key.equals("RSDJAVAG") )
		{
			// Start Language
			returnValue = "0";
		}
		else if ( key.equals("RSDVersion") )
		{
			// SN2 PARAMETER VERSION
			returnValue = "";
		}
		else if ( key.equals("RSDJAVAExternal") )
		{
			// TrueCopy/TrueCoy-Z for zSPL
			returnValue = "";
		}
		else
		{
			returnValue = "";
		}
		
		return returnValue;
	}

	public URL getCodeBase()
	{
		String value = "http://localhost/san/";
		URL returnValue;
		
		try
		{
			returnValue = new URL(value); 
		}
		catch(MalformedURLException ex)
		{
			ex.printStackTrace(System.err);
			returnValue = null;
		}
		
		return returnValue;
	}
    /**
	 * Check JRE Version
	 * Check the version of the JRE at the client side.
  	 *
	 * @return boolean
	 */
	private boolean checkJRE(){
		boolean bRet = true; // Operation result JRE check normal

		try{
			String JREVer = System.getProperty("java.vm.version");
			putLogDetail("DataSupplier", "SJdsSupplierMgr", "checkJRE java.vm.version " + JREVer, "");

			// The comparison is between strings, not numbers: "1.3.1" sorts below "1.4" and
			// "1.5.0" sorts above it.
			if ( 0 > JREVer.compareToIgnoreCase("1.4") ){
				// If the JRE version is less than 1.4, abnormal ends without performing RMI communication.
				m_RmiErrInf.delInformation();
				m_RmiErrInf.setInformation( 201, 23, 107020 );		//Compatible JRE Error
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "checkJRE", "FuncID="+m_RmiErrInf.getFuncID()+" ModuleID="+m_RmiErrInf.getModuleID()+" MsgID="+m_RmiErrInf.getMsgID());
				bRet = false;
			}
		} catch( Exception ex ) {
	  		ex.printStackTrace();
		}
		return bRet;
	}


	/**
	 * Retrieve the execution parameters of the applet and save it in the instance variable.
	 */
	private void setStartParameter(){
		m_startPrmUserName = getParameter("RSDJAVAU");
		m_startPrmObstacleTimer = getParameter("RSDJAVAO");
		m_startPrmVenderID = getParameter("RSDJAVAV");
		String strStaLang =	 getParameter("RSDJAVAG");
		// This throws NumberFormatException if the language parameter is empty or not numeric.
		// Nothing in initialize catches it.
		m_startPrmLanguage = Integer.parseInt(strStaLang);
		m_startPrmParameterVersion = getParameter("RSDVersion");
		m_startPrmExtSPSheetFlag = getParameter("RSDJAVAExternal");

		String PrmOS = "";
		String opeOS = System.getProperty("os.name");
		// "1" means any OS whose name lacks "Windows" and "0" means Windows. The comparison is
		// case-sensitive.
		if (opeOS.indexOf("Windows") == -1) {
			// Server is not Windows
			PrmOS = "1";	
		} else {
			// Server is Windows
			PrmOS = "0";	
		}
		m_startPrmOSType = PrmOS;
	}

	/**
	 * Get a list of table file names supported by the unit and get TBLID for each table
	 *
	 * @return	boolean Returns the acquisition result.
	 */
	private boolean getDataChangeTable() {
		boolean bRet=true;

		// After one successful fetch the table is not fetched again and true is returned.
		// initSupplier clears the flag, so each initialize fetches a fresh table.
		if( false == m_bGetDatChgTbl ) {

			// Initialize error information
			m_RmiErrInf.delInformation();
			putLogDetail("DataSupplier", "SJdsSupplierMgr", "getDataChangeTable Start","");

			// Check the CheckRet object
			if(m_CheckRetObj == null){
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getDataChangeTable","getNOEMTYPE Before m_CheckRetObj == null");
				return false;
			}

			// getNOEMTYPE is called only after the null check above has passed.
			ArrayList FileNameList = getFileNameList(m_CheckRetObj.getNOEMTYPE());

			// Calling Get Change Table Method
			try {
				// Table acquisition request
				SJdsSupplierAgent Agent = getAgent();
				m_DatChgTbl = Agent.getDataChangeTable(FileNameList);

				m_RmiErrInf.setInformation(0,0,0);
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getDataChangeTable Normal End","");

				//	There has already been an attempt to obtain
				m_bGetDatChgTbl = true;
			// When the table acquisition fails
			} catch(SJdsSupplierException e) {
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getDataChangeTable SJdsSupplierException","", e);
				m_RmiErrInf.setInformation(
						Integer.parseInt( e.getMsg().getFunctionID() ),
						Integer.parseInt( e.getMsg().getModuleID() ),
						Integer.parseInt( e.getMsg().getMsgID() )
						);
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getDataChangeTable","FuncID="+m_RmiErrInf.getFuncID()+" ModuleID="+m_RmiErrInf.getModuleID()+" MsgID="+m_RmiErrInf.getMsgID());
				bRet = false;
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getDataChangeTable Error End","");
			}
		}
		return bRet;
	}

	/**
	 * Get the file name to get the TBLSID / Retrieve the file name from the OEM type.
	 *
	 * @param iOeminf Check the OEM type.
	 * @return ArrayList File Name List
	 */
	private ArrayList getFileNameList(int iOeminf){
		//	Create the data change model
		SJmoDataChange sjmoDtChg = new SJmoDataChange(iOeminf);

		//	Creating a file name list
		ArrayList alRet = sjmoDtChg.getFileNameListEx(iOeminf, null);

		return alRet;
	}

	/**
	 * Object Acquisition of RCobj_interface_CheckRet class
	 *
	 * @return RCobj_interface_CheckRet object
	 */
	public RCobj_interface_CheckRet getCheckRetObj(){
		return m_CheckRetObj;
	}

	/**
	 * Get current supplier status
	 *
	 * @return Supplier status
	 */
	public int getSupplierCondition(){
		// This returns 0, the "not yet running" state, before initSupplier has created the
		// condition object.
		int iCondition = 0;

		if( null != m_Condition ){
			iCondition = m_Condition.getCondition();
		}
		return iCondition;
	}

	/**
	 * Set current Supplier status
	 *
	 * @param iCondition Supplier status
	 */
	public void setSupplierCondition( int iCondition ){
		// Before initSupplier creates the condition object, the new state is dropped without
		// notice.
		if( null != m_Condition ){
			m_Condition.setCondition(iCondition);
		}
	}

	/**
	 * Check if it is possible to retrieve data
	 *
	 * @return acquisition-enabled status
	 */
	synchronized boolean checkGetExec(){
		// Return whether execution is enabled
		if ( 0 < m_iExclusiveGet || 0 < m_iExclusiveSet || 0 < m_iExclusiveGetStat){
			// A Get is refused while any Get, Set or status operation is counted, including
			// another Get.
			return false;
		} else {
			// Set Get is running
			++m_iExclusiveGet;
			return true;
		}
	}

	/**
	 * Check if it is possible to perform a set operation
	 *
	 * @return 	      availability status
	 * @exception SJdsSupplierException
	 */
	synchronized boolean checkSetExec() throws SJdsSupplierException{
		SJdsRmiErrorInf chkErrInf = new SJdsRmiErrorInf();
		SJdsSupplierException chkSplExp = new SJdsSupplierException();

		// A second Set is an error and throws 201/23/107003. A Set that collides with a running
		// Get or status operation is not an error: it returns false and the caller may try again.
		if ( 0 < m_iExclusiveSet ) {
			// Throws an exception when Set viewing is already in progress.
			putLogDetail("DataSupplier", this.getClass().getSimpleName(), "checkSetExec","iKind Error");
			chkErrInf.setInformation(201, 23, 107003);
			putLogDetail("DataSupplier", this.getClass().getSimpleName(), "checkSetExec","FuncID="+chkErrInf.getFuncID()+" ModuleID="+chkErrInf.getModuleID()+" MsgID="+chkErrInf.getMsgID());
			SJmoUtility.setException(chkSplExp, chkErrInf.getFuncID(), chkErrInf.getModuleID(), chkErrInf.getMsgID());
			throw chkSplExp;
		} else if ( 0 < m_iExclusiveGet || 0 < m_iExclusiveGetStat ) {
		// Return whether execution is enabled
			return false;
		} else {
		// Set Set is running
			++m_iExclusiveSet;
			putLogDetail("DataSupplier", this.getClass().getSimpleName(), "execSetOff","m_iExclusiveSet: "+m_iExclusiveSet);
			return true;
		}
	}

	/**
	 * Update state acquisition processing counter
	 */
	synchronized void setExclusiveOfGetStat() {
		++m_iExclusiveGetStat;
	}

	/**
	 * Turn off execution of GetXXXX method
	 */
	synchronized void execGetOff() {
		--m_iExclusiveGet;
	}

	/**
	 * Setting off method execution
	 */
	synchronized void execSetOff() {
		--m_iExclusiveSet;
        	putLogDetail("DataSupplier", this.getClass().getSimpleName(), "execSetOff","m_iExclusiveSet: "+m_iExclusiveSet);
	}

	/**
	 * Turn off execution of GetXXXX method
	 * Return to state after login confirmation
	 */
	synchronized void execGetStatOff() {
		--m_iExclusiveGetStat;
	}

	/**
	 * Update Lock Status
	 */
	synchronized void execLockOff(){
		// This decrements the same counter as execGetStatOff and also clears the lock flag, so
		// call only one of the two for a given status operation.
		--m_iExclusiveGetStat;
		m_bLock = false;
	}

	/**
	 * Returns a SJdsDataChange object
	 *
	 * @return SJdsDataChange Instance of SJdsDataChange class
	 */
	public SJdsDataChange getDataChange(){
		return m_DataChange;
	}

	/**
	 * Object Acquisition of SJdsSupplierAgent class
	 *
	 * @return SJdsSupplierAgent Instance of SJdsSupplierAgent class
	 */
	public SJdsSupplierAgent getAgent(){
		boolean bloop = true;

		// There is no time limit. The loop polls every 100 ms until the login flag is set or the
		// condition becomes 4, 5, 6 or 7, in which case it throws 201/23/107003.
		while( bloop ){
			if(	   ( 4 == getSupplierCondition() )
				|| ( 7 == getSupplierCondition() )
				|| ( 5 == getSupplierCondition() )
				|| ( 6 == getSupplierCondition() ) ) {
				// If an RMI communication error occurs, exception handling is performed because the functions that result in RMI communication do not operate
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getAgent","SJdsSupplierMgr Commu Error");

				SJdsSupplierException supExp = new SJdsSupplierException();
				SJmoUtility.setException(supExp, 201, 23, 107003 );
				throw supExp;
			} else {
				// Supplier state determination
				if( !m_login_Flag ){
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						putLogDetail("DataSupplier", "SJdsSupplierMgr", "getAgent","getAgent sleep Exception", e);
					}
				} else {
					// The agent is created once and cached in m_Agent, so every caller shares the
					// same instance.
					if( null == m_Agent ) {
						m_Agent = new SJdsSupplierAgent();
					}
					bloop = false;
				}
			}
		}

		return m_Agent;
	}

	/**
	 * Object Acquisition of SJdsSupplierAgent class
	 * Does not retain instances. It is used when issuing a request for Acquisition of a volatile data item, etc.
	 * @return SJdsSupplierAgent Instance of SJdsSupplierAgent class
	 */
	public SJdsSupplierAgent getAgentOnce(){
		SJdsSupplierAgent agentOnce = null;

		boolean bloop = true;

		while( bloop ){
			if(	   ( 4 == getSupplierCondition() )
				|| ( 7 == getSupplierCondition() )
				|| ( 5 == getSupplierCondition() )
				|| ( 6 == getSupplierCondition() ) ) {
				// If an RMI communication error occurs, exception handling is performed because the functions that result in RMI communication do not operate
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getAgentOnce","SJdsSupplierMgr Commu Error");

				SJdsSupplierException supExp = new SJdsSupplierException();
				SJmoUtility.setException(supExp, 201, 23, 107003 );
				throw supExp;
			} else {
				// Supplier state determination
				if( !m_login_Flag ){
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						putLogDetail("DataSupplier", "SJdsSupplierMgr", "getAgentOnce","getAgentOnce sleep Exception", e);
					}
				} else {
					// A new agent is created on every successful call and is never stored.
					agentOnce = new SJdsSupplierAgent();
					bloop = false;
				}
			}
		}
		return agentOnce;
	}

	/**
	 * Sets the DKC status information.
	 * @param statInfo DKC configuration status information
	 */
	public void setDKCDKUStatusInfo(DISKgetDKCDKUStatusInfo statInfo) {

		// m_Poller must already exist. The error information copied here comes from the polling
		// thread, not from m_RmiErrInf.
		m_DkcDkuStat = statInfo;

		// RMI communication error information retained by the polling thread that perform acquisition
		m_RmiErrInfDKCDKUStat = m_Poller.getRmiErrInf();
	}

	/**
	 * Retrieve DKC Configuration Status Information.
	 */
	public DISKgetDKCDKUStatusInfo getDKCDKUStatusInfo(){
		return m_DkcDkuStat;
	}

	/**
	 * Retrieving the latest RMI communication error identifiers
	 *
	 * @return SJdsRmiErrorInf RMI Error information
	 */
	public SJdsRmiErrorInf getRmiErrInf() {
		return m_RmiErrInf;
	}


	/**
	 * Get Supplier status confirmation
	 * @return true if the supplier is not yet running, being set up, finishing or in RMI communication error
	 */
	public boolean isNowRunning() {
		// This returns true for 0, 1, 4, 5, 6 and 7, and false only for 2, 3 or any unlisted
		// value. In other words, true means the supplier is not in normal operation.
		boolean bRet = false;
	    int iSupStat = 0;

	    // Supplier Status Acquisition
	    iSupStat = getSupplierCondition();

	    // Supplier status determination
	    if( 	0 	== iSupStat
			||	1	== iSupStat
			||	4 	== iSupStat
			||	7	== iSupStat
			||	5	== iSupStat
			||	6	== iSupStat ) {

			// Not yet running, initializing, in the process of finishing or RMI communication error
			bRet = true;
		}

	    return bRet;
	}

	/**
	 * Destroy 
	 *
	 * @return false
	 */
	@Override
	public boolean destroy() {
		// This always returns false.
		return false;
	}

	/**
	 * Returns m_RmiObj.
	 *
	 * @return RmiObj_Webcon object
	 */
	public RmiObj_Webcon getRmiObj(){
		return m_RmiObj;
	}

	/**
	 * Getting m_RmiObjKV.
	 *
	 * @return SanRemote object
	 */
	public SanRemote getRmiObjKV(){
		return m_RmiObjKV;
	}

	/**
	 * Get m_generalParam.
	 *
	 * @return SanData object
	 */
	public SanData getSanData(){
		return m_generalParam;
	}


	/**
	 * Static method that outputs a trace log
	 *
	 * @param strFunc name of function
	 * @param strClass class name
	 * @param strMethod method name
	 * @param strErr error information
	 */
	public static void putLogDetail(String strFunc, String strClass, String strMethod, String strErr) {
		SJcLogUty.getLogger("SN_Supplier.log").info(strFunc,strClass,strMethod,strErr);
	}

	/**
	 * Static method that outputs an exceptional log
	 *
	 * @param strFunc name of function
	 * @param strClass class name
	 * @param strMethod method name
	 * @param strErr error information
	 * @param thExp exception
	 */
	public static void putLogDetail(String strFunc, String strClass, String strMethod, String strErr, Throwable thExp) {
		SJcLogUty.getLogger("SN_Supplier.log").info(strFunc,strClass,strMethod,strErr, thExp);
	}

	/**
	 * Obtain the DKC configuration status immediately
	 *
	 * @return DKC Configuration Status information
	 * @exception SJdsSupplierException
	 */
	public DISKgetDKCDKUStatusInfo getDkcDkuStatusInfoFromRMI() throws SJdsSupplierException{
		DISKgetDKCDKUStatusInfo statInf = null;

		// Initialize error information
		SJdsSupplierException supExp = null;
			// getDKCDKUStatusInfo() method information generation
		SJdsMethodInf methodInf = new SJdsMethodInf ("getDKCDKUStatusInfo");

	 	// Method Information: Call to getDKCDKUStatus()
		Object objRet = this.getAgent().getServerInf(methodInf, true);

		// A null result or a result of any other type is logged and turned into 201/23/107003.
		// Only a valid result is stored through setDKCDKUStatusInfo.
		if ( (null != objRet)
			&& (objRet instanceof DISKgetDKCDKUStatusInfo) ) {
			// Collect structures held by the classes
			statInf = (DISKgetDKCDKUStatusInfo)objRet;

			// Pass Results to SJdsSupplierMgr
			this.setDKCDKUStatusInfo (statInf);
		} else {
			// name of output class
			if ( null != objRet ) {
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getDkcDkuStatusInfoFromRMI", "Invalid class:" + objRet.getClass().getName());
			} else {
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getDkcDkuStatusInfoFromRMI", "Invalid class(null)");
			}
			supExp = new SJdsSupplierException();
			SJmoUtility.setException(supExp, 201, 23, 107003);
			throw( supExp );
		}

		return statInf;
	}

	/* Constant information acquisition : Start */

	/**
	 * Constant information acquisition
	 * 
	 * @return map of constant information
	 */
	private HashMap<Object, Object> getMacroDataInf() {
		// initialize HashMap
		HashMap<Object, Object> hMacroData = null;

		// Creating HashMap
		hMacroData = new HashMap<Object, Object>();
		// The map returned is never null. On an agent or server failure, it is the empty map
		// created above.
		SJdsSupplierAgent SupAgent = getAgentOnce();
		if ( SupAgent != null ){
			// macro data acquisition method
			try {
				// getCmnData() method information generation
				SJdsMethodInf constMethodInf = new SJdsMethodInf ("getCmnData");
				// Method information: 0: do not hold classes
				constMethodInf.setInfo(new Class[]{Object.class},
					new Object[]{new RJiAllConstInfo_IN() }, 0);

				RJiAllConstInfo_OUT constOut = (RJiAllConstInfo_OUT)
					SupAgent.getServerInf(constMethodInf, false);

				if( constOut != null ) {
					// The server map replaces the empty map only when both the output and its map
					// are present.
					if( constOut.getAllConst() != null ) {
						// Hold Retrieval Results in m_hMacroData
						hMacroData = constOut.getAllConst();
					}
				}
			} catch( Exception e ) {
				putLogDetail("DataSupplier", "SJdsSupplierMgr", "getMacroDataInf", "Exception " + e.getMessage());
			}
		}
		return hMacroData;
	}

	/* Constant information acquisition : End */

	/**
	 * Get macro definition information without modifications
	 *
	 * @return Map Macro Information Map of Macro Information
	 */
	public Map<Object, Object> getMacroMap(){
		// Macro Data Publishing
		HashMap<Object, Object> hMacroData = null;

		hMacroData = m_hMacroData;
		if (hMacroData == null){
			hMacroData = new HashMap<Object, Object>();
		}

		// Hold a macro definition information non-changeable map
		Map<Object, Object> unModifiedMap = Collections.unmodifiableMap(hMacroData);
		return unModifiedMap;
	}

	/**
	 * Macro Data Area Cleanup
	 */
	private void macroDataClean() {
		// Macro data area cleanup
		if (null != m_hMacroData) {
			if (!m_hMacroData.isEmpty()) {
				// Clean up the macro data value in the HashMap.
				m_hMacroData.clear();
			}
			// Disconnect the HashMap.
			m_hMacroData = null;
		}
	}

	/**
	 * Get SanResponse .
	 * 
	 * @return SanResponse object
	 */
	public SanResponse getAllLookList(){
		return m_allLookList;
	}

	/**
	 * Set SanResponse .
	 */
	public void setAllLookList(SanResponse allLookList){
		m_allLookList=allLookList;
	}

	/**
	 * Subscribing-in-advance of system option information
	 * 
	 * @param bRefresh Whether to refresh the data
	 * @return DKCSystemOptionEx object
	 */
	public DKCSystemOptionEx getSystemOptionInfo( boolean bRefresh ){
		

		try{
			//Data refresh
			if(bRefresh){

				// Refreshes are serialized on m_SysOptSynObj. Any failure inside the try,
				// including a null output from the agent, leaves m_SystemOption null. With
				// bRefresh false, the cached value is returned without any RMI call.
				synchronized(m_SysOptSynObj) {

					// Acquire the Supplier Agent
					SJdsSupplierAgent supAgt=getAgentOnce();
					if( supAgt!=null ) {

						// Acquisition of system option information
						DKCgetSystemOptionEx_IN sysOptInput=new DKCgetSystemOptionEx_IN();
						DKCgetSystemOptionEx_OUT sysOptOut=(DKCgetSystemOptionEx_OUT)supAgt.getDataInf( sysOptInput, false );
						m_SystemOption=sysOptOut.getSysOpt(); 

					} else {
						// Because the agent object cannot be obtained
						putLogDetail("DataSupplier", this.getClass().getSimpleName(), "getSystemOptionInfo","Agent null");
						m_SystemOption=null; 
						return(m_SystemOption);
					}

				}

			}

		} catch( Exception e ) {
			putLogDetail("DataSupplier", this.getClass().getSimpleName(), "getSystemOptionInfo","Catch Exception",e);
			m_SystemOption=null;
		}

		return(m_SystemOption);

	}

	/**
	 * Destroy method
	 */
	@Override
	protected void finalize() throws Throwable {

		// This releases the macro map if finish did not. It calls the same cleanup finish uses, so
		// running it twice does no harm.
		macroDataClean();
		
		super.finalize();

	}

	/**
	 * RMI communication restoration
	 */
	public void restart(){

		// The maximum number ([50]) of recovery operations is specified.

		// restart counter: Upper limit([50])
		if( 50 > m_RestartNum ) {
			// The counter is only ever incremented, never reset in this class, so the limit of 50
			// applies to the whole life of the instance. A call made while initialize is running
			// still uses up one attempt.
			++m_RestartNum;
			putLogDetail("DataSupplier", "SJdsSupplierMgr", "restart","RMI Reconnect:" + m_RestartNum );

			// Polling is force-stopped and the constant-information poller is stopped before
			// initialize, so the old threads do not keep using RMI objects that initialize is
			// about to replace.
			if( false == m_bInitializingRMIObj ){
				// Stop polling
				if( null != m_Poller ){
					m_Poller.setForceStop( true );
				}

				// collect threads and RMI objects
				this.setStopRmiKvPolling();

				// Supplier Status Update
				setSupplierCondition( 1 );

				// Initialization of SN
				this.initialize();
			}
		} else {
			putLogDetail("DataSupplier", "SJdsSupplierMgr", "restart","RMI Reconnect Over Max" );
			// Supplier status must not be restarted.
			setSupplierCondition( 7 );
		}
	}


	/**
	 * Stop RMI Polling and RMI Object
	 */
	public void setStopRmiKvPolling() {

		putLogDetail("DataSupplier", "SJdsSupplierMgr", "setStopRmiKvPolling","start");

		// Obstacle monitoring thread and constant information acquisition thread

		// Obstacle monitoring Stop Polling
		if( null != m_Poller ){
			m_Poller.setStopPolling();
		}

		// Stop polling for constant information
		if( null != m_KvPoller ){
			m_KvPoller.setStopPolling();
		}

		putLogDetail("DataSupplier", "SJdsSupplierMgr", "setStopRmiKvPolling","end");

	}
}
