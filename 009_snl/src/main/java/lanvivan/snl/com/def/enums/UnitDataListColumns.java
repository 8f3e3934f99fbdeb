package lanvivan.snl.com.def.enums;

/**
 *
 * ユニットデータ表の列挙
 *
 */
public enum UnitDataListColumns {
	/**
	 * ユニット名
	 */
	UnitName,

	/**
	 * User ID
	 */
	UserID,

	/**
	 * 機種名
	 */
	Model,

	/**
	 * シリアル
	 */
	Serial,

	/**
	 * GUM IP 1
	 */
	GumIP1,

	/**
	 * GUM IP 2
	 */
	GumIP2,

	/**
	 * マイクロバージョン
	 */
	MicroVersion,

	/**
	 * コンフィグバージョン
	 */
	ConfigVersion,

	/**
	 * CBバージョン
	 */
	CbVersionView,
	
	/**
	 * ステータス
	 */
	Status,
	
	/**
	 * 備考
	 */
	Description;
	
	/**
	 * テーブルの長さを返す
	 * @return テーブル長
	 */
	public static int getUnitDataListLength() {
		// This follows the number of constants, so adding or removing a column changes the table
		// length with no other edit.
		return UnitDataListColumns.values().length;
	}
}
