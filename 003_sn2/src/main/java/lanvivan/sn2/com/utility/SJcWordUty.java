package lanvivan.sn2.com.utility;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

import lanvivan.sn2.com.utility.guidance.inf.SJcGuidanceHandleInterface;

/**
 * Guidance words per language, read from the classpath resource
 * lanvivan/sn2/com/utility/guidance/SJcGuidance_LANG.properties (UTF-8). A key of a section is
 * written "SECTION.KEY". A language without its own file, or a key missing in it, falls back to
 * English.
 */
public class SJcWordUty {
	/** Language used when a language or a word is missing. */
	public static final String DEFAULT_LANG = "EN";
	private static final String RESOURCE = "/lanvivan/sn2/com/utility/guidance/SJcGuidance_%s.properties";
	private static final HashMap<String, SJcGuidanceHandleInterface> CACHE = new HashMap<String, SJcGuidanceHandleInterface>();

	private SJcWordUty() {
	}

	public static synchronized SJcGuidanceHandleInterface getGuidanceInfo(String lang) {
		String key = (lang == null) ? DEFAULT_LANG : lang.toUpperCase();
		SJcGuidanceHandleInterface guid = CACHE.get(key);
		if (guid == null) {
			Properties words = load(DEFAULT_LANG, null);
			if (!DEFAULT_LANG.equals(key)) {
				words = load(key, words);
			}
			guid = new Guidance(words);
			CACHE.put(key, guid);
		}
		return guid;
	}

	private static Properties load(String lang, Properties defaults) {
		Properties prop = new Properties(defaults);
		try (InputStream in = SJcWordUty.class.getResourceAsStream(String.format(RESOURCE, lang))) {
			if (in != null) {
				prop.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			SJcLogUty.error("Common", "SJcWordUty", "load", "Failed to read guidance " + lang, e);
		}
		return prop;
	}

	private static class Guidance implements SJcGuidanceHandleInterface {
		private final Properties words;

		Guidance(Properties words) {
			this.words = words;
		}

		@Override
		public String getGuidance(String section, String key) {
			return words.getProperty(section + "." + key);
		}

		@Override
		public String getGuidance(String key) {
			return words.getProperty(key);
		}
	}
}
