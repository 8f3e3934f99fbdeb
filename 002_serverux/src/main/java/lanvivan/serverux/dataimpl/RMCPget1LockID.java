/*
 * Serializable data type with no fields, so instances carry no values.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: ロックID取得(クラスID 0x08120000)。
 */
public class RMCPget1LockID implements Serializable {
	private static final long serialVersionUID = 1L;
}
