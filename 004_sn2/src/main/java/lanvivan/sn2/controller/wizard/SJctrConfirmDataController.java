/*
 * Base for wizard confirmation screens, which supply their confirm-table data as lists keyed by
 * class name.
 */
package lanvivan.sn2.controller.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.controller.com.SJctrDataController;

/**
 * ウィザードの確認画面のデータコントローラ。
 */
public abstract class SJctrConfirmDataController extends SJctrDataController {

	public SJctrConfirmDataController(int dispId) throws SJcException {
		super(dispId);
	}

	/** 確認表に表示するデータ(データのクラス名をキーとする) */
	public abstract Map<String, List<?>> getConfirmData();

	/** クラスをキーとするマップを、クラス名をキーとするマップにする */
	public static Map<String, List<?>> mapkeyClassToString(Map<Class<?>, List<?>> map) {
		Map<String, List<?>> result = new HashMap<String, List<?>>();
		for (Map.Entry<Class<?>, List<?>> entry : map.entrySet()) {
			// Keys become Class.getName(), the fully qualified name, in a new HashMap, so the
			// source map's order is not kept.
			result.put(entry.getKey().getName(), entry.getValue());
		}
		return result;
	}
}
