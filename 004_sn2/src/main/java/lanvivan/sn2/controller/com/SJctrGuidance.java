/*
 * Serializable guidance reference that keeps only category and key and looks the text up on
 * demand, building a language loader per call; the loader's shared cache means each language file
 * is read once.
 */
package lanvivan.sn2.controller.com;

import java.io.Serializable;

/**
 * ガイダンス(カテゴリとキー)。表示言語に依らない英語の文言も取得できる。
 */
public class SJctrGuidance implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String category;
	private final String key;

	public SJctrGuidance(String category, String key) {
		this.category = category;
		this.key = key;
	}

	public String getCategory() {
		return category;
	}

	public String getKey() {
		return key;
	}

	/** 英語のガイダンス文言 */
	public String getGuidanceEN() {
		return getGuidance("EN");
	}

	/** 指定言語のガイダンス文言 */
	public String getGuidance(String lang) {
		return new SJctrGuidanceOfLangType(lang).getGuidance(category, key);
	}
}
