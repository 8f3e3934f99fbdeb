package lanvivan.sn2.com.utility.security.exception;

import lanvivan.sn2.com.SJcException;

/**
 * SJcSecureUty was given data it cannot use (null, or not data it encrypted).
 */
public class SJcSecureUtyParameterException extends SJcException {
	private static final long serialVersionUID = 1L;

	public SJcSecureUtyParameterException(String errorKey) {
		super(errorKey);
	}

	public SJcSecureUtyParameterException(Throwable cause, String errorKey) {
		super(cause, errorKey);
	}
}
