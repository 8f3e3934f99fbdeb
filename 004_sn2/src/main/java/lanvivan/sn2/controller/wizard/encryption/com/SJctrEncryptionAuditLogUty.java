package lanvivan.sn2.controller.wizard.encryption.com;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogApplyElemCon;
import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.controller.com.SJctrGuidIdDefinition;
import lanvivan.sn2.controller.com.SJctrGuidanceOfLangType;
import lanvivan.sn2.kms.common.inf.SJkmsKeyInfoInterface;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;

/**
 * <br>Category   : Audit Log
 * <br>Description: 監査ログ(Backup/Restore)
 *
 */
public class SJctrEncryptionAuditLogUty implements SJctrEncryptionKeyDef,SJctrGuidIdDefinition {

	/** The title guidance Key of backup material key to a file */
	private static final String BACKUPKEYS_TO_FILE_KEY     = "ADT_TITLE_BACKUP_FILE";
	/** The title guidance Key of backup material key to a Server */
	private static final String BACKUPKEYS_TO_SERVER_KEY   = "ADT_TITLE_BACKUP_SERVER";
	/** The title guidance Key of restore material key to a file */
	private static final String RESTOREKEYS_TO_FILE_KEY    = "ADT_TITLE_RESTORE_FILE";
	/** The title guidance Key of restore material key from a Server */
	private static final String RESTOREKEYS_TO_SERVER_KEY  = "ADT_TITLE_RESTORE_SERVER";
	/** The title guidance Key of Force Restore material key to a file */
	private static final String FORCE_RESTOREKEYS_TO_FILE_KEY    = "ADT_TITLE_FORCE_RESTORE_FILE";
	/** The title guidance Key of Force restore material key from a Server */
	private static final String FORCE_RESTOREKEYS_TO_SERVER_KEY  = "ADT_TITLE_FORCE_RESTORE_SERVER";
	/** The title guidance Key of periodic backup material key to a Server */
	private static final String REGULARBACKUPKEYS_TO_SERVER_KEY   = "ADT_TITLE_REGULARBACKUP_SERVER";
	/** The title guidance Key of backup material key to a Server(Automatic activation) */
	private static final String BACKUPKEYS_TO_SERVER_AUTO_KEY     = "ADT_TITLE_BACKUP_SERVER_AUTO";

	/**
	 * The enumerator of encryption audit log operation
	 */
	public enum EncryptionOperation{
		/** Backup material key to a file */
		 BACKUPKEYS_TO_FILE(BACKUPKEYS_TO_FILE_KEY)
		/** Backup material key to a Server */
		,BACKUPKEYS_TO_SERVER(BACKUPKEYS_TO_SERVER_KEY)
		/** Restore material key to a file */
		,RESTOREKEYS_TO_FILE(RESTOREKEYS_TO_FILE_KEY)
		/** Restore material key from a Server */
		,RESTOREKEYS_FROM_SERVER(RESTOREKEYS_TO_SERVER_KEY)
		/** Force Restore material key to a file */
		,FORCE_RESTOREKEYS_TO_FILE(FORCE_RESTOREKEYS_TO_FILE_KEY)
		/** Force Restore material key from a Server */
		,FORCE_RESTOREKEYS_FROM_SERVER(FORCE_RESTOREKEYS_TO_SERVER_KEY)
		/** Periodic backup material key to a Server */
		,REGULARBACKUPKEYS_TO_SERVER(REGULARBACKUPKEYS_TO_SERVER_KEY)
		/** Backup material key to a Server(Automatic activation) */
		,BACKUPKEYS_TO_SERVER_AUTO(BACKUPKEYS_TO_SERVER_AUTO_KEY)
		;

		/** The title guidance Key of operation name */
		private String	guidKey;

		/**
		 * Constructor
		 * @param guidKey The title guidance Key of operation name
		 */
		EncryptionOperation(String guidKey){
			this.guidKey = guidKey;
		}

		/**
		 * The title guidance Key of operation name getting process
		 * @return Title guidance Key of operation name
		 */
		public String getOperationGuidanceKey(){
			return guidKey;
		}
	}

