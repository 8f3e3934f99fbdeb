/*
 * Holds one cache size value in a long, which is zero until setPresentCacheSize is called.
 */
package lanvivan.sn2.model.data.system;

import java.io.Serializable;

/**
 * キャッシュ容量
 */
public class SJmoCacheOnDemand implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 現在のキャッシュ容量(KB) */
	private long presentCacheSize = 0L;

	public long getPresentCacheSize() { return presentCacheSize; }
	public void setPresentCacheSize(long v) { presentCacheSize = v; }
}
