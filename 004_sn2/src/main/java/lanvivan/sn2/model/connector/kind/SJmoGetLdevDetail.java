/*
 * Turns each Ldevs element of the LDEVreadAllLdevDetails response into an SJmoLdevDetail with the
 * LDEV identifier and the PoolVolume and ExternalMfVolume flags. The results come back sorted by
 * LDEV because the detail class is Comparable.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.volume.SJmoLdevDetail;

/**
 * LDEVの詳細
 */
public class SJmoGetLdevDetail extends SJmoGetKindBase {
	public static final String FUNC_ID = "LDEVreadAllLdevDetails";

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
		SJmoLdevDetail detail = ldev(new SJmoLdevDetail(), obj);
		detail.setbPoolVol(obj.getBoolean("PoolVolume"));
		detail.setbExternalMfVolume(obj.getBoolean("ExternalMfVolume"));
		return detail;
	}
}
