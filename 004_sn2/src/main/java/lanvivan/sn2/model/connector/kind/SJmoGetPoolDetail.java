/*
 * Returns each Pools element of the HDPreadAllPools response unchanged as a SanObject for
 * key-based reading, and the base class sorts them only if they are Comparable.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

/**
 * プールの詳細(Key-Valueの応答の要素のまま)
 */
public class SJmoGetPoolDetail extends SJmoGetKindBase {
	public static final String FUNC_ID = "HDPreadAllPools";

	@Override
	public String getFunctionId() {
		return FUNC_ID;
	}

	@Override
	protected String getListKey() {
		return "Pools";
	}

	@Override
	protected Object parseObj(SanObject obj) throws SanDataException {
		return obj;
	}
}
