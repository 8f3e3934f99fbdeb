package lanvivan.sn2.base.authentication.module.external.exception;

/**
 *
 * <PRE> The exception of the communication with the authentication server (no answer, no connection)</PRE>
 *
 */
public class SJbaseExCommunicationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SJbaseExCommunicationException() {
		super();
	}

	public SJbaseExCommunicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
