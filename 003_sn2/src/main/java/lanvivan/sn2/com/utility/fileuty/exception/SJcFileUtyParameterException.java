package lanvivan.sn2.com.utility.fileuty.exception;

import lanvivan.sn2.com.SJcException;

/**
 * The file store was given a path or value it refuses.
 */
public class SJcFileUtyParameterException extends SJcException {
	private static final long serialVersionUID = 1L;

	public SJcFileUtyParameterException(String errorKey) {
		super(errorKey);
	}
}
