/*
 * Holds an LDEV identifier plus a deduplication-data value that stays 0 until
 * setIDeduplicationData is called.
 */
package lanvivan.sn2.model.data.volume;

/**
 * DPボリュームのデータ削減の状態(重複排除データ 1:あり)
 */
public class SJmoThinProvisioningVolumesStatus extends SJmoLdevIndex {
	private static final long serialVersionUID = 1L;
	private int iDeduplicationData = 0;

	public int getIDeduplicationData() { return iDeduplicationData; }
	public void setIDeduplicationData(int v) { iDeduplicationData = v; }
}
