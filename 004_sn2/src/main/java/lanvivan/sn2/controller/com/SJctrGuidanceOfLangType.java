/*
 * Loads guidance words per language from class-path properties files and caches one Properties per
 * upper-cased language for the whole process. Each non-English set uses the English set as its
 * defaults, so a missing word or a missing file falls through to English. Lookups join category
 * and key with a dot.
 */
package lanvivan.sn2.controller.com;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 言語別のコントローラガイダンス。<br>
 * クラスパスの lanvivan/sn2/controller/com/SJctrGuidance_LANG.properties (UTF-8, "カテゴリ.キー=文言")
 * を読む。言語のファイルや文言がない場合は英語を使う。
 */
public class SJctrGuidanceOfLangType {
	private static final String DEFAULT_LANG = "EN";
	private static final String RESOURCE = "SJctrGuidance_%s.properties";
	private static final Map<String, Properties> CACHE = new HashMap<String, Properties>();

	private final Properties words;

	public SJctrGuidanceOfLangType(String lang) {
		// A null language means English, and en and EN share one cache entry.
		this.words = load(lang == null ? DEFAULT_LANG : lang.toUpperCase());
	}

	private static synchronized Properties load(String lang) {
		Properties prop = CACHE.get(lang);
		if (prop == null) {
			// English is loaded first, within the same lock, to serve as the defaults table;
			// English itself has none.
			prop = new Properties(DEFAULT_LANG.equals(lang) ? null : load(DEFAULT_LANG));
			try (InputStream in = SJctrGuidanceOfLangType.class.getResourceAsStream(String.format(RESOURCE, lang))) {
				// A missing file leaves the set empty but cached, so every word comes from English
				// and the file is not looked for again.
				if (in != null) {
					prop.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				SJctrLogUty.error("SJctrGuidanceOfLangType", "load", "Failed to read guidance " + lang, e);
			}
			CACHE.put(lang, prop);
		}
		return prop;
	}

	/** 1件の文言(なければnull) */
	public String getGuidance(String category, String key) {
		return words.getProperty(category + "." + key);
	}

	/**
	 * {カテゴリ,キー}の組の文言を、"カテゴリ-キー"をキーとするマップで返す。
	 * 文言のないキーはマップに入らない。
	 */
	public Map<String, String> getGuidance(String[][] ids) {
		Map<String, String> map = new HashMap<String, String>();
		for (String[] id : ids) {
			String word = getGuidance(id[0], id[1]);
			if (word != null) {
				// For {COMMON, MB} the map key is COMMON-MB, with a hyphen, while the file uses a
				// dot.
				map.put(id[0] + "-" + id[1], word);
			}
		}
		return map;
	}
}
