/*
 * Holds a system option bit set with a getter only; a new instance returns null.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;
import java.util.BitSet;

/**
 * RMIデータ: システムオプション情報(ビット列)。
 */
public class DKCSystemOptionEx implements Serializable {
	private static final long serialVersionUID = 1L;

	private BitSet bitSnSysOpt;

	public BitSet getBitSnSysOpt() {
		return bitSnSysOpt;
	}
}
