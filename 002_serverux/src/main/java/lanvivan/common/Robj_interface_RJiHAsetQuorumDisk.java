package lanvivan.common;

/**
 * クォーラムディスク設定データ(RJiHASetQuorumDisk)のインタフェース。
 */
public interface Robj_interface_RJiHAsetQuorumDisk {
}
