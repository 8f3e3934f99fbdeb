/*
 * Extends the model's LDEV detail with fields used only for display. Until they are set, the pool
 * ID is -1, the pool name is "-" and the LDEV name is empty.
 */
package lanvivan.sn2.controller.wizard.cvs.com;

import lanvivan.sn2.model.data.group.SJmoHDPRelation;
import lanvivan.sn2.model.data.volume.SJmoLdevDetail;

/**
 * 画面に表示するLDEVの詳細: モデルの詳細に、状態、プール、名前を加えたもの
 */
public class SJctrLDEVDetail extends SJmoLdevDetail {
	private static final long serialVersionUID = 1L;
	private int byStatus = 0;
	private int iRelationPoolID = -1;
	private String strPoolName = "-";
	private String strLdevName = "";

	/** モデルの詳細を写す */
	public void setDetailData(SJmoLdevDetail detail) {
		// Copies only the LDEV index and the pool and external-volume flags; the status, pool and
		// name fields keep their current values.
		setLdevIndex(detail.getSLdkc(), detail.getSCu(), detail.getSLdev());
		setbPoolVol(detail.getbPoolVol());
		setbExternalMfVolume(detail.getbExternalMfVolume());
	}

	public void setByStatus(int status) { byStatus = status; }
	public int getByStatus() { return byStatus; }

	/** 属するプール */
	public void setRelationData(SJmoHDPRelation relation) { iRelationPoolID = relation.getIPoolID(); }
	public int getIRelationPoolID() { return iRelationPoolID; }
	public void setStrPoolName(String v) { strPoolName = v; }
	public String getStrPoolName() { return strPoolName; }
	public void setStrLdevName(String v) { strLdevName = v; }
	public String getStrLdevName() { return strLdevName; }
}
