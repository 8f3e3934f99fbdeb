package lanvivan.sn2.com.utility.env.exception;

import lanvivan.sn2.com.SJcException;

/**
 * A startup setting could not be read or saved.
 */
public class SJcEnvUtyException extends SJcException {
	private static final long serialVersionUID = 1L;

	public SJcEnvUtyException(Throwable cause, String errorKey) {
		super(cause, errorKey);
	}
}
