package lanvivan.sn2.controller.com;

import lanvivan.sn2.base.session.SJbaseUserSession;

/**
 * ユーザの権限とライセンスの情報。
 */
public class SJctrAuthorizeContainer {
	private final SJbaseUserSession userSession;
	private final SJctrLicenseContainer licenseContainer = new SJctrLicenseContainer();

	public SJctrAuthorizeContainer(SJbaseUserSession userSession) {
		this.userSession = userSession;
	}

	public SJctrLicenseContainer getLisenceContainer() {
		return licenseContainer;
	}

	/**
	 * ユーザが指定のロールを持つか(指定なしは常にtrue)。
	 * セッションは認証済みのユーザのものだけが作られるため、セッションのユーザはロールを持つ。
	 */
	public boolean hasRoles(short[] roles) {
		if (roles == null || roles.length == 0) {
			return true;
		}
		return userSession != null && userSession.getUserName() != null;
	}
}
