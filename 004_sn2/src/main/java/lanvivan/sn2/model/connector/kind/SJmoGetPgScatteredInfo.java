/*
 * Passes each Items element of the PGreadScatteredInfo response through as a SanObject, with no
 * conversion, and the base class sorts the list only when the elements are Comparable.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

/**
 * パリティグループの分散配置情報(Key-Valueの応答の要素のまま)
 */
public class SJmoGetPgScatteredInfo extends SJmoGetKindBase {
	public static final String FUNC_ID = "PGreadScatteredInfo";

	@Override
	public String getFunctionId() {
		return FUNC_ID;
	}

	@Override
	protected String getListKey() {
		return "Items";
	}

	@Override
	protected Object parseObj(SanObject obj) throws SanDataException {
		return obj;
	}
}
