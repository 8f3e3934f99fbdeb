package lanvivan.sn2.base.session;

import java.util.HashMap;

import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;

/**
 * ユーザセッション。
 * 認証に成功したユーザのログイン種別、ユーザ名、ロールマップと、セッションに属するユーザコントローラを保持する。
 */
public class SJbaseUserSession implements SJbaseUserSessionInterface {

	/** ログイン種別 */
	private final String loginType;

	/** ユーザ名 */
	private final String userName;

	/** ロールマップ(認証が返すロールIDごとの有無) */
	private final boolean[] roleMap;

	/** ユーザコントローラ(名前→コントローラ) */
	private final HashMap<String, Object> userControllers = new HashMap<String, Object>();

	/**
	 * コンストラクタ
	 * @param loginType ログイン種別
	 * @param userName ユーザ名
	 * @param roleMap ロールマップ
	 */
	public SJbaseUserSession(String loginType, String userName, boolean[] roleMap) {
		this.loginType = loginType;
		this.userName = userName;
		this.roleMap = roleMap;
	}

	@Override
	public String getLoginType() {
		return loginType;
	}

	/**
	 * @return ユーザ名
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return ロールマップ(認証が返さなかった場合null)
	 */
	public boolean[] getRoleMap() {
		return roleMap;
	}

	@Override
	public synchronized Object getUserController(String name) {
		return userControllers.get(name);
	}

	/**
	 * ユーザコントローラを登録する。
	 * @param name コントローラ名
	 * @param controller ユーザコントローラ
	 */
	public synchronized void setUserController(String name, Object controller) {
		userControllers.put(name, controller);
	}
}
