/*
 * Holds an OEM type for callers and builds conversion-table file names and product names.
 */
package lanvivan.sn2.model;

import java.util.ArrayList;

import lanvivan.sn2.com.utility.SJcProductUty;

/**
 * OEM種別ごとのデータ変換(表示名の変換表)。<br>
 * 変換表のファイルはストレージ(SVP)にあり、データサプライヤが getFileNameListEx の名前で取得する。
 */
public class SJmoDataChange {
	/** 変換表ファイル名の接頭辞 */
	private static final String TABLE_FILE_PREFIX = "DataChange_";
	private static final String TABLE_FILE_EXT = ".tbl";

	private final int oemType;

	public SJmoDataChange(int oemType) {
		this.oemType = oemType;
	}

	public int getOemType() {
		return oemType;
	}

	/**
	 * OEM種別の変換表ファイル名のリスト
	 * @param oem OEM種別
	 * @param option 予備(未使用)
	 */
	public ArrayList<String> getFileNameListEx(int oem, Object option) {
		ArrayList<String> list = new ArrayList<String>();
		// The list always has exactly one name; for example, oem 3 gives DataChange_3.tbl. The oem
		// argument is used here, not the stored oemType.
		list.add(TABLE_FILE_PREFIX + oem + TABLE_FILE_EXT);
		return list;
	}

	/**
	 * 製品名を返す
	 * @param name 変換元の名前(nullは装置の製品名)
	 */
	public String ChangeProductName(Object name) {
		if (name == null) {
			// Only null falls back to the device product name; any other object, including an
			// empty string, is converted with String.valueOf.
			return SJcProductUty.getProductName();
		}
		return String.valueOf(name);
	}
}
