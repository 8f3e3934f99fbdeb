/*
 * Wraps a model read request so that two requests are equal when their kinds have the same class,
 * making the kind class both the cache key and the duplicate test in sets and maps.
 */
package lanvivan.sn2.controller.com;

import lanvivan.sn2.model.connector.SJmoGetDirect;

/**
 * モデル取得要求(SJmoGetDirect)のラッパー。<br>
 * 同じ種別の要求は1回だけ取得するよう、種別クラスで同一性を判定する。
 */
public class SJctrGetDirectWrapper {
	private final SJmoGetDirect direct;

	public SJctrGetDirectWrapper(SJmoGetDirect direct) {
		this.direct = direct;
	}

	public SJmoGetDirect getDirect() {
		return direct;
	}

	/** 取得結果をキャッシュするキー(種別クラス) */
	public Class<?> getKindClass() {
		return direct.getKind().getClass();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof SJctrGetDirectWrapper
				&& ((SJctrGetDirectWrapper) obj).getKindClass() == getKindClass();
	}

	@Override
	public int hashCode() {
		return getKindClass().hashCode();
	}
}
