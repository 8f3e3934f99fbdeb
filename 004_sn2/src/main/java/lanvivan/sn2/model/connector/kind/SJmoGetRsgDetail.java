/*
 * Builds one SJmoRSGgetAllRsgs from the root of the RSGreadAllResourceGroups response. It takes
 * the AllocatedAll flag, the Allocated and System ID arrays as sets, and a map from each LDEV's
 * index number to its ResourceGroupId.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.rsg.SJmoRSGgetAllRsgs;

/**
 * リソースグループの情報
 */
public class SJmoGetRsgDetail extends SJmoGetKindBase {
	public static final String FUNC_ID = "RSGreadAllResourceGroups";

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
		SJmoRSGgetAllRsgs rsgs = new SJmoRSGgetAllRsgs();
		rsgs.setAllocatedAll(obj.getBoolean("AllocatedAll"));
		for (int id : obj.getIntArray("Allocated")) {
			rsgs.getAllocatedRsgs().add(id);
		}
		for (int id : obj.getIntArray("System")) {
			rsgs.getSystemRsgs().add(id);
		}
		// Without an Ldevs list the map stays empty; if two elements share an LDEV, the later
		// one's group wins.
		if (obj.getList("Ldevs") != null) {
			for (SanObject l : obj.getList("Ldevs")) {
				rsgs.getLdevRsg().put(ldev(new lanvivan.sn2.model.data.volume.SJmoLdevIndex(), l).getIndex(), l.getInt("ResourceGroupId"));
			}
		}
		return rsgs;
	}
}
