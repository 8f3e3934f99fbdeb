/*
 * Reads values from the string map returned by the parameter servlet. Required keys go through
 * getRequired, which logs and throws SJsnlJSONParseException when the key is absent.
 * convertMicroVer has no such check and returns null for a missing key.
 */
package lanvivan.snl.com.util;

import java.util.Map;

import lanvivan.snl.com.data.SJsnlSN2BootParamData;
import lanvivan.snl.com.exception.SJsnlJSONParseException;

/**
 * パラメータサーブレットの応答をSN2モデルの値に変換するユーティリティクラスです。
 */
public class SJsnlSNParamConvertUtility {

	private static final String CLASSNAME = SJsnlSNParamConvertUtility.class.getSimpleName();

	public static String convertMicroVer(Map<String, String> param) {
		return param.get("SN_MicroVersion");
	}

	public static String convertCbVer(Map<String, String> param) throws SJsnlJSONParseException {
		return getRequired(param, "SN_CbVersion");
	}

	public static String convertUnitId(Map<String, String> param) throws SJsnlJSONParseException {
		return getRequired(param, "SN_DKCID");
	}

	public static SJsnlSN2BootParamData convertSN2Param(Map<String, String> param) {
		return new SJsnlSN2BootParamData(param);
	}

	private static String getRequired(Map<String, String> param, String key) throws SJsnlJSONParseException {
		String value = param.get(key);
		// Only a missing key or a null value fails; an empty string is returned as it is.
		if (value == null) {
			SJsnlLogUtility.putError(CLASSNAME, "getRequired()", key + " is not found.");
			throw new SJsnlJSONParseException();
		}
		return value;
	}
}
