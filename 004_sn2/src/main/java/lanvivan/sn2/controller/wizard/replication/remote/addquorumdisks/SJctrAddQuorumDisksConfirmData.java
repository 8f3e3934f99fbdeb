/*
 * Serializable confirm data for adding quorum disks: a final list that callers fill in place,
 * since the getter returns the live list rather than a copy.
 */
package lanvivan.sn2.controller.wizard.replication.remote.addquorumdisks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.model.data.replication.remote.SJmoQuorumDiskInfo;

/**
 * クォーラムディスクの追加の確認データ: 追加するクォーラムディスク
 */
public class SJctrAddQuorumDisksConfirmData implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<SJmoQuorumDiskInfo> quorumInfo = new ArrayList<SJmoQuorumDiskInfo>();

	public List<SJmoQuorumDiskInfo> getQuorumInfo() {
		return quorumInfo;
	}
}
