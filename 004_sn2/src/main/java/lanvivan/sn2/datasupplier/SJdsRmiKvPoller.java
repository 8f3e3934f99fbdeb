/*
 * Polls the operation lock status list on its own thread at a fixed interval. It keeps the base
 * poller's fields and timing but replaces its run loop, so the base status query is never made.
 * Each pass enters the manager's exclusive section and fetches the list through getAllLockList. It
 * hands a non-null result to the manager and then calls execGetStatOff; a failed fetch comes back
 * as null and is only logged.
 */
package lanvivan.sn2.datasupplier;

import com.hitachi.lanvivan.data.SanData;
import com.hitachi.lanvivan.rmi.SanRemote;
import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanResponse;
import com.hitachi.lanvivan.rmi.SanRmiException;

import java.rmi.RemoteException;

public class SJdsRmiKvPoller extends SJdsRmiPoller implements SJdsSupplierConst{

	/**
	 * The interval is in seconds and the base converts it to milliseconds; null is passed as the
	 * call object because this run never uses it.
	 */
	public SJdsRmiKvPoller(int iObstacleTimer) {
		super(null, iObstacleTimer);
	}
	
	@Override
	public void run() {
		
		// Starting at the full interval makes the first pass fetch at once; with 5 seconds (5000
		// ms), later fetches come after five one-second sleeps.
		int iWorkTimer = m_iObstacleTimer;
		SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run", "Start");
		m_bRun = true;
		SanResponse allLockList = null;
		
		while(m_bRun){
			try{
				// 取得
				if (iWorkTimer >= m_iObstacleTimer){
					// スタートした後、すぐに取得するため、ここに
					
					// 排他に入る
					m_SupplierMgr.setExclusiveOfGetStat();
					
					// ロック状態一覧取得(KV)
					allLockList = this.getAllLockList();
					if (null != allLockList){
						m_SupplierMgr.setAllLookList(allLockList);
					} else {
						SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run", "DkcLockList failed");
					}
					
					iWorkTimer = 0;
					m_SupplierMgr.execGetStatOff();
				}
				sleep(1000);
				
				iWorkTimer += 1000;
			}catch(Exception e){
				SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run", "Exception", e);
				// An exception here, such as an interrupted sleep, is logged and recorded as
				// 201/23/107003, and the loop keeps running without advancing or resetting the
				// timer.
				m_ErrInf.setInformation(201, 23, 107003);				
			}
		}
		SJdsSupplierMgr.putLogDetail("DataSupplier", getClass().getSimpleName(), "run", "run Stop");
	}
	
	/**
	 * (KV) 操作ロック状態一覧を取得します
	 * @return 取得結果。失敗時は null
	 */
	private SanResponse getAllLockList(){
		
		SanResponse sanRes = null;
		
		try {			
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiKvPoller", "getAllLockList", "Start");
			// ModelKV is set on the object returned by clone() rather than on the one getSanData
			// returns.
			SanData generalParam = SJdsSupplierMgr.getSupplierMgr().getSanData().clone();
			generalParam.getObj("AccountInfo").putBoolean("ModelKV", true);
			SanRemote sanRemote = SJdsSupplierMgr.getSupplierMgr().getRmiObjKV();
			SanRequest sanReq  = sanRemote.newRequest(generalParam, "SANreadOperationLockStatus");
			// Each catch below leaves sanRes null and logs its own MsgID: 107015 for
			// RemoteException, 107017 for SanRmiException, 107003 for anything else.
			sanRes = sanRemote.invoke(generalParam, sanReq);
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiKvPoller", "getAllLockList", "Normal End");			
		}
		
		catch(RemoteException rmtExp){			
			StringBuilder msg = new StringBuilder();
			msg.append("FuncID=").append(201).append(" ModuleID=").append(23).append(" MsgID=").append(107015);
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiKvPoller", "getDkcLockList" , msg.toString());
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiKvPoller", "getDkcLockList" , "Error End(RemoteException)", rmtExp);
		}
		
		catch(SanRmiException sdExp){
			StringBuilder msg = new StringBuilder();
			msg.append("FuncID=").append(201).append(" ModuleID=").append(23).append(" MsgID=").append(107017);
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiKvPoller", "getDkcLockList" , msg.toString());
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiKvPoller", "getDkcLockList" , "Error End(SanRmiException)", sdExp);
		}
		
		catch(Exception sdExp){
			StringBuilder msg = new StringBuilder();
			msg.append("FuncID=").append(201).append(" ModuleID=").append(23).append(" MsgID=").append(107003);
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiKvPoller", "getDkcLockList" , msg.toString());
			SJdsSupplierMgr.putLogDetail("DataSupplier", "SJdsRmiKvPoller", "getDkcLockList" , "Error End(Java Exception)", sdExp);
		}
		
		return sanRes;
	}
}
