package lanvivan.sn2.com.utility.guidance.inf;

/**
 * The guidance words (screen texts and settings) of one language.
 */
public interface SJcGuidanceHandleInterface {
	/** The word of the key in the section; null when there is none. */
	String getGuidance(String section, String key);

	/** The word of a key outside any section; null when there is none. */
	String getGuidance(String key);
}
