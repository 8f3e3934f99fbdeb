/*
 * The data kind for DP volume status: its function ID comes from SJmoKeyValueDefine_IF, and
 * getListKey gives KEY_DPVOL to the base class. parseObj builds an
 * SJmoThinProvisioningVolumesStatus that carries a deduplication data value.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.volume.SJmoThinProvisioningVolumesStatus;
import lanvivan.sn2.model.inf.SJmoKeyValueDefine_IF;

/**
 * DPボリュームのデータ削減の状態
 */
public class SJmoGetDPVolStatus extends SJmoGetKindBase implements SJmoKeyValueDefine_IF {
	public static final String FUNC_ID = FUNC_ID_VVOL_RD_THINPRO_VOLSTATUS;

	@Override
	public String getFunctionId() {
		return FUNC_ID;
	}

	@Override
	protected String getListKey() {
		return KEY_DPVOL;
	}

	@Override
	protected Object parseObj(SanObject obj) throws SanDataException {
		// The object returned by ldev is used as the result, and the deduplication value is then
		// set on it from the same entry as an int.
		SJmoThinProvisioningVolumesStatus status = ldev(new SJmoThinProvisioningVolumesStatus(), obj);
		status.setIDeduplicationData(obj.getInt(KEY_DEDUPLICATIONDATA));
		return status;
	}
}
