/*
 * Runs a polling thread that fetches status over RMI every interval and stores it in the shared
 * supplier manager. run sleeps in one-second steps and enters the manager's exclusive section for
 * each fetch. It records the outcome in an error-info object and asks the manager to stop KV
 * polling after the timeout code or a RemoteException. Once setStopPolling ends the loop, run may
 * set condition 1 and call initialize, unless the condition is 5 or 6 or a forced stop was set.
 */
package lanvivan.sn2.datasupplier;

import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;

import lanvivan.serverux.data.SANRmiException;
import lanvivan.serverux.dataimpl.DISKgetDKCDKUStatusInfo;
import lanvivan.serverux.sn.RmiObj_Webcon;

/**
 * RMI入手クラス基底
 */
public class SJdsRmiPoller extends Thread implements SJdsSupplierConst{
	
	/**
	 * Supplier管理
	 */
	protected SJdsSupplierMgr				m_SupplierMgr	= null;
	/**
	 * RMI呼び出しクラスオブジェクト
	 */
	private RmiObj_Webcon					m_RmiObj		= null;
	/**
	 * RMI通信エラー情報
	 */
	protected SJdsRmiErrorInf				m_ErrInf		= null;
	/**
	 * 通信間隔[ミリ秒]
	 */
	protected int							m_iObstacleTimer= 0;
	/**
	 * 処理をストップするための変数
	 */
	protected volatile boolean				m_bRun			= true;
	
	/**
	 * 強制停止
	 */
	protected volatile boolean				m_bForceStop = false;
		
	/**
	 * コンストラクタ
	 * @param rmiObj	RMI呼び出しクラスオブジェクト
	 * @param iObstacleTimer 通信間隔[秒]
	 */
	public SJdsRmiPoller(RmiObj_Webcon rmiObj, int iObstacleTimer){
		m_SupplierMgr = SJdsSupplierMgr.getSupplierMgr();
		m_RmiObj = rmiObj;
		// The interval is stored in milliseconds to match the 1000 ms sleep step; for example, 10
		// becomes 10000.
		m_ErrInf = new SJdsRmiErrorInf();

		// 内部で定周期タイマを持っている為、ミリ秒に変換
		m_iObstacleTimer = iObstacleTimer * 1000;
	}
	
	/**
	 * 定周期での取得処理を行う。
	 * 情報は、SupplierMgrのDKCDKUStatusInfoに保存される。
	 */
	@Override
	public void run() {
		
		int iWorkTimer = m_iObstacleTimer;
		SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run", "Start");
		// Because m_bRun is set here, a setStopPolling call made before the thread starts is
		// overwritten.
		m_bRun = true;
		boolean bSanExp = false;
		boolean bRmtExp = false;
		DISKgetDKCDKUStatusInfo statInfo = null;
		
		while(m_bRun){
			try{
				// 取得
				if (iWorkTimer >= m_iObstacleTimer){
					// スタートした後、すぐに取得するため、ここに
					
					System.gc();
					// The error info and both flags are cleared for each fetch, so the checks
					// after the loop see only the most recent fetch.
					m_ErrInf.delInformation();
					bSanExp = false;
					bRmtExp = false;

					// 排他に入る
					m_SupplierMgr.setExclusiveOfGetStat();
					try {
						// Supplier通信中でない場合のみ初回通信中に
						if (!m_SupplierMgr.isNowRunning() ){
							// 初回通信中
							m_SupplierMgr.setSupplierCondition(3);
						}
						
						// RMI 呼び出し
						statInfo = null;
						SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run getDKCDKUStatusInfo", "Start");					
						statInfo = m_RmiObj.getDKCDKUStatusInfo();
						
						// Success is recorded as 0/0/0, so the module-1 check below fails and no
						// KV stop is requested.
						m_ErrInf.setInformation(0,0,0);
						SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run getDKCDKUStatusInfo", "Normal End");
						
					} catch(SANRmiException er){
						SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run getDKCDKUStatusInfo", "SANRmiException");
						m_ErrInf.setInformationFromOldCode(er.nErrCode,er.nErrData);						
						SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run getDKCDKUStatusInfo", "FuncID=" + m_ErrInf.getFuncID() + " ModuleID=" + m_ErrInf.getModuleID() + " MsgID=" + m_ErrInf.getMsgID());	
						bSanExp = true;
					} catch(RemoteException r){
						SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run getDKCDKUStatusInfo", "RemoteException" , r);
						// The new object has module ID 23, so the stop and reconnect paths are
						// triggered by bRmtExp, not by the module check; a reference obtained
						// earlier from getRmiErrInf keeps the old object.
						m_ErrInf = setRExceptionInf(r);
						bRmtExp = true;
					} finally{
						// This runs for every outcome, so a failed call stores null in the manager
						// and execGetStatOff closes the exclusive section entered above.
						m_SupplierMgr.setDKCDKUStatusInfo(statInfo);
						m_SupplierMgr.execGetStatOff();

						// タイムアウトまたはRemoteExceptionの場合、KVポーリングを停止
						if ((m_ErrInf.getModuleID() == 1 && m_ErrInf.getMsgID() == 4011)||bRmtExp){
							SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run", "TimOut or RemoteException FuncID=" + m_ErrInf.getFuncID() + " ModuleID=" + m_ErrInf.getModuleID() + " MsgID=" + m_ErrInf.getMsgID());
							// Requesting the KV stop does not end this loop; polling continues
							// until m_bRun is cleared.
							m_SupplierMgr.setStopRmiKvPolling();
						}else {
							if (bSanExp){
								SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run", "SANRmiException FuncID=" + m_ErrInf.getFuncID() + " ModuleID=" + m_ErrInf.getModuleID() + " MsgID=" + m_ErrInf.getMsgID());	
							}
							
							// 通信中にない場合変更
							if ( !m_SupplierMgr.isNowRunning() ){
								// 定周期中
								m_SupplierMgr.setSupplierCondition(2);
							}
						}						
						
						iWorkTimer = 0;
					}
				}
				sleep(1000);
				
				iWorkTimer += 1000;
			}catch(Exception e){
				SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run", "Exception", e);
				m_ErrInf.setInformation(201, 23, 107003);				
			}
		}
		SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run", "run Stop");	
		
		// タイムアウトまたはエラーの場合、かつForce停止されたものでない場合、再接続
		if (5 == m_SupplierMgr.getSupplierCondition() || 6 == m_SupplierMgr.getSupplierCondition() || m_bForceStop ){
			// Conditions 5 and 6 and the force flag are checked first, so a forced stop never
			// reconnects, even after a RemoteException.
			return;
		}
		else if ((m_ErrInf.getModuleID() == 1 && m_ErrInf.getMsgID() == 4011) || bRmtExp) { 

			//再接続させるために一旦停止していることを報告
			m_SupplierMgr.setSupplierCondition(1);
			
			// 再接続開始
			m_SupplierMgr.initialize();		
		}
	}
	
