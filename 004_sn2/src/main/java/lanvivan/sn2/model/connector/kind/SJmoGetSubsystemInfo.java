/*
 * Builds one SJmoSubsystemInfo from the root of the MNTreadSubsystemInfo response by copying eight
 * string fields.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.system.SJmoSubsystemInfo;

/**
 * 装置(サブシステム)情報: 名前、シリアル、連絡先、設置場所、各バージョン
 */
public class SJmoGetSubsystemInfo extends SJmoGetKindBase {
	public static final String FUNC_ID = "MNTreadSubsystemInfo";

	@Override
	public String getFunctionId() {
		return FUNC_ID;
	}

	@Override
	protected String getListKey() {
		// With a null list key, the base class hands the whole response to parseObj and returns a
		// one-element list.
		return null;
	}

	@Override
	protected Object parseObj(SanObject obj) throws SanDataException {
		SJmoSubsystemInfo info = new SJmoSubsystemInfo();
		info.setDKCsysName(obj.getString("SystemName"));
		info.setDKCSNAddString(obj.getString("SerialNumber"));
		info.setDKCsysContact(obj.getString("Contact"));
		info.setDKCsysLocation(obj.getString("Location"));
		info.setDKCMainVersion(obj.getString("MainVersion"));
		// The SvpVersion key goes into the DKCMibVersion field and RmiServerVersion into
		// servProgVersion, so key and field names differ here.
		info.setDKCMibVersion(obj.getString("SvpVersion"));
		info.setDKCCbVersion(obj.getString("CbVersion"));
		info.setServProgVersion(obj.getString("RmiServerVersion"));
		return info;
	}
}
