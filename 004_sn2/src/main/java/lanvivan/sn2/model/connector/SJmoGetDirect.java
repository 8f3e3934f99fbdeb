/*
 * Holds a data kind, a range and a list of search terms in final fields set once by the
 * constructor. SJmoModelMgr.getData reads the kind to pick the function ID and the parser.
 */
package lanvivan.sn2.model.connector;

import java.util.List;

import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;
import lanvivan.sn2.model.connector.inf.SJmoGetRange_IF;
import lanvivan.sn2.model.connector.inf.SJmoSearchTerm_IF;

/**
 * モデルデータの取得要求(種別、範囲、検索条件)
 */
public class SJmoGetDirect {
	private final SJmoGetKind_IF kind;
	private final SJmoGetRange_IF range;
	private final List<SJmoSearchTerm_IF> filterList;

	public SJmoGetDirect(SJmoGetKind_IF kind, SJmoGetRange_IF range, List<SJmoSearchTerm_IF> filterList) {
		this.kind = kind;
		this.range = range;
		this.filterList = filterList;
	}

	public SJmoGetKind_IF getKind() {
		return kind;
	}

	public SJmoGetRange_IF getRange() {
		return range;
	}

	public List<SJmoSearchTerm_IF> getFilterList() {
		return filterList;
	}
}
