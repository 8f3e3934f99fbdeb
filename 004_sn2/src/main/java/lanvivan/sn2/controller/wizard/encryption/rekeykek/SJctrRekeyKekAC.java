/*
 * Drives the apply step that replaces the key-encryption key (KEK). getSetList asks the key
 * service for a new KEK and packs its UUID and key data into a request for the backend.
 * setApplyResult handles the backend reply: it registers the returned hash with the key service
 * and then deletes the old KEK there. setAdtLog and setConfirmData must be called before either
 * step, because both read those fields. m_OldUuid is captured in getSetList and read when
 * deleting, so both steps must run in that order on the same instance. Each key-service outcome
 * writes one audit log, and a failure also records an error on the controller.
 */
package lanvivan.sn2.controller.wizard.encryption.rekeykek;

import java.util.ArrayList;
import java.util.List;

import lanvivan.serverux.dataimpl.EncryptionKeyInfoKEK;
import lanvivan.serverux.dataimpl.SetEncryptionKeyKEKdynamicRekey_IN;
import lanvivan.serverux.dataimpl.SetEncryptionKeyKEKdynamicRekey_OUT;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLogElementContainerInterface;
import lanvivan.sn2.com.utility.Logger.inf.SJcAuditLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSecureUty;
import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrCreateKekForRekeyAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrDeleteKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrKekAuditLogData;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrRegistKekAuditLog;
import lanvivan.sn2.kms.common.SJkmsCreateInfo;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import lanvivan.sn2.kms.kmip.SJkmsKmipConst;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;

/**
 * KEK再作成のApplyクラス
 * 
 *
 */
