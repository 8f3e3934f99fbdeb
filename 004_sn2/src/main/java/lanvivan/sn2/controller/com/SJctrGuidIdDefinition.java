package lanvivan.sn2.controller.com;

/**
 * ガイダンスIDの定義インタフェース
 */
public interface SJctrGuidIdDefinition {
	/** 共通ガイダンスのカテゴリ */
	public static final String GUID_CATEGORY_COMMON = "COMMON";
}
