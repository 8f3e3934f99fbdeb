package lanvivan.sn2.com.utility.env.exception;

import lanvivan.sn2.com.SJcException;

/**
 * SJcEnvUty was given a parameter it cannot use.
 */
public class SJcEnvUtyParameterException extends SJcException {
	private static final long serialVersionUID = 1L;

	public SJcEnvUtyParameterException(String errorKey) {
		super(errorKey);
	}
}
