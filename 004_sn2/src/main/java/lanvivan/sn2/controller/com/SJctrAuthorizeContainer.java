/*
 * Pairs one user session with its own license container and answers role checks by indexing the
 * session's boolean role map with each requested role number.
 */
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
	 * ユーザが指定のロールをすべて持つか(指定なしは常にtrue)。
	 * ロールはセッションのロールマップ(認証が返したもの)で判定する。
	 */
	public boolean hasRoles(short[] roles) {
		if (roles == null || roles.length == 0) {
			return true;
		}
		boolean[] roleMap = (userSession == null) ? null : userSession.getRoleMap();
		if (roleMap == null) {
			return false;
		}
		for (short role : roles) {
			// A role outside the map, such as -1 or 5 for a five-entry map, counts as missing, so
			// the check fails instead of throwing.
			if (role < 0 || role >= roleMap.length || !roleMap[role]) {
				return false;
			}
		}
		return true;
	}
}
