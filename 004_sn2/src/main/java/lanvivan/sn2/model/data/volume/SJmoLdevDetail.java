/*
 * Holds an LDEV identifier plus two flags, pool volume and external MF volume, both false until
 * set from the PoolVolume and ExternalMfVolume keys.
 */
package lanvivan.sn2.model.data.volume;

/**
 * LDEVの詳細: プールボリュームか、外部MFボリュームか
 */
public class SJmoLdevDetail extends SJmoLdevIndex {
	private static final long serialVersionUID = 1L;
	private boolean bPoolVol = false;
	private boolean bExternalMfVolume = false;

	public boolean getbPoolVol() { return bPoolVol; }
	public void setbPoolVol(boolean v) { bPoolVol = v; }
	public boolean getbExternalMfVolume() { return bExternalMfVolume; }
	public void setbExternalMfVolume(boolean v) { bExternalMfVolume = v; }
}
