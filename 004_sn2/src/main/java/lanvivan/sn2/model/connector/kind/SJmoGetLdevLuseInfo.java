/*
 * Returns each Ldevs element of the LDEVreadAllLuseInfo response as the raw SanObject, and the
 * base class sorts the list only if those objects are Comparable.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

/**
 * LUSE(連結LDEV)の情報(Key-Valueの応答の要素のまま)
 */
public class SJmoGetLdevLuseInfo extends SJmoGetKindBase {
	public static final String FUNC_ID = "LDEVreadAllLuseInfo";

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
		return obj;
	}
}
