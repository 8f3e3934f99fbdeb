package lanvivan.sn2.controller.wizard.encryption.com;

import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.kms.common.SJkmsCreateInfo;

/**
 * Passed as info to SJctrCreateKekForRekeyAuditLog.getDetailData, which casts it to this type.
 */
public class SJctrKekAuditLogData {
	/**
	 * Starts with a fresh create info, so getCreateInf returns non-null unless setCreateInf(null)
	 * is called.
	 */
	SJkmsCreateInfo m_CreateInf = new SJkmsCreateInfo() ;	//鍵の作成情報;Create information of the KEY
	SJcMessage		m_Msg = null;			//The setting information of the exception
	/**
	 * Defaults to false, so the rekey audit log writes "false" unless setKmsMigration(true) was
	 * called.
	 */
	boolean			m_bKmsMigration = false;//True in case of KMS migration
	
	/**
	 * Create information setting process of the 鍵
	 * @param create Create information of the KEY
	 */
	public void setCreateInf(SJkmsCreateInfo create){
		this.m_CreateInf = create;
	}
	/**
	 * Setting process of the exception information
	 * @param msg Information of the exceptional handling
	 */
	public void setMessage(SJcMessage msg)
	{
		this.m_Msg = msg;
	}
	/**
	 * Create information acquisition processing 鍵
	 * @return Create information of the KEY
	 */
	public SJkmsCreateInfo getCreateInf()
	{
		return this.m_CreateInf;
	}
	/**
	 * Get exception message information
	 * @return Message information
	 */
	public SJcMessage getMessage()
	{
		return this.m_Msg;
	}
	/**
	 * Set KMS migration flag
	 * @param bKmsMigration True in case of KMS migration
	 */
	public void setKmsMigration(boolean bKmsMigration)
	{
		this.m_bKmsMigration = bKmsMigration;
	}
	/**
	 * Get KMS migration flag
	 * @return True in case of KMS migration
	 */
	public boolean isKmsMigration()
	{
		return this.m_bKmsMigration;
	}
}