public class SJctrRekeyKekAC extends SJctrApplyController
	implements SJctrEncryptionKeyDef{

	/**
	 * KEK再作成の作成用Apply監査ログ
	 */
	private SJctrCreateKekForRekeyAuditLog	m_CreAdt;
	/**
	 * KEK消去(旧KEK)の監査ログ
	 */
	private SJctrDeleteKekAuditLog			m_DelAdt;
	/**
	 * KEK登録(新KEK)の監査ログ
	 */	
	private SJctrRegistKekAuditLog	m_RegAdt;
	/**
	 * Rekey前(作成前)のKEKkey UUID
	 */
	private String	m_OldUuid;

    /**
     * 確認データ
     */
    private SJctrRekeyKekConfirmData m_confData;
    /**
     * SAN側処理番号
     */
    private String m_StrNo;
	/** {@inheritDoc} */
	@Override
	public ArrayList<?> getSetList() {
	    //現在のKEKkey UUID(Rekey前のKEKuuid)
        EncryptionKeyInfoKEK[]  wkKek           = SJctrEncryptionKeysUtility.getEncKeyKEK();
        // Only the first entry of the current KEK array is used. Its UUID becomes the old key that
        // is deleted after the backend accepts the new one.
        m_OldUuid = wkKek[0].getStrKeyUUID();
	    //KMSサービスへもとづき新KEKkeyの作成(SAN側処理番号はこのクラスのパラメータ：m_StrNo)
        SJkmsCreateInfo info = new SJkmsCreateInfo();
        try{
            // Uses the processing number stored by setConfirmData. On success, the default info
            // created above is replaced.
            info = SJkmsCommunicationUty.createKEKDynamic(m_StrNo);
        }catch(SJkmsCommunicationException ex){
            // On failure the audit entry carries the old UUID, since no new key exists. The
            // exception is rethrown after logging, so no request list is returned.
            SJkmsCreateInfo info_ex = new SJkmsCreateInfo();
            info_ex.setUUID(m_OldUuid);
            //KMS通信エラー：ログ出力：RekeyKek再作成(Apply監査ログ)
            this.createAuditLog(info_ex, ex.getMsg(), m_CreAdt);
            throw ex;
        }
        //KMS通信 OK：ログ出力：RekeyKek再作成(Apply監査ログ)
        this.createAuditLog(info, null, m_CreAdt);
	    //RMI通信準備
		SetEncryptionKeyKEKdynamicRekey_IN         rmiKek  = new SetEncryptionKeyKEKdynamicRekey_IN();
		//新UUIDをバックエンドに送る
		rmiKek.setStrUUID(info.getUUID());
        //KMSからのKekDEKをキーとして受信し、DEKをバックエンドに送る
		rmiKek.setByKEKdynamic(info.getCreateDataDEK());
		//RMI通信準備をrtnセット
		ArrayList<Object> rtn = new ArrayList<Object>();
		// The returned list holds a single request object, carrying the new UUID and the key data
		// received from the key service.
		rtn.add(rmiKek);
		//バックエンドに接続
		return rtn;
	}

	/**
	 * 各種監査ログをセットする
	 * @param creAdt KEK再作成の作成用Apply監査ログ
	 * @param delAdt KEK消去(旧KEK)の監査ログ
	 * @param regAdt KEK登録(新KEK)の監査ログ
	 */
	public void setAdtLog(SJctrCreateKekForRekeyAuditLog creAdt, SJctrDeleteKekAuditLog delAdt,SJctrRegistKekAuditLog regAdt){
		m_CreAdt = creAdt;
		m_DelAdt = delAdt;
		m_RegAdt = regAdt;
	}

	/**
	 * 処理時間(=30)
	 * */
	@Override
	public int getLeadTime() {
		int rtn = 30;
		return rtn;
	}

	/** {@inheritDoc} */
	@Override
	protected void setApplyResult(Object resultObject) {
		// The base class handles the result first. Only a reply of the rekey output type starts
		// the key-service follow-up; for any other object this method does nothing more.
		super.setApplyResult(resultObject);
		if (resultObject instanceof SetEncryptionKeyKEKdynamicRekey_OUT) {
			//バックエンドからのRMI通信応答があった時の処理
			SetEncryptionKeyKEKdynamicRekey_OUT result = (SetEncryptionKeyKEKdynamicRekey_OUT)resultObject;
			//バックエンドからのRMI応答がOKのとき、新UUIDとHASHの登録・削除をする
			if (result.getIResult() == 0) {
			    //DBから受信した新UUIDとRMI通信で送信した鍵を登録する
                SJkmsCreateInfo regInfo = new SJkmsCreateInfo();
                // The UUID comes from the backend reply, not from the create step. The hash bytes
                // become a String with the platform default charset, and that String is used only
                // in the audit entry.
                regInfo.setUUID(result.getStrUUID());
                regInfo.setHASH(new String(result.getByHash()));
                //KMSサービスへ通知(SAN側処理番号はこのクラスのパラメータm_StrNoから)
                result.getByHash();
                // The key service receives the hash as converted by byteToStrEx, which is a
                // different form from the raw String placed in regInfo.
                String strHash = SJcSecureUty.byteToStrEx(result.getByHash());
                SJcLogUty.getLogger().info("[ENC]", "SJctrRekeyKekAC", "*******", "*******");
                try{
                    // A registration failure logs an error and returns before the delete. So
                    // whenever the new hash is not registered, the old KEK is left in the key
                    // service.
                    SJkmsCommunicationUty.registKEKDynamicHash(m_StrNo,result.getStrUUID(),strHash);
                  //KMS通信 OK：ログ出力：RekeyKekKek登録：KEK登録(監査ログ)
                    createAuditLog(regInfo, null, m_RegAdt);
                }catch(SJkmsCommunicationException ex){
                    //KMS通信エラー：ログ出力：RekeyKekKek登録：KEK登録(監査ログ)
                    this.createAuditLog(regInfo, ex.getMsg(), m_RegAdt);
                    //登録失敗時は処理終了
                    return;
                }
                //旧登録Kekの削除
                //KMSからKek削除の処理をする(deleteKEKDynamic)
                SJkmsCreateInfo info = new SJkmsCreateInfo();
                try{
                    // Deleting the old key uses the UUID captured in getSetList. If getSetList did
                    // not run on this instance, the field is null.
                    info = SJkmsCommunicationUty.deleteKEKDynamic(m_OldUuid);
                    //KMS通信 OK：ログ出力：旧KEKkey削除
                    this.createAuditLog(info,null, m_DelAdt);
                    //正常処理終了
                }catch(SJkmsCommunicationException ex){
                    SJkmsCreateInfo info_ex = new SJkmsCreateInfo();
                    // The error audit uses the old UUID because the failed call returned no info.
                    info_ex.setUUID(m_OldUuid);
                    //すでにKMS側で削除された場合、エラーチェックを抑制する
                    if(checkKmsMigrationError(ex)){
                        //KMS通信エラー＋既に削除されている場合：ログ出力：旧KEKkey削除
                        this.createAuditLog(info_ex, null,m_DelAdt);
                        // When checkKmsMigrationError reports the key as already gone, the delete
                        // is logged with no message, which writes Success and sets no error.
                        return;
                    }
                    
                    //KMS通信エラー：ログ出力：旧KEKkey削除
                    this.createAuditLog(info_ex,ex.getMsg(), m_DelAdt);
                }
				
			} else {
				//RMI応答(バックエンドからの応答)がエラーだった場合のエラーコード設定
				this.setErrorCode(30, 5,result.getIResult());
			}
		}
	}

	/**
	 * 監査ログ出力(KEK再作成してDBに登録)
	 * 
	 * @param info 処理した情報(uuid,他)
	 * @param msg 出力するエラーメッセージ(なければnull)
	 * @param adtLog 監査ログの種類
	 */
	private void createAuditLog(SJkmsCreateInfo info,SJcMessage msg, SJctrEncryptionAuditLog adtLog){
		//監査ログ出力インタフェースを取得する
		SJcAuditLoggerInterface SJcLogger = SJcLogUty.getAuditLogger();
		//監査ログを作成する
		SJctrKekAuditLogData adtData = new SJctrKekAuditLogData();
		//処理した情報をセット
		adtData.setCreateInf(info);
		// A null msg means success. Any non-null msg marks the audit as Error and records a
		// controller error built from it.
		adtData.setMessage(msg);
		// Needs setConfirmData to have run first. The KMS linkage flag from the confirm data is
		// copied into every audit entry.
		adtData.setKmsMigration(m_confData.isKmsMigration());
		//印刷用情報のセット
		adtLog.setPrintData(adtData);
		//監査ログ用、要素を含むデータコンテナを取得する
		SJcAuditLogElementContainerInterface adtLogCont_IF = adtLog.createElemCon();
		//要素(タイトル、実行結果)をセットする
		adtLogCont_IF.setTaskName(getTaskName());

		// Example: createAuditLog(info, null, m_CreAdt) writes result "Success" with no error
		// code. Passing ex.getMsg() instead writes "Error" with that message as the error code.
		String adtResult = "Success";//成功
		SJcMessage adtMessage = null;
		if (msg != null) {
			adtResult = "Error";//失敗
			adtMessage = msg;
			super.setError(SJctrEncryptionKeysUtility.createError(msg));			
		}
		adtLogCont_IF.setOperationResult(adtResult);
		adtLogCont_IF.setOperationErrorCode(adtMessage);
		//監査ログを出力する。
		SJcLogger.putLog(adtLogCont_IF);
		SJcLogUty.getLogger().info("[ENC]","SJctrRekeyKekAC", "createAuditLog", "AuditLog Output end.");

	}

	/**
	 * 確認データをセットする
	 *  @param confirmData 確認データ
	 * @param strNo 処理番号
	 */
	public void setConfirmData(SJctrRekeyKekConfirmData confirmData,String strNo){
		// Stores the confirm data read by createAuditLog and checkKmsMigrationError. Also stores
		// the processing number passed to the key-service create and register calls.
		this.m_confData = confirmData;
		this.m_StrNo = strNo;
	}

    /** {@inheritDoc} */
    @Override
    protected List<SJctrError> getResultData() {
        // No per-item result errors are reported here; errors reach the controller only through
        // setError.
        return new ArrayList<SJctrError>();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasApplyResult() {
        return false;
    }
	
	/**
	 * バックエンドからの接続失敗時に設定するエラーコードを生成する
	 * @param iFunc 機能ID
	 * @param iModule モジュールID
	 * @param iError エラーID
	 */
	public void setErrorCode(int iFunc,int iModule,int iError){
		// Builds an error from function, module and error IDs and records it through setError.
		// setApplyResult passes 30 and 5 along with the backend's nonzero result code.
		SJctrError error = new SJctrError(iFunc, iModule, iError);
		super.setError(error);
	}
    /**
     * すでに旧UUIDがKMSで削除されている場合を判定する
     * @param ex SJkmsCommunicationException
     * @return true：削除されている　false：削除されていない。もしくはKMS非連携
     */
    private boolean checkKmsMigrationError(SJkmsCommunicationException ex){
        // Returns true only when KMS linkage is on and the failure details match one of the two
        // patterns below. In every other case it returns false, so the caller logs an error.
        boolean rtn = false;
        //KMS非連携
        if(!m_confData.isKmsMigration()){
            return rtn;
        }
        String[] kmsMsg = ex.getKmsMsg();
        // Needs at least two message parts. The part at index 1 is compared with fixed entries of
        // RESULT_REASON_ARRAY.
        if(kmsMsg != null && kmsMsg.length >1){
            if("1:Operation Failed".equals(kmsMsg[0])
                    && SJkmsKmipConst.RESULT_REASON_ARRAY[0][1].equals(kmsMsg[1])){
                //KMSマスターキーは既に消えた場合
                return true;
            }
            // This second match also needs a third part with exactly the text shown. A message
            // with only two parts can therefore match only the first rule.
            if("1:Operation Failed".equals(kmsMsg[0])
                    && SJkmsKmipConst.RESULT_REASON_ARRAY[17][1].equals(kmsMsg[1])
                    && kmsMsg.length > 2
                    && "Unknown key name or insufficient permissions".equals(kmsMsg[2])){
                //既に削除されている場合
                return true;
            }
        }

        
        return rtn;
    }
	
}
