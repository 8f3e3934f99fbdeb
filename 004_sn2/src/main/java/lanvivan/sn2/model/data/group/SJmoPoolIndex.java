/*
 * Orders pool data by poolId, which SJmoGetKindBase uses to sort parsed pool lists.
 */
package lanvivan.sn2.model.data.group;

import java.io.Serializable;

/**
 * プールの識別子。プールのデータはこれを継承し、プールIDの順に並ぶ。
 */
public class SJmoPoolIndex implements Serializable, Comparable<Object> {
	private static final long serialVersionUID = 1L;
	private int poolId = 0;

	public int getPoolId() { return poolId; }
	public void setPoolId(int v) { poolId = v; }

	@Override
	public int compareTo(Object o) {
		// Any argument that is not an SJmoPoolIndex throws ClassCastException.
		return Integer.compare(poolId, ((SJmoPoolIndex) o).getPoolId());
	}
}
