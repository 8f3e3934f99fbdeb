/*
 * Holds the data change table passed at construction, keeping the same list reference without
 * copying it.
 */
package lanvivan.sn2.datasupplier;

import java.util.ArrayList;

/**
 * データ変更テーブル(テーブルファイルごとのTBLID)の管理。
 */
public class SJdsDataChange implements SJdsSupplierConst {

	private final ArrayList m_DataChangeTable;

	/**
	 * @param dataChangeTable ログイン時に取得したデータ変更テーブル
	 */
	public SJdsDataChange(ArrayList dataChangeTable) {
		m_DataChangeTable = dataChangeTable;
	}
}