	/**
	 * Constructor
	 */
	private SJctrEncryptionAuditLogUty(){
		//No process.
	}

	/**
	 * Audit Log of backup/restore material key
	 * 監査ログ作成
	 * @param operation  Categories
	 * @param sn2TaskName InstanceName
	 * @param userSession User session
	 * @param result Result
	 * @return Audit log data
	 */
	public static SJcAuditLogApplyElemCon putEncKeysAuditLog(EncryptionOperation operation,
			   												 String sn2TaskName,
			   												 SJbaseUserSession userSession,SJcException result){
		List<SJkmsKeyInfoInterface> details = new ArrayList<SJkmsKeyInfoInterface>();
		// An empty key list produces an audit entry with no detail rows.
		return putEncKeysAuditoLog(operation,sn2TaskName,details,userSession,result);
	}

	/**
	 * Audit Log of backup/restore material key
	 * @param operation EncryptionOrder
	 * @param sn2TaskName InstanceName
	 * @param backup Audit log data
	 * @param result Result
	 * @return Audit log data
	 */
	public static SJcAuditLogApplyElemCon putEncKeysAuditLog(EncryptionOperation operation,
			   												 String sn2TaskName,
			   												 SJctrBackRestoreAuditLog backup,SJcException result){
		List<SJkmsKeyInfoInterface> details = new ArrayList<SJkmsKeyInfoInterface>();
		return putEncKeysAuditoLog(operation,sn2TaskName,details,backup,result);
	}

	/**
	 * Audit Log of backup/restore material key
	 * @param operation EncryptionOrder
	 * @param sn2TaskName InstanceName
	 * @param detail KMS Information
	 * @param backup Audit log data
	 * @param exception Exception information
	 * @return Audit log data
	 */
	public static SJcAuditLogApplyElemCon putEncKeysAuditoLog(EncryptionOperation operation,
			   												  String sn2TaskName,
			   												  SJkmsKeyInfoInterface detail,
			   												  SJctrBackRestoreAuditLog backup,SJcException exception){
		// Wraps the single key in a one-element list so the list overload handles both cases.
		List<SJkmsKeyInfoInterface> details = new ArrayList<SJkmsKeyInfoInterface>(1);
		details.add(detail);
		return putEncKeysAuditoLog(operation,sn2TaskName,details,backup,exception);
	}

	/**
	 * Audit Log of backup/restore material key
	 * @param operation EncryptionOrder
	 * @param sn2TaskName InstanceName
	 * @param details KMS Information
	 * @param userSession User session
	 * @param exception Exception information
	 * @return Audit log data
	 */
	public static SJcAuditLogApplyElemCon putEncKeysAuditoLog(EncryptionOperation operation,
			   												  String sn2TaskName,
			   												  List<SJkmsKeyInfoInterface> details,
			   												  SJbaseUserSession userSession,SJcException exception){
		SJctrBackRestoreAuditLog auditLog = new SJctrBackRestoreAuditLog(operation,exception,userSession);
		auditLog.setPrintData(details);
		SJcAuditLogApplyElemCon elemCon = auditLog.createElemCon();
		elemCon.setTaskName(sn2TaskName);
		elemCon.setOperationName(getAuditOperationName(operation));

		SJcMessage adtMessage=null;
		// The result is "Success" with a null error code unless an exception is given. In that
		// case it becomes "Error" and carries the exception's message.
		String adtResult = "Success";
		if( exception != null ){
			adtResult = "Error";
			adtMessage = exception.getMsg();
		}
		elemCon.setOperationResult(adtResult);
		elemCon.setOperationErrorCode(adtMessage);
		return elemCon;
	}

