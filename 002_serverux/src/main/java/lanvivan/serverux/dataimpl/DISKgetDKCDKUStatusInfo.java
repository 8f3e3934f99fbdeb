/*
 * Serializable data type with no fields, so instances carry no values.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: DKC/DKUの状態情報。
 */
public class DISKgetDKCDKUStatusInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
