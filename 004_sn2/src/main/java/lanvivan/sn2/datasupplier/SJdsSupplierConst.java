package lanvivan.sn2.datasupplier;

/**
 * データサプライヤの共通定義。
 */
public interface SJdsSupplierConst {
}
