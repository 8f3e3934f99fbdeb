/*
 * The data kind that reads the present cache size: its function ID selects the storage request,
 * and parseObj turns each object it is given into an SJmoCacheOnDemand.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.system.SJmoCacheOnDemand;

/**
 * キャッシュ容量(Cache on Demand): 現在のキャッシュ容量(KB)
 */
public class SJmoGetCacheOnDemand extends SJmoGetKindBase {
	public static final String FUNC_ID = "MNTreadCacheOnDemandInfo";

	@Override
	public String getFunctionId() {
		return FUNC_ID;
	}

	@Override
	protected String getListKey() {
		return null;
	}

	@Override
	protected Object parseObj(SanObject obj) throws SanDataException {
		SJmoCacheOnDemand info = new SJmoCacheOnDemand();
		// The size arrives as a string and is parsed as a long; a non-numeric value throws
		// NumberFormatException, not SanDataException.
		info.setPresentCacheSize(Long.parseLong(obj.getString("PresentCacheSize")));
		return info;
	}
}
