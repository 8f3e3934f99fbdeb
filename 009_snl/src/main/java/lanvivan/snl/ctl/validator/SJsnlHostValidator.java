/*
 * Delegates to SJsnlIPUtility.isHostName; null, empty text and an all-digit last label fail.
 */
package lanvivan.snl.ctl.validator;

import lanvivan.snl.com.util.SJsnlIPUtility;

/**
 * ホスト名のバリデータです。
 *
 */
public class SJsnlHostValidator implements SJsnlValidator<String> {

	/**
	 * {@inheritDoc}
	 */
	public boolean isValid(String value) {
		return SJsnlIPUtility.isHostName(value);
	}
}
