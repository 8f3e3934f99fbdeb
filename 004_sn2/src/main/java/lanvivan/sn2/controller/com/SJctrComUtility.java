package lanvivan.sn2.controller.com;

/**
 * ユーザごとの共通ユーティリティ。表示言語のガイダンスと容量計算を提供する。
 */
public class SJctrComUtility {
	/** 共通ガイダンスのカテゴリ */
	public static final String CATEGORY_COMMON = "COMMON";

	private final SJctrGuidanceOfLangType guidance;
	private final SJctrCapacityUtility capacityUtility;

	public SJctrComUtility(String lang) {
		this.guidance = new SJctrGuidanceOfLangType(lang);
		this.capacityUtility = new SJctrCapacityUtility(this);
	}

	/** 共通カテゴリのガイダンス */
	public String getGuidance(String key) {
		return getGuidance(CATEGORY_COMMON, key);
	}

	/** ガイダンス。文言がない場合はキーを返す */
	public String getGuidance(String category, String key) {
		String word = guidance.getGuidance(category, key);
		if (word == null) {
			SJctrLogUty.warn("SJctrComUtility", "getGuidance", "no guidance " + category + "." + key);
			return key;
		}
		return word;
	}

	public SJctrCapacityUtility getCapacityUtility() {
		return capacityUtility;
	}

	/** 値を指定桁数まで0で埋めた文字列にする */
	public static String toPaddingZeroString(int value, int digit) {
		return String.format("%0" + digit + "d", value);
	}
}
