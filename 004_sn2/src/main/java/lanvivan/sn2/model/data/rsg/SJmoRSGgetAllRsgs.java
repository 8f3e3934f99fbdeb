/*
 * Holds parsed resource-group data in three collections, each created once and filled in place
 * through its getter, as SJmoGetRsgDetail does.
 */
package lanvivan.sn2.model.data.rsg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * リソースグループの情報: LDEVごとのリソースグループ、ユーザに割り当てられたリソースグループ
 * (すべてのときは allocatedAll)、システムのリソースグループ
 */
public class SJmoRSGgetAllRsgs implements Serializable {
	private static final long serialVersionUID = 1L;
	/** LDEVの通し番号 → リソースグループID */
	private final Map<Integer, Integer> ldevRsg = new HashMap<Integer, Integer>();
	/**
	 * HashSets drop repeated IDs and keep no order, so iteration does not follow the response
	 * order.
	 */
	private final Set<Integer> allocatedRsgs = new HashSet<Integer>();
	private boolean allocatedAll = false;
	private final Set<Integer> systemRsgs = new HashSet<Integer>();

	/**
	 * Returns the live map, not a copy, so callers that modify it change this object.
	 */
	public Map<Integer, Integer> getLdevRsg() { return ldevRsg; }
	public Set<Integer> getAllocatedRsgs() { return allocatedRsgs; }
	public boolean isAllocatedAll() { return allocatedAll; }
	public void setAllocatedAll(boolean v) { allocatedAll = v; }
	public Set<Integer> getSystemRsgs() { return systemRsgs; }
}
