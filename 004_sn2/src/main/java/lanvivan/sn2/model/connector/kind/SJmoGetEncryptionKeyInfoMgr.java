/*
 * Builds one SJmoEncryptionKeyInfoMgr from the root of the MNTreadEncryptionKeyInfo response. The
 * generation value comes from EncryptionKeyGeneration, and each element of Keks becomes one KEK
 * entry.
 */
package lanvivan.sn2.model.connector.kind;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;

import lanvivan.sn2.model.data.system.SJmoEncryptionKeyInfoKEK;
import lanvivan.sn2.model.data.system.manager.SJmoEncryptionKeyInfoMgr;

/**
 * 暗号鍵の管理情報(生成方式とKEK)
 */
public class SJmoGetEncryptionKeyInfoMgr extends SJmoGetKindBase {
	public static final String FUNC_ID = "MNTreadEncryptionKeyInfo";

	@Override
	public String getFunctionId() {
		return FUNC_ID;
	}

	@Override
	protected String getListKey() {
		// Null makes the base class pass the whole response to parseObj once.
		return null;
	}

	@Override
	protected Object parseObj(SanObject obj) throws SanDataException {
		SJmoEncryptionKeyInfoMgr mgr = new SJmoEncryptionKeyInfoMgr();
		mgr.getGenerationInfo().setIEncKeyGenerationInfo(obj.getInt("EncryptionKeyGeneration"));
		// A missing Keks list leaves the KEK list empty, and elements are added in response order.
		if (obj.getList("Keks") != null) {
			for (SanObject kekObj : obj.getList("Keks")) {
				SJmoEncryptionKeyInfoKEK kek = new SJmoEncryptionKeyInfoKEK();
				kek.setIKeyKind(kekObj.getInt("KeyKind"));
				kek.setStrKeyUUID(kekObj.getString("Uuid"));
				mgr.getAlEncryptionKeyInfoKEK().add(kek);
			}
		}
		return mgr;
	}
}
