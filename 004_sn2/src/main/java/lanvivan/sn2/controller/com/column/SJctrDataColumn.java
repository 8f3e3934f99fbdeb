/*
 * A column that shows one value taken from the row by a function. Its label comes from guidance
 * under a given key.
 */
package lanvivan.sn2.controller.com.column;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;

/**
 * 行データの値を表示する列。値は行データから関数で取り出し、ラベルはガイダンスのキーで引く。
 */
public class SJctrDataColumn extends SJctrColumn {
	private final String guidKey;
	private final Function<Object, Object> value;

	public SJctrDataColumn(String key, String guidKey, Function<Object, Object> value) {
		super(key);
		this.guidKey = guidKey;
		this.value = value;
	}

	@Override
	public void initGuidance(SJctrComUtility util) {
		// Until this runs, the label stays equal to the column key.
		setLabel(util.getGuidance(guidKey));
	}

	/** 行データはキャッシュから読むため、モデル種別は不要 */
	@Override
	public List<Class<? extends SJmoGetKind_IF>> getNeedModelKind() {
		// A new empty list on every call, so the table requests no model data for this column.
		return new ArrayList<Class<? extends SJmoGetKind_IF>>();
	}

	@Override
	public String toDispString(List<?> dataList) {
		// Only the first element is used. A null or empty list, or a null value from the function,
		// shows "-".
		if (dataList == null || dataList.isEmpty()) {
			return "-";
		}
		Object v = value.apply(dataList.get(0));
		return v == null ? "-" : String.valueOf(v);
	}
}
