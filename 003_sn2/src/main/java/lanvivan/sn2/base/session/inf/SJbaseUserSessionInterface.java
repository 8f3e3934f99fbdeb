package lanvivan.sn2.base.session.inf;

/**
 * ユーザセッションのインタフェース。
 * SJbaseUserSessionManagerがGlobalSessionIDごとに保持する。
 */
public interface SJbaseUserSessionInterface {

	/**
	 * ログイン種別を取得する。
	 * @return ログイン種別("NOR","SVP","HIC"…)
	 */
	public String getLoginType();

	/**
	 * ユーザコントローラを取得する。
	 * @param name コントローラ名(例:"AppExecute")
	 * @return ユーザコントローラ(未登録の場合null)
	 */
	public Object getUserController(String name);
}
