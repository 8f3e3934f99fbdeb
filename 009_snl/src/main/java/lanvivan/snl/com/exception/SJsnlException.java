package lanvivan.snl.com.exception;

/**
 * SJparentlogin内にスローされるExceptionの元
 */
public class SJsnlException extends Exception{

	private String msg = null;

	private String subMsg = null;

	private String code = null;

	private String iconID = null;

	/**
	 * This returns only what setMessage stored. Every field stays null until its setter is called.
	 */
	@Override
	public String getMessage() {
		return msg;
	}

	public String getSubMessage() {
		return subMsg;
	}

	public String getIconID() {
		return iconID;
	}

	public String getCode() {
		return code;
	}

	public void setMessage(String msg) {
		this.msg = msg;
	}

	public void setSubMessage(String subMsg) {
		this.subMsg = subMsg;
	}

	public void setIconID(String iconID) {
		this.iconID = iconID;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
