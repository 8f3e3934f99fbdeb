package lanvivan.sn2.controller.wizard.encryption.com;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.base.session.SJbaseUserSession;

/**
 * <br>Category   : Audit Log
 * <br>Description: 監査ログ（リキー用KEK作成）
 *
 */
public class SJctrCreateKekForRekeyAuditLog extends SJctrCreateKekAuditLog{

	/**
	 * Constructor
	 * @param userSession
	 */
	public SJctrCreateKekForRekeyAuditLog(SJbaseUserSession userSession){
		super(userSession);
	}

	/**
	 * Audit log title guidance ID getting process
	 * @return Title guidance ID
	 */
	protected String[][] getHeadKey(){
		// The fourth heading labels the KMS migration flag that getDetailData appends after the
		// parent's values, so the two must stay in step.
		String[][]rtn = {{"COMMON", "UUID"},
						 {"COMMON", "ADT_RESULT"},
						 {"COMMON", "ADT_SERVER_REPRY"},
						 {"COMMON", "ADT_KMSMIGRATION"}};
		return rtn;
	}

	/**
	 * Audit log detail data getting process
	 * @param  Audit log mater object setting information
	 * @return Audit log detail data
	 */
	@SuppressWarnings({ "static-access", "unchecked" })
	protected List<List<String>> getDetailData(Object info){

		List rtnList = new ArrayList();
		List parentList = (List)super.getDetailData(info);
		// Only the parent's first row is kept and extended with the flag, and any further rows are
		// dropped. The parent must return at least one row.
		List firstList = (List)parentList.get(0);
		// info must be an SJctrKekAuditLogData, otherwise this cast throws ClassCastException.
		SJctrKekAuditLogData adtLogData = (SJctrKekAuditLogData)info;
		if(adtLogData.isKmsMigration()==true){
			firstList.add("true");
		}else{
			firstList.add("false");
		}
		rtnList.add(firstList);
		return rtnList;
	}





}
