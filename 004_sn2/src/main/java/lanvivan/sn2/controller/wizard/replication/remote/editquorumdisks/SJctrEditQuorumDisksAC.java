/*
 * Edits existing quorum disks in two phases. After setApplyData has stored the confirmation's
 * quorum list in applyInfo, getSetList builds one key-value request holding a "QuorumDisks" list
 * with one object per disk. setApplyResult then reads the response and records the root error
 * through setRepError. When the response also reports errors below the root, setDetailError adds
 * one SJctrRcOperationError per failing disk to resultData, tagged with the disk's position.
 * Data-access failures in either phase are logged and turned into an SJctrError by parseError.
 */
package lanvivan.sn2.controller.wizard.replication.remote.editquorumdisks;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanList;
import com.hitachi.lanvivan.data.SanObject;
import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanResponse;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrHaUtility;
import lanvivan.sn2.controller.com.SJctrKeyValueErrorInfo;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.wizard.replication.com.SJctrOperationQuorumDiskBaseAC;
import lanvivan.sn2.controller.wizard.replication.com.SJctrRcOperationError;
import lanvivan.sn2.datasupplier.SJdsSupplierAgent;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;
import lanvivan.sn2.model.data.replication.remote.SJmoQuorumDiskInfo;
import lanvivan.sn2.model.data.volume.SJmoLdevIndex;

/**
 * <p>タイトル: SJctrEditQuorumDisksAC</p>
 * <p>説明: クォーラムディスクの編集処理を実行するアクション。
 * </p>
 */
public class SJctrEditQuorumDisksAC extends SJctrOperationQuorumDiskBaseAC {

    private static final long serialVersionUID = 1L;

    /** 機能コード取得位置 */
    private static final int ERROR_FUNCTION_EXIST_NUMBER                        = 0;

    /** エラーコード取得位置 */
    private static final int ERRORCODE_EXIST_NUMBER                             = 1;


    /**
     * 確認データから適用情報を設定する。
     */
    public void setApplyData(SJctrEditQuorumDisksConfirmData confirmData){

        applyInfo = confirmData.getQuorumInfo();
    }


    /**
     * セットされた適用情報からRequestDataを作成
     * 
     * @see	lanvivan.sn2.controller.wizard.replication.com.SJctrOperationQuorumDiskBaseAC#getSetList
     */   	
    @Override
    public ArrayList<?> getSetList(){

        ArrayList<SanRequest> applyList = new ArrayList<SanRequest>(1);

        SJdsSupplierAgent supplierAgent = SJdsSupplierMgr.getSupplierMgr().getAgent();

        SanRequest quorumRequestData = supplierAgent.newRequest("HRCFupdateQuorumDisks");

        try {
            SanList quorumDiskSanList = quorumRequestData.newList("QuorumDisks");

            for(SJmoQuorumDiskInfo quorumDiskInfo : applyInfo){

                SanObject quorumDiskParam = quorumDiskSanList.addObj();

                // クォーラムディスクID
                int iQuorumDiskId = quorumDiskInfo.getIQuorumDiskID();
                quorumDiskParam.putInt("Id", iQuorumDiskId);

                // The key list comes from the object just added, with only "Id" put so far.
                // "EnabledQuorumLess" is written only when that list already names it; otherwise
                // bQuorumLess stays false and the disk's own LDEV index is sent.
                List<String> keyList = quorumDiskParam.memberKeyList();
                boolean bQuorumLess = false;
                if(keyList.indexOf("EnabledQuorumLess") != -1) {
				    bQuorumLess= SJctrHaUtility.isQuorumLess(quorumDiskInfo.getIQuorumOption());
					quorumDiskParam.putBoolean("EnabledQuorumLess", bQuorumLess);
				}

                SanObject ldevObj = quorumDiskParam.newObj("Ldev");
                SJmoLdevIndex ldevIndex = new SJmoLdevIndex();
                // A quorum-less disk gets a fresh index set to zeros in place of its own LDEV.
                // "Id" is sent as a three-element array in the order of the three getters.
                if(!bQuorumLess) {
                    ldevIndex = quorumDiskInfo.getQuorumLdevIndex();
                } else {
                    ldevIndex.setLdevIndex((short)0, (short)0, (short)0);
                }
                int[] idArray = { ldevIndex.getSLdkc(), ldevIndex.getSCu(), ldevIndex.getSLdev() };
                ldevObj.putIntArray("Id", idArray);

                // ブロックリムーブパスモニタ時間
                int iBlkRmPathMonSec = quorumDiskInfo.getIReadResGuaranteedTime();
                quorumDiskParam.putInt("ReadResponseGuaranteedTime", iBlkRmPathMonSec);
            }
        } catch (SanDataException sdEx) {
            SJctrLogUty.error(title, "getSetList", "The error occurred during request parameter generation processing of Key-Value." + sdEx.getMessage());

            SJctrError error = SJctrError.parseError(sdEx);
            setError(error);
            SJcException exp = error.createException();
            throw exp;
        }

        applyList.add(quorumRequestData);
        return applyList;
    }