	/**
	  * Audit Log of backup/restore material key
	 * @param operation EncryptionOrder
	 * @param sn2TaskName InstanceName
	 * @param details KMS Information
	 * @param audit Audit log data
	 * @param exception Exception information
	 * @return Audit log data
	 */
	public static SJcAuditLogApplyElemCon putEncKeysAuditoLog(EncryptionOperation operation,
			   												  String sn2TaskName,
			   												  List<SJkmsKeyInfoInterface> details,
			   												  SJctrBackRestoreAuditLog audit,SJcException exception){
		// Builds the new log from an existing one instead of from a user session, so the operation
		// and exception can differ while the rest comes from that log.
		SJctrBackRestoreAuditLog auditLog = new SJctrBackRestoreAuditLog(operation,exception,audit);
		auditLog.setPrintData(details);
		SJcAuditLogApplyElemCon elemCon = auditLog.createElemCon();
		elemCon.setTaskName(sn2TaskName);
		elemCon.setOperationName(getAuditOperationName(operation));

		SJcMessage adtMessage=null;
		String adtResult = "Success";
		if( exception != null ){
			adtResult = "Error";
			adtMessage = exception.getMsg();
		}
		elemCon.setOperationResult(adtResult);
		elemCon.setOperationErrorCode(adtMessage);

		return elemCon;
	}

	/**
	 * Audit log operation name 取得処理
	 * @param operation EncryptionOrder
	 * @return 監査ログ用処理名
	 */
	private static String getAuditOperationName(EncryptionOperation operation){
		// The operation name is always looked up in the English guidance, whatever the user's
		// language.
		SJctrGuidanceOfLangType guidance = new SJctrGuidanceOfLangType("EN");
		Map<String,String>titleGuideMap= guidance.getGuidance(
				new String[][] {
						{"COMMON",operation.getOperationGuidanceKey()}
				});
		// Guidance entries are keyed as "category-key", e.g. "COMMON-ADT_TITLE_BACKUP_FILE".
		// Map.get returns null if no entry exists.
		String rtnKey = "COMMON" + "-"+ operation.getOperationGuidanceKey();
		return titleGuideMap.get(rtnKey);
	}

	/**
	 * <br>Category   : Audit Log
	 * <br>Description: 監査ログ(Backup/Restore)
	 *
	 */
	public static class SJctrBackRestoreAuditLog extends SJctrEncryptionAuditLog implements SJctrEncryptionKeyDef{
		/** Operation */
		private final EncryptionOperation operation;
		/** Exception */
		private final SJcException exception;
		/** Serial ID */
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 * @param operation EncryptionOperation
		 * @param exception Exception
		 * @param userSession User session
		 */
		public SJctrBackRestoreAuditLog(EncryptionOperation operation,SJcException exception,SJbaseUserSession userSession) {
			super(userSession);
			this.operation = operation;
			this.exception = exception;
		}

		/**
		 * Constructor
		 * @param userSession User session
		 */
		public SJctrBackRestoreAuditLog(SJbaseUserSession userSession) {
			super(userSession);
			// operation stays null with this constructor, so getOperationName throws
			// NullPointerException on an instance built this way.
			operation = null;
			exception = null;
		}

		/**
		 * Constructor
		 * @param operation EncryptionOperation
		 * @param exception Exception
		 * @param backup Audit log data
		 */
		public SJctrBackRestoreAuditLog(EncryptionOperation operation,SJcException exception,
				                        SJctrBackRestoreAuditLog backup){
			super(backup);
			this.operation = operation;
			this.exception = exception;
		}

		/**
		 * Detail data title guidance ID getting process
		 * @return Detail data title guidance ID
		 */
		protected String[][] getBaseKey(){
			String[][] ids = {{"COMMON","ADT_NUM_OF_KEYS"}};
			return ids;
		}

		/**
		 * Audit log detail data title guidance ID getting process
		 * @return Audit log detail data title guidance ID
		 */
		protected String[][] getDataKey(){
			String[][] rtn={{"COMMON","ADT_NORMAL_END"},
					        {"COMMON","ADT_ERROR"}};
			return rtn;
		}

