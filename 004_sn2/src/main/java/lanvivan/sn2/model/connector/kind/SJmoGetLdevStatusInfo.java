/*
 * Turns each Ldevs element of the LDEVreadAllLdevStatus response into an SJmoLdevStatusInfo with
 * the LDEV identifier and the integer Status, and the base class returns the list ordered by LDEV
 * number.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.volume.SJmoLdevStatusInfo;

/**
 * LDEVの状態
 */
public class SJmoGetLdevStatusInfo extends SJmoGetKindBase {
	public static final String FUNC_ID = "LDEVreadAllLdevStatus";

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
		SJmoLdevStatusInfo status = ldev(new SJmoLdevStatusInfo(), obj);
		status.setLDEVStatus(obj.getInt("Status"));
		return status;
	}
}
