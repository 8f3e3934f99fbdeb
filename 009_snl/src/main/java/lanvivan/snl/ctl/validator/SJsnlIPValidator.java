/*
 * Accepts an IPv4 dotted-decimal string or a bracketless IPv6 literal; null fails both checks.
 */
package lanvivan.snl.ctl.validator;

import lanvivan.snl.com.util.SJsnlIPUtility;

/**
 * IPアドレス（IPv4またはIPv6）のバリデータです。
 *
 */
public class SJsnlIPValidator implements SJsnlValidator<String> {

	/**
	 * {@inheritDoc}
	 */
	public boolean isValid(String value) {
		return SJsnlIPUtility.isIPV4(value) || SJsnlIPUtility.isIPV6(value);
	}
}
