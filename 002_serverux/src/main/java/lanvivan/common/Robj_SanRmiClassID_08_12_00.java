package lanvivan.common;

/**
 * RMIクラスID表(版 08.12.00)の目印インタフェース。
 */
public interface Robj_SanRmiClassID_08_12_00 {
}