		/**
		 * Audit log title guidance ID getting process
		 * @return Title guidance ID
		 */
		protected String[][] getHeadKey(){
			// The order of these headings must match the order of the values added per row in
			// getDetailData: UUID, backup date, comment, result, server reply.
			String[][] rtn = {
					{"COMMON","UUID"},
					{"COMMON","BACKUP_DATE"},
					{"COMMON","DESCRIPT"},
					{"COMMON","ADT_RESULT"},
					{"COMMON","ADT_SERVER_REPRY"}
			};
			return rtn;
		}

		/**
		 * Audit log detail data counting information name getting process
		 * @return Audit log detail data counting information name
		 */
		protected String getNumOfName() {
			return "ADT_NUM_OF_KEYS";
		}

		/**
		 * Audit log detail data function name getting process
		 * @return Audit log detail data function name
		 */
		protected String getFuncName(){
			return "ADT_FC_ENC";
		}
		/**
		 * Splitting information control operation name
		 * @return Operation name
		 */
		protected String getOperationName(){
			return operation.getOperationGuidanceKey();
		}

		/**
		 * Audit log detail data getting process
		 * @param Splitting information control master object
		 * @return Audit log detail data
		 */
		@SuppressWarnings("unchecked")
		protected List<List<String>> getDetailData(Object wkInfo){
			// wkInfo must be a List of SJkmsKeyInfoInterface. A null list throws
			// NullPointerException, and an empty list gives no rows.
			List<SJkmsKeyInfoInterface> details = (List<SJkmsKeyInfoInterface>)wkInfo;
			List<List<String>> adtDetails = new ArrayList<List<String>>();
			List<String> adtDetail;

			//The number of keys to backup is set by an argument.
			for(SJkmsKeyInfoInterface kmsInfo : details){//One detail row per key
				adtDetail = new ArrayList<String>();
				// The row is added before it is filled and is completed in place.
				adtDetails.add(adtDetail);
				//The key unique ID
				adtDetail.add(kmsInfo.getUUID());
				//The backup time
				if(kmsInfo.getBackupDate()!=null){
					// A fresh formatter per row keeps SimpleDateFormat instances unshared. The
					// time is 24-hour with seconds, and a missing date is written as "-".
					SimpleDateFormat sdfKeyCreateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					adtDetail.add(new String(sdfKeyCreateDate.format(kmsInfo.getBackupDate())));
				}else{
					adtDetail.add("-");
				}
				//Comment for backup
				adtDetail.add(kmsInfo.getBackupComment());
				//Result
				adtDetail.add(getAuditResult());
				//Server response
				adtDetail.add(getAuditServerReply());
			}
			return adtDetails;
		}

		/**
		 * Audit log result getting process
		 * @return Audit log result
		 */
		private String getAuditResult(){
			String result = null;
			// Without an exception every row reports the normal-end guidance text.
			if( exception == null ){
				result = getDataGuidance("COMMON","ADT_NORMAL_END");
			}else{
				SJcMessage msg = exception.getMsg();
				// The text is built as "<ADT_ERROR text>(<function ID><module ID via
				// toPaddingZeroString, width 2>-<message ID>)". Integer.valueOf needs a numeric
				// module ID.
				result = String.format("%s(%s%s-%s)",
									getDataGuidance("COMMON","ADT_ERROR"),
									msg.getFunctionID()
									,SJctrComUtility.toPaddingZeroString(Integer.valueOf(msg.getModuleID()),2)
									, msg.getMsgID() );
			}
			return result;
		}

		/**
		 * KMS Server response getting process(Audit log)
		 * @return KMS Server response(Audit log)
		 */
		private String getAuditServerReply(){
			// Stays "-" unless the exception is a KMS communication exception with a reply. In
			// that case the first two reply elements are joined by a space.
			String result="-";
			if( exception instanceof SJkmsCommunicationException ){
				SJkmsCommunicationException kmsException =
					(SJkmsCommunicationException)exception;
				if( kmsException != null && kmsException.getKmsMsg() != null && kmsException.getKmsMsg().length > 1 ){
					result = String.format("%s %s"
						   , kmsException.getKmsMsg()[0], kmsException.getKmsMsg()[1]);
				}

			}
			return result;
		}
	}
}
