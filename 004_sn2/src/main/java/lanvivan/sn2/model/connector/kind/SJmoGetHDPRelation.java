/*
 * Turns each element of the Ldevs list in the HDPreadAllPoolRelations response into an
 * SJmoHDPRelation, with the LDEV identifier from Id and the pool from PoolId, and the base class
 * then sorts them by LDEV.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.group.SJmoHDPRelation;

/**
 * DPボリュームとプールの関係
 */
public class SJmoGetHDPRelation extends SJmoGetKindBase {
	public static final String FUNC_ID = "HDPreadAllPoolRelations";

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
		SJmoHDPRelation relation = ldev(new SJmoHDPRelation(), obj);
		relation.setIPoolID(obj.getInt("PoolId"));
		return relation;
	}
}
