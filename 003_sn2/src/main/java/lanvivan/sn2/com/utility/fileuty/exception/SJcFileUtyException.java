/*
 * Carries the cause of a failed file-store operation with an error key, both passed unchanged to
 * SJcException.
 */
package lanvivan.sn2.com.utility.fileuty.exception;

import lanvivan.sn2.com.SJcException;

/**
 * A file store operation failed.
 */
public class SJcFileUtyException extends SJcException {
	private static final long serialVersionUID = 1L;

	public SJcFileUtyException(Throwable cause, String errorKey) {
		super(cause, errorKey);
	}
}
