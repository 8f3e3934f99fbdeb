/*
 * Uses one snapshot of resource group data to decide which resource group an LDEV belongs to, and
 * whether that group is allocated to the user or is a system group.
 */
package lanvivan.sn2.controller.com;

import lanvivan.sn2.model.data.rsg.SJmoRSGgetAllRsgs;
import lanvivan.sn2.model.data.volume.SJmoLdevIndex;

/**
 * リソースグループの判定: LDEVがユーザに割り当てられたリソースグループにあるか、システムのリソースグループにあるか
 */
public class SJctrResourceGroupUtility {
	private final SJctrUserController uc;
	private final SJmoRSGgetAllRsgs rsgs;

	public SJctrResourceGroupUtility(SJctrUserController uc, SJmoRSGgetAllRsgs rsgs) {
		this.uc = uc;
		this.rsgs = rsgs;
	}

	public SJctrUserController getUserController() {
		return uc;
	}

	/** LDEVのリソースグループ(不明なら-1) */
	public int getRsgId(SJmoLdevIndex ldev) {
		Integer id = rsgs.getLdevRsg().get(ldev.getIndex());
		// An LDEV missing from the map gets -1, so it matches the allocated or system sets only if
		// one of them holds -1.
		return id == null ? -1 : id;
	}

	/** LDEVがユーザに割り当てられたリソースグループにあるか */
	public boolean isAllocated(SJmoLdevIndex ldev) {
		// When every group is allocated, the lookup is skipped, so even an unknown LDEV counts as
		// allocated.
		return rsgs.isAllocatedAll() || rsgs.getAllocatedRsgs().contains(getRsgId(ldev));
	}

	/** LDEVがシステムのリソースグループにあるか */
	public boolean isSystemRsg(SJmoLdevIndex ldev) {
		return rsgs.getSystemRsgs().contains(getRsgId(ldev));
	}
}
