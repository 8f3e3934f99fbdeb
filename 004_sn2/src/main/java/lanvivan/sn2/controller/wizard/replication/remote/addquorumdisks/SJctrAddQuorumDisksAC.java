/*
 * Builds the request that registers quorum disks from confirmed wizard data. setApplyData stores
 * the confirmation's quorum list in the inherited applyInfo, and getSetList must run after it.
 * getSetList turns each entry into one per-disk setting and gathers all of them into a single
 * lock-volume operation marked with SET_LOCK_VOL. It then wraps that operation in one input
 * object.
 */
package lanvivan.sn2.controller.wizard.replication.remote.addquorumdisks;

import java.util.ArrayList;

import lanvivan.common.Robj_interface_RJiHAsetQuorumDisk;
import lanvivan.serverux.dataimpl.RJiHASetQuorumDisk;
import lanvivan.serverux.dataimpl.RJiHASetQuorumDisk_IN;
import lanvivan.serverux.dataimpl.RMCPsetAllLockVols;
import lanvivan.sn2.controller.com.SJctrHaUtility;
import lanvivan.sn2.controller.wizard.replication.com.SJctrOperationQuorumDiskBaseAC;
import lanvivan.sn2.model.data.replication.remote.SJmoQuorumDiskInfo;

/**
 * <p>タイトル: SJctrAddQuorumDisksAC</p>
 * <p>説明: クォーラムディスクの追加処理の実行を行う。
 * </p>
 */
public class SJctrAddQuorumDisksAC extends SJctrOperationQuorumDiskBaseAC {

		private static final long serialVersionUID = -1946202698582049861L;
		
		/**
		 * ロックボリューム設定の操作コード
		 */
		protected static final int SET_LOCK_VOL				= 0x10000000;
	 
	/**
	 * 確認データから適用情報を設定する。
	 */  
	public void setApplyData(SJctrAddQuorumDisksConfirmData confirmData){

		applyInfo = confirmData.getQuorumInfo();
	}

	
	/**
	 * セットされた適用情報からRequestDataを作成
	 * 
	 * @see	lanvivan.sn2.controller.wizard.replication.com.SJctrOperationQuorumDiskBaseAC#getSetList
	 */   	
	public ArrayList<?> getSetList() {

		ArrayList<RJiHASetQuorumDisk_IN> applyList = new ArrayList<RJiHASetQuorumDisk_IN>(1);

			RJiHASetQuorumDisk applyMain = null;
			// The array is sized to applyInfo so each quorum disk fills one slot in iteration
			// order, and i holds the next free slot.
			RJiHASetQuorumDisk[] setLockVolList = new RJiHASetQuorumDisk[applyInfo.size()];
			int i = 0;
			for (SJmoQuorumDiskInfo quorumDisk : applyInfo) {
				applyMain = new RJiHASetQuorumDisk();
				applyMain.setID(quorumDisk.getIQuorumDiskID());
				// For quorum-less entries the flag is set and getQuorumLdevIndex is never read, so
				// those entries need no real LDEV index.
				if (SJctrHaUtility.isQuorumLess(quorumDisk.getIQuorumOption())) {
	
					//Server以上で定義しているクォーラムレスのLDEV定数を設定
					applyMain.setLDEV(0xffff);
					//クォーラムレス可否にONを設定
					applyMain.setQuorumLessFlag(1);
				} else {
					
					applyMain.setLDEV(quorumDisk.getQuorumLdevIndex().getIndex());
					applyMain.setQuorumLessFlag(0);
				}
				applyMain.setPairSN(quorumDisk.getStrSN());
				applyMain.setPairModel(quorumDisk.getICtrlID());
				setLockVolList[i] = applyMain;
				i++;
			}
			RMCPsetAllLockVols allLockVols= new RMCPsetAllLockVols();
			allLockVols.setOperation(SET_LOCK_VOL);
			allLockVols.setPairParam((Robj_interface_RJiHAsetQuorumDisk[]) setLockVolList);
			RJiHASetQuorumDisk_IN inputIF = new RJiHASetQuorumDisk_IN();
			inputIF.setPairParam(allLockVols);
			// The list always holds exactly one request however many disks there are, and an empty
			// applyInfo still yields one request with a zero-length parameter array.
			applyList.add(inputIF);
			
		return applyList;
	}



}
