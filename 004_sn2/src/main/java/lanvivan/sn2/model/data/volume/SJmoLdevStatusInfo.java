/*
 * Holds an LDEV identifier plus an integer status, filled from the response key Status.
 */
package lanvivan.sn2.model.data.volume;

/**
 * LDEVの状態(1:正常、2:閉塞、9:正常(クイックフォーマット中)等)。状態の分からないLDEVは0。
 */
public class SJmoLdevStatusInfo extends SJmoLdevIndex {
	private static final long serialVersionUID = 1L;
	private int LDEVStatus = 0;

	public int getLDEVStatus() { return LDEVStatus; }
	public void setLDEVStatus(int v) { LDEVStatus = v; }
}
