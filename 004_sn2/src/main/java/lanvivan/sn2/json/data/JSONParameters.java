/*
 * Serializes the params map to one JSON object with a new default Gson; the LinkedHashMap keeps
 * the keys in insertion order.
 */
package lanvivan.sn2.json.data;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * JSONで返却するパラメータ。
 * paramsのキーと値を一つのフラットなJSONオブジェクトとして出力する(値がnullのキーは出力しない)。
 */
public class JSONParameters {

	/** パラメータ(キー→値) */
	public Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * JSON文字列に変換する。
	 * @return JSONオブジェクトの文字列
	 */
	public String toJson() {
		return new Gson().toJson(params);
	}
}
