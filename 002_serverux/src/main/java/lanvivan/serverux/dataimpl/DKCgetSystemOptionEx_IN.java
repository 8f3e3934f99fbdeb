/*
 * Serializable input type with no fields, so instances carry no values.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: システムオプション取得の入力。
 */
public class DKCgetSystemOptionEx_IN implements Serializable {
	private static final long serialVersionUID = 1L;
}
