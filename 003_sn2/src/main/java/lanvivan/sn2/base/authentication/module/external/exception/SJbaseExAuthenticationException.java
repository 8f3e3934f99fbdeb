package lanvivan.sn2.base.authentication.module.external.exception;

/**
 *
 * <PRE> The exception of the authentication: the server refused the user, or the setting is invalid (errCode 9999)</PRE>
 *
 */
public class SJbaseExAuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	/* the error code    */
	private int errCode = 0;

	public SJbaseExAuthenticationException() {
		super();
	}

	public SJbaseExAuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
}
