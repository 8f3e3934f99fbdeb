/*
 * A serializable key-value container for data sent to a screen, keeping keys in first-insertion
 * order.
 */
package lanvivan.sn2.controller.com.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 画面へ送出するデータ(キーと値の組)を保持するクラス
 */
public class SJctrDataObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/** キーの登録順に保持する */
	private final Map<String, Object> data = new LinkedHashMap<String, Object>();

	public void setData(String key, Object value) {
		// Putting an existing key replaces its value but keeps its original position.
		data.put(key, value);
	}

	public Object getData(String key) {
		return data.get(key);
	}

	/**
	 * Returns the live map, so changes made by callers affect this object.
	 */
	public Map<String, Object> getDataMap() {
		return data;
	}

	@Override
	public String toString() {
		return data.toString();
	}
}