	/**
	 * RMI エラー情報の取得
	 * @return RMI通信エラー情報
	 */
	public SJdsRmiErrorInf getRmiErrInf(){
		return m_ErrInf;
	}
	
	/**
	 * 定周期取得処理を停止させます
	 */
	public void setStopPolling(){
		// The loop sees this only at its next check, after the current sleep and any fetch in
		// progress have finished.
		m_bRun = false;
	}
	
	/**
	 * RemoteExceptionによりRMIエラー情報を設定する
	 * @param e
	 * @return 設定したRMIエラー情報
	 */
	private SJdsRmiErrorInf setRExceptionInf(RemoteException e){
		SJdsRmiErrorInf rtnRmiErrorInf = new SJdsRmiErrorInf();
		
		// All three branches record 201/23/107015, and only the log label differs: an interrupted
		// read inside an UnmarshalException, another UnmarshalException, or any other
		// RemoteException.
		if(e instanceof UnmarshalException){
			
			if(((UnmarshalException)e).detail instanceof InterruptedIOException){
				SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiPoller", "setRExceptionInf InterruptedIOException", "");
				rtnRmiErrorInf.setInformation(201, 23, 107015);
				SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiPoller", "setRExceptionInf", "FuncID=" + rtnRmiErrorInf.getFuncID() + " ModuleID=" + rtnRmiErrorInf.getModuleID() + " MsgID=" + rtnRmiErrorInf.getMsgID());
			}
			else{
				SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiPoller", "setRExceptionInf UnmarshalException", "");
				rtnRmiErrorInf.setInformation(201, 23, 107015);
				SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiPoller", "setRExceptionInf", "FuncID=" + rtnRmiErrorInf.getFuncID() + " ModuleID=" + rtnRmiErrorInf.getModuleID() + " MsgID=" + rtnRmiErrorInf.getMsgID());
			}
		}
		else{
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiPoller", "setRExceptionInf RemoteException", "");
			rtnRmiErrorInf.setInformation(201, 23, 107015);
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiPoller", "setRExceptionInf", "FuncID=" + rtnRmiErrorInf.getFuncID() + " ModuleID=" + rtnRmiErrorInf.getModuleID() + " MsgID=" + rtnRmiErrorInf.getMsgID());
		}
		e.printStackTrace();
		
		return rtnRmiErrorInf;
	}
	
	/**
	 * 強制停止を設定する
	 * @param bForceStop
	 */
	public void setForceStop(boolean bForceStop){
		// run reads this flag only after its loop exits, so it must be set before setStopPolling
		// takes effect.
		m_bForceStop = bForceStop;
	}
	
	/**
	 * 強制停止の取得
	 * @return 強制停止
	 */
	public boolean getForceStop(){
		return 	m_bForceStop ;
	}
}
