/*
 * Holds an untyped map with a getter that returns the field itself, null on a new instance.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;
import java.util.HashMap;

/**
 * RMIデータ: 定数情報(マクロ情報)取得の結果。
 */
public class RJiAllConstInfo_OUT implements Serializable {
	private static final long serialVersionUID = 1L;

	private HashMap<Object, Object> allConst;

	public HashMap<Object, Object> getAllConst() {
		return allConst;
	}
}
