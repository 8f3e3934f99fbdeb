/*
 * Holds an LDEV identifier plus a pool ID, filled by both the DP and snapshot relation kinds; the
 * pool ID is -1 until set.
 */
package lanvivan.sn2.model.data.group;

import lanvivan.sn2.model.data.volume.SJmoLdevIndex;

/**
 * LDEV(DPボリューム)と、その属するプールの関係
 */
public class SJmoHDPRelation extends SJmoLdevIndex {
	private static final long serialVersionUID = 1L;
	private int iPoolID = -1;

	public int getIPoolID() { return iPoolID; }
	public void setIPoolID(int v) { iPoolID = v; }
}
