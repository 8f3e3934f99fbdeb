/*
 * Keeps the process's logged-in users in one map from GlobalSessionID to session, owned by the
 * instance getInstance obtains. login authenticates through SJbaseAuthenticationSystem and, on a
 * zero result, stores a new SJbaseUserSession under the session ID the authenticator reports.
 * getUserSession and getAllUserSession read the map and logout removes from it. Every access to
 * the map synchronizes on the map itself.
 */
package lanvivan.sn2.base.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lanvivan.sn2.base.authentication.SJbaseAuthenticationSystem;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;

/**
 * ユーザセッション管理。
 * SJcSingletonManagerUtyから取得する唯一のインスタンスが、GlobalSessionIDをキーに
 * ユーザセッションを保持する。
 */
public class SJbaseUserSessionManager {

	private final String LOG_FUNCTION = "UserSession";
	private final String LOG_TITLE = this.getClass().getSimpleName();

	/** GlobalSessionID→ユーザセッション */
	private final HashMap<String, SJbaseUserSessionInterface> sessions = new HashMap<String, SJbaseUserSessionInterface>();

	/**
	 * getLogger() with no name writes to SN_Server.log.
	 */
	private SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

	/**
	 * コンストラクタ(SJcSingletonManagerUtyから生成する)
	 */
	private SJbaseUserSessionManager() {
	}

	/**
	 * @return ユーザセッション管理(シングルトン)
	 */
	public static SJbaseUserSessionManager getInstance() {
		return (SJbaseUserSessionManager) SJcSingletonManagerUty.getSingleton(SJbaseUserSessionManager.class);
	}

	/**
	 * ログインする。
	 * 認証システムで認証し、成功した場合は認証が返すセッションIDをGlobalSessionIDとして
	 * ユーザセッションを作成する。
	 *
	 * @param userName ユーザ名
	 * @param password パスワード
	 * @param loginType ログイン種別
	 * @return GlobalSessionID(認証失敗の場合null)
	 */
	public String login(String userName, String password, String loginType) {
		final String LOG_SUBTITLE = "login";
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start. user:" + userName + ", loginType:" + loginType);

		SJbaseAuthenticationSystem auth = new SJbaseAuthenticationSystem();
		// SN2ユーザによるログイン
		int authRet = auth.authentication(userName, password, 1);
		// Any non-zero result counts as failure: no session is stored and the caller gets null.
		if (authRet != 0) {
			STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Authentication failed. ret:" + authRet);
			return null;
		}

		String gid = auth.getSessionID();
		synchronized (sessions) {
			// An ID already present is overwritten, replacing that earlier session.
			sessions.put(gid, new SJbaseUserSession(loginType, auth.getUserName(), auth.getRoleMap()));
		}
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
		return gid;
	}

	/**
	 * ユーザセッションを取得する。
	 * @param gid GlobalSessionID
	 * @return ユーザセッション(存在しない場合null)
	 */
	public SJbaseUserSessionInterface getUserSession(String gid) {
		synchronized (sessions) {
			return sessions.get(gid);
		}
	}

	/**
	 * 全ユーザセッションを取得する。
	 * @return ユーザセッションのリスト
	 */
	public List<SJbaseUserSessionInterface> getAllUserSession() {
		synchronized (sessions) {
			// Returns a copy taken under the lock, so callers can iterate it while other threads
			// log in or out.
			return new ArrayList<SJbaseUserSessionInterface>(sessions.values());
		}
	}

	/**
	 * ログアウトする。
	 * @param gid GlobalSessionID
	 * @throws SJcException セッションが存在しない場合
	 */
	public void logout(String gid) throws SJcException {
		final String LOG_SUBTITLE = "logout";
		SJbaseUserSessionInterface session;
		synchronized (sessions) {
			// The removal is the existence check; a second logout of the same ID finds nothing and
			// throws.
			session = sessions.remove(gid);
		}
		if (session == null) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "No such session.");
			throw new SJcException();
		}
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Logout. loginType:" + session.getLoginType());
	}
}
