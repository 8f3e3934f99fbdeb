/*
 * Turns each Pools element of the HDPreadAllPoolNames response into an SJmoPoolNameInfo with the
 * pool ID from Id and the name from Name. Since SJmoPoolIndex is Comparable, the base class sorts
 * the results by pool ID.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.group.SJmoPoolNameInfo;

/**
 * プールの名前
 */
public class SJmoGetPoolNameInfo extends SJmoGetKindBase {
	public static final String FUNC_ID = "HDPreadAllPoolNames";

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
		SJmoPoolNameInfo pool = new SJmoPoolNameInfo();
		pool.setPoolId(obj.getInt("Id"));
		pool.setStrName(obj.getString("Name"));
		return pool;
	}
}
