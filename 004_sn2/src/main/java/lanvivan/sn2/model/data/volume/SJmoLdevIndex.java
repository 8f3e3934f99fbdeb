/*
 * Stores an LDEV as three shorts, packs them into one int for ordering, and prints them as hex
 * pairs.
 */
package lanvivan.sn2.model.data.volume;

import java.io.Serializable;

/**
 * LDEVの識別子(LDKC、CU、LDEV番号)。LDEVのデータはこれを継承し、識別子の順に並ぶ
 * (異なるデータクラスどうしも識別子で比較できる)。
 */
public class SJmoLdevIndex implements Serializable, Comparable<Object> {
	private static final long serialVersionUID = 1L;
	private short sLdkc = 0;
	private short sCu = 0;
	private short sLdev = 0;

	public void setLdevIndex(short ldkc, short cu, short ldev) {
		this.sLdkc = ldkc;
		this.sCu = cu;
		this.sLdev = ldev;
	}

	public short getSLdkc() { return sLdkc; }
	public short getSCu() { return sCu; }
	public short getSLdev() { return sLdev; }

	/** 通し番号(LDKC*65536 + CU*256 + LDEV) */
	public int getIndex() {
		// CU and LDEV keep only their low 8 bits; for LDKC 1, CU 0x02 and LDEV 0x03 the result is
		// 0x010203, which is 66051.
		return (sLdkc << 16) | ((sCu & 0xff) << 8) | (sLdev & 0xff);
	}

	@Override
	public int compareTo(Object o) {
		return Integer.compare(getIndex(), ((SJmoLdevIndex) o).getIndex());
	}

	@Override
	public String toString() {
		// The same values print as 01:02:03.
		return String.format("%02X:%02X:%02X", sLdkc, sCu, sLdev);
	}
}