    /**
     * 適用結果からエラー情報を設定する。
     */
    @Override
    protected void setApplyResult(Object resultObject){

        super.setApplyResult(resultObject);

        //defaultのエラーを設定
        SJctrError error = new SJctrError(FUNC_ID, MODULE_ID, 0);

        // resultData is replaced after the superclass call, so per-disk errors from an earlier
        // apply never carry over into this result.
        resultData = new ArrayList<SJctrRcOperationError>();

        try {
            // response無し
            if ( !(resultObject instanceof SanResponse) ){
                error.setError(107001);
                setError(error);

            // response有り
            } else {
                // Records either the default error with code 0 or one built from the root
                // "MessageId". Detail errors are only read when the response reports errors under
                // the root.
                setRepError( (SanResponse)resultObject, error);

                // 下位ノードのエラーを取得する
                SanResponse responseObject = (SanResponse)resultObject;
                SJctrKeyValueErrorInfo errorInfo = new SJctrKeyValueErrorInfo(responseObject);
                if(errorInfo.hasLowerNodeError()) {
                    setDetailError( (SanResponse)resultObject );
                }

            }
            return;

        } catch ( SanDataException sdEx ) {
            // A malformed response replaces whatever setRepError already recorded with the error
            // parsed from the exception.
            SJctrLogUty.error(title, "setApplyResult", "The error occurred during generating SJctrError from SanResponse." + sdEx.getMessage());
            error = SJctrError.parseError(sdEx);
            setError(error);
            return;
        }
    }


    /**
     * KeyValueエラーメッセージの設定を行う。
     * 
     * @param resultObject
     * @param error
     * @throws SanDataException
     */
    private void setRepError(SanResponse resultObject, SJctrError error) throws SanDataException{

        try {
            // ルート要素のエラー情報を取得する
            SanObject errInfo = resultObject.getObj("ErrorInfo");
            int[] errMsgId = errInfo.getIntArray("MessageId");

            // 設定
            if(0 != errMsgId[ERRORCODE_EXIST_NUMBER]) {
                error = new SJctrError(
                        errMsgId[ERROR_FUNCTION_EXIST_NUMBER]/ 100,
                        errMsgId[ERROR_FUNCTION_EXIST_NUMBER]% 100,
                        errMsgId[ERRORCODE_EXIST_NUMBER]);
            }

            // setError is called on both paths, so a response without errors still records the
            // caller's default error.
            setError(error);
            return;

        } catch (SanDataException e) {
            // The exception is passed up so setApplyResult can log it and record a parsed error.
            throw e;
        }
    }


    /**
     * 下位ノードのエラーを設定する。
     * 
     * @param resultObject
     * @throws SanDataException
     */
    private void setDetailError(SanResponse resultObject) throws SanDataException{

        try {
            SanList quorumList = resultObject.getList("QuorumDisks");
            // A response without the list is only logged at info level, and resultData then stays
            // empty.
            if(null == quorumList){
                SJctrLogUty.info(title, "setDetailError", "quorumList is null.");

            } else {
                // i counts every entry, failing or not, so the index matches the entry's position
                // in the response list. For example, errors on the first and third disks get
                // indexes 0 and 2.
                int i = 0;
                for(SanObject result : quorumList) {
                    SanObject errInfo = result.getObj("ErrorInfo");
                    int[] errMsgId = errInfo.getIntArray("MessageId");

                    if(0 != errMsgId[ERRORCODE_EXIST_NUMBER]) {
                        SJctrRcOperationError operationError = new SJctrRcOperationError(
                                errMsgId[ERROR_FUNCTION_EXIST_NUMBER] / 100,
                                errMsgId[ERROR_FUNCTION_EXIST_NUMBER] % 100,
                                errMsgId[ERRORCODE_EXIST_NUMBER], i);
                        resultData.add(operationError);
                    }
                    i++;
                }
            }

            return;

        } catch (SanDataException e) {
            throw e;
        }
    }


}
