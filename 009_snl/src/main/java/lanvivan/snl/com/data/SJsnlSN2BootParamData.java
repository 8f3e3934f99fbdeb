/*
 * Holds SN2 boot parameters in the order received, can force the login type to emergency mode, and
 * turns each entry into a key=value launch argument.
 */
package lanvivan.snl.com.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SN2の起動パラメータ（パラメータサーブレットの応答）を保持するクラスです。
 */
public class SJsnlSN2BootParamData {

	/** ログインタイプのキー */
	private static final String KEY_LOGIN_TYPE = "SN_View_LoginType";

	/** 緊急ログインのログインタイプ */
	private static final String LOGIN_TYPE_EM = "NOR_EM";

	/** パラメータ（応答の順序を保持） */
	private Map<String, String> dataMap = new LinkedHashMap<String, String>();

	public SJsnlSN2BootParamData(Map<String, String> dataMap) {
		// The entries are copied into this object's own LinkedHashMap, so later changes to the
		// caller's map do not show here; a null map throws NullPointerException.
		this.dataMap.putAll(dataMap);
	}

	public Map<String, String> getDataMap() {
		return dataMap;
	}

	/**
	 * ログインタイプを緊急ログインに変更します。
	 */
	public void changeEMMode() {
		// Replacing an existing key keeps its place in the order; if the key is absent, it is
		// added last.
		dataMap.put(KEY_LOGIN_TYPE, LOGIN_TYPE_EM);
	}

	/**
	 * SN2起動コマンドに渡す引数（key=value）を返します。
	 * @return 起動引数
	 */
	public List<String> getParam() {
		List<String> param = new ArrayList<String>();
		for (Map.Entry<String, String> e : dataMap.entrySet()) {
			// A null value becomes empty, so key SN_View_LoginType with value null gives
			// "SN_View_LoginType=".
			param.add(e.getKey() + "=" + (e.getValue() == null ? "" : e.getValue()));
		}
		return param;
	}
}
