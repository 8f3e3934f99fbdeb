/*
 * Per-user helper built from a display language: it loads that language's guidance words once,
 * owns a capacity utility that labels units through those words, and offers static checks of the
 * storage system options and zero padding. A guidance lookup with no word logs a warning and falls
 * back to the key.
 */
package lanvivan.sn2.controller.com;

import lanvivan.serverux.dataimpl.DKCSystemOptionEx;
import lanvivan.sn2.controller.wizard.cvs.com.SJctrCVSUtility;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;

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
		// Passing this lets the capacity utility label units through getGuidance; the guidance
		// field is already set by now.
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
			// Returning the key keeps screens showing readable text, for example MB when that word
			// is missing.
			return key;
		}
		return word;
	}

	public SJctrCapacityUtility getCapacityUtility() {
		return capacityUtility;
	}

	/** LDEV(CVS)の共通処理 */
	public SJctrCVSUtility getCVSUtility() {
		return SJctrCVSUtility.getInstance();
	}

	/**
	 * 装置のシステムオプションがサポート(設定)されているか
	 * @param dc 画面
	 * @param option オプション番号
	 * @param bOn オプションがONであることを確かめるか(falseならOFFであること)
	 * @return システムオプションを読めない場合はfalse
	 */
	public static boolean chkSupportOption_SysOpt(SJctrDataController dc, int option, boolean bOn) {
		DKCSystemOptionEx sysOpt = SJdsSupplierMgr.getSupplierMgr().getSystemOptionInfo(false);
		// An unreadable option set gives false whichever state was asked for, so a check with bOn
		// false also fails.
		if (sysOpt == null || sysOpt.getBitSnSysOpt() == null) {
			SJctrLogUty.warn("SJctrComUtility", "chkSupportOption_SysOpt", dc.getDispName() + ": no system option");
			return false;
		}
		// Compares the option's bit with the wanted state: true asks that the bit be on, false
		// that it be off.
		return sysOpt.getBitSnSysOpt().get(option) == bOn;
	}

	/** 値を指定桁数まで0で埋めた文字列にする */
	public static String toPaddingZeroString(int value, int digit) {
		// For value 7 and digit 3 the format is %03d, giving 007; a longer value is not cut, so
		// 1234 stays 1234.
		return String.format("%0" + digit + "d", value);
	}
}
