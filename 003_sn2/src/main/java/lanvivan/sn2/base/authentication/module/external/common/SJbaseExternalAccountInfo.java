package lanvivan.sn2.base.authentication.module.external.common;

/**
 *
 * <PRE> The account authenticated by the external authentication server</PRE>
 *
 */
public class SJbaseExternalAccountInfo {

	/* the id for the user    */
	private String userId;
	/* the server which authenticated the user    */
	private String authServerInfo;

	public SJbaseExternalAccountInfo(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAuthServerInfo() {
		return authServerInfo;
	}

	public void setAuthServerInfo(String authServerInfo) {
		this.authServerInfo = authServerInfo;
	}
}
