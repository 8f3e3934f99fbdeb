/*
 * Serializable input type with no fields, so instances carry no values.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * RMIデータ: 定数情報(マクロ情報)取得の入力。
 */
public class RJiAllConstInfo_IN implements Serializable {
	private static final long serialVersionUID = 1L;
}
