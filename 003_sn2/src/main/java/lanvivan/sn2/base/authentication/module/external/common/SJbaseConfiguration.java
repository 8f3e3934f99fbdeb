package lanvivan.sn2.base.authentication.module.external.common;

/**
 *
 * <PRE> The setting of one external authentication server</PRE>
 *
 */
public class SJbaseConfiguration {

	/** the value of serverErrCode when the setting is invalid */
	public static final int SERVER_ERR_INVALID_SETTING = 10;

	/* the error code of the setting, 0: valid    */
	private int serverErrCode = 0;

	public int getServerErrCode() {
		return serverErrCode;
	}

	public void setServerErrCode(int serverErrCode) {
		this.serverErrCode = serverErrCode;
	}
}
