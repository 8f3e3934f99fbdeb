/*
 * Hands back each element of the Items list in the PGreadEncryptionInfo response unchanged, so
 * callers read its fields by key; the base class sorts only Comparable elements.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

/**
 * パリティグループの暗号化情報(Key-Valueの応答の要素のまま)
 */
public class SJmoGetPgEncryptionInfo extends SJmoGetKindBase {
	public static final String FUNC_ID = "PGreadEncryptionInfo";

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
