/*
 * Turns each Ldevs element of the LDEVreadAllNicknames response into an SJmoLdevNicknameInfo with
 * the LDEV identifier from Id and the name from NickName, and the base class returns them ordered
 * by LDEV number.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.volume.SJmoLdevNicknameInfo;

/**
 * LDEVの名前
 */
public class SJmoGetLdevNicknameInfo extends SJmoGetKindBase {
	public static final String FUNC_ID = "LDEVreadAllNicknames";

	@Override
	public String getFunctionId() {
		return FUNC_ID;
	}

	@Override
	protected String getListKey() {
		return "Ldevs";
	}

	@Override
	protected Object parseObj(SanObject obj) throws SanDataException {
		SJmoLdevNicknameInfo name = ldev(new SJmoLdevNicknameInfo(), obj);
		name.setStrNickname(obj.getString("NickName"));
		return name;
	}
}
