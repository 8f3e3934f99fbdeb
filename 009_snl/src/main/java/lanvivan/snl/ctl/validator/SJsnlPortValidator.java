/*
 * Accepts decimal text of one to five digits whose value lies between 1 and 65535.
 */
package lanvivan.snl.ctl.validator;

import lanvivan.snl.com.util.SJsnlIPUtility;

/**
 * ポート番号のバリデータです。
 *
 */
public class SJsnlPortValidator implements SJsnlValidator<String> {

	/**
	 * {@inheritDoc}
	 */
	public boolean isValid(String value) {
		return SJsnlIPUtility.isPortNum(value);
	}
}
