package lanvivan.sn2.com;

/**
 * Base of the project's exceptions. Unchecked: its subclasses are thrown from methods with no
 * throws clause. Carries the ErrorInfo key (e.g. "107011") as an SJcMessage.
 */
public class SJcException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/** ErrorInfo key of an error with no key of its own. */
	public static final String DEFAULT_ERROR_KEY = "107000";

	private SJcMessage msg;
	private Object errDisp = null;

	public SJcException() {
		this(DEFAULT_ERROR_KEY);
	}

	public SJcException(String errorKey) {
		super(errorKey);
		this.msg = new SJcMessage(errorKey);
	}

	public SJcException(Throwable cause, String errorKey) {
		super(errorKey, cause);
		this.msg = new SJcMessage(errorKey);
	}

	public SJcException(SJcMessage msg) {
		super(String.valueOf(msg));
		this.msg = msg;
	}

	public SJcMessage getMsg() {
		return msg;
	}

	/** The dialog data a wizard shows for this error. */
	public void setErrDisp(Object errDisp) {
		this.errDisp = errDisp;
	}

	public Object getErrDisp() {
		return errDisp;
	}
}
