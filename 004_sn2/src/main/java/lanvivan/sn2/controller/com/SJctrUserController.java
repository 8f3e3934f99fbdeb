/*
 * Holds per-session controller state: one instance per user session, created lazily and stored in
 * the session under "Controller". It builds data controllers (screens) by reflection and registers
 * each one under a new handle in dispMap. latestDisp keeps the newest handle for each class. While
 * a screen's no-arg constructor runs, a thread-local carries this instance and the wizard, and the
 * constructor can read them through getCreating. makeWizard ties these steps together: it builds
 * the sub-wizard, checks its parameter and the user's roles, then creates the wizard window screen
 * and opens it.
 */
package lanvivan.sn2.controller.com;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.wizard.SJctrSubWizard;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;

/**
 * ユーザコントローラ。ユーザセッションごとに1つ作られ、そのユーザが開いた画面(データコントローラ)を
 * ハンドル(SJctrRelatedDispDataObject)で管理する。共通ユーティリティ(ガイダンス等)を持つ。
 */
public class SJctrUserController {
	/** セッションに登録する名前 */
	public static final String CONTROLLER_NAME = "Controller";
	/** 表示言語 */
	private static final String LANG = "EN";
	/** 権限不足のエラーID */
	private static final int ERROR_NO_ROLE = 107002;

	/** ストレージシステム種別(装置名が取得できない場合の表示名) */
	public static String strStogageSystemType = "-";

	/** 生成中のデータコントローラへ渡す所有者とウィザード */
	private static final ThreadLocal<Object[]> CREATING = new ThreadLocal<Object[]>();

	private final SJbaseUserSession userSession;
	private final SJctrComUtility comUtility;
	private final SJctrAuthorizeContainer authorizeContainer;
	/**
	 * Keyed by handle; both this map and latestDisp are guarded by locking dispMap.
	 */
	private final Map<SJctrRelatedDispDataObject, SJctrDataController> dispMap =
			new HashMap<SJctrRelatedDispDataObject, SJctrDataController>();
	/**
	 * Only the newest handle per class is kept. An older screen of the same class stays in dispMap
	 * but can no longer be found by class.
	 */
	private final Map<Class<?>, SJctrRelatedDispDataObject> latestDisp = new HashMap<Class<?>, SJctrRelatedDispDataObject>();

	public SJctrUserController(SJbaseUserSession userSession) {
		this.userSession = userSession;
		this.comUtility = new SJctrComUtility(LANG);
		this.authorizeContainer = new SJctrAuthorizeContainer(userSession);
		String product = getProductName();
		// The static display name is shared by all instances. It is replaced only by a non-empty
		// product name, so a null or empty name keeps the previous value ("-" at first).
		if (product != null && product.length() > 0) {
			strStogageSystemType = product;
		}
	}

	/** セッションのユーザコントローラ(初回は生成してセッションに登録する) */
	public static SJctrUserController getUserController(SJbaseUserSession session) {
		// Locking the session stops two concurrent first calls from each creating and storing a
		// controller.
		synchronized (session) {
			Object uc = session.getUserController(CONTROLLER_NAME);
			// instanceof is false for null, so a missing entry or an entry of another type is
			// replaced with a new controller.
			if (!(uc instanceof SJctrUserController)) {
				uc = new SJctrUserController(session);
				session.setUserController(CONTROLLER_NAME, uc);
			}
			return (SJctrUserController) uc;
		}
	}

	public Object getUserSession() {
		return userSession;
	}

	public String getUserName() {
		return userSession == null ? null : userSession.getUserName();
	}

	/** パスワード(セッションは保持しない) */
	public String getUserPassword() {
		return null;
	}

	/** 操作ロックID(ユーザ名) */
	public String getLockId() {
		return getUserName();
	}

	public SJctrAuthorizeContainer getAuthorizeContainer() {
		return authorizeContainer;
	}

	public SJctrComUtility getComUtility() {
		return comUtility;
	}

	/** 製品名 */
	public String getProductName() {
		return SJcProductUty.getProductName();
	}

	/** 画面を生成して登録し、そのハンドルを返す */
	public SJctrRelatedDispDataObject createRelatedDispData(Class<?> cls) {
		// A wizard window class is created with no parent wizard. Any other screen is tied to the
		// wizard returned by SJctrWizardWindowDC.getActive().
		SJctrWizardWindowDC wizard = SJctrWizardWindowDC.class.isAssignableFrom(cls) ? null : SJctrWizardWindowDC.getActive();
		return createRelatedDispData(cls, wizard);
	}

	/** ウィザード(wizard)に属する画面を生成して登録する */
	public SJctrRelatedDispDataObject createRelatedDispData(Class<?> cls, SJctrWizardWindowDC wizard) {
		// The previous value is saved and put back in finally. A screen created inside another
		// screen's constructor therefore does not wipe out the outer owner and wizard.
		Object[] prev = CREATING.get();
		CREATING.set(new Object[] { this, wizard });
		SJctrDataController dc;
		try {
			dc = (SJctrDataController) cls.getDeclaredConstructor().newInstance();
		} catch (InvocationTargetException e) {
			// Runtime exceptions from the constructor are rethrown unchanged. Checked causes and
			// other reflection failures are logged and wrapped with error ID "107001".
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			SJctrLogUty.error("SJctrUserController", "createRelatedDispData", cls.getName(), e);
			throw new SJcException(e, "107001");
		} catch (ReflectiveOperationException e) {
			SJctrLogUty.error("SJctrUserController", "createRelatedDispData", cls.getName(), e);
			throw new SJcException(e, "107001");
		} finally {
			CREATING.set(prev);
		}
		// The handle is made only after construction succeeds, so a failed constructor leaves
		// nothing registered.
		SJctrRelatedDispDataObject related = new SJctrRelatedDispDataObject(cls, null);
		dc.setRelatedDisp(related);
		synchronized (dispMap) {
			dispMap.put(related, dc);
			latestDisp.put(cls, related);
		}
		// Guidance is set up after registration, so the screen can already be found through its
		// handle while initGuidance runs.
		dc.initGuidance();
		return related;
	}

	/** 生成中のデータコントローラの所有者とウィザード */
	static Object[] getCreating() {
		return CREATING.get();
	}

	/** クラスの画面のうち最後に生成したもののハンドル(なければnull) */
	public SJctrRelatedDispDataObject getRelatedDispData(Class<?> cls) {
		synchronized (dispMap) {
			return latestDisp.get(cls);
		}
	}

	/** ハンドルの画面のデータコントローラ(なければnull) */
	public SJctrDataController getDataController(SJctrRelatedDispDataObject related) {
		// A null handle returns null without taking the lock.
		if (related == null) {
			return null;
		}
		synchronized (dispMap) {
			return dispMap.get(related);
		}
	}

	/**
	 * ウィザードを開く(MAKE_WIZARD)。サブウィザードを生成して起動パラメータと権限を確認し、
	 * ウィザード画面を生成してサブウィザードのモデルデータを読む。
	 * @param subWizardClass サブウィザードのクラス
	 * @param param 起動パラメータ
	 * @param parent 起動元の画面(なければnull)
	 * @return ウィザード画面のハンドル
	 */
	public SJctrRelatedDispDataObject makeWizard(Class<?> subWizardClass, Object param, SJctrDataController parent) {
		SJctrSubWizard subWizard;
		try {
			subWizard = (SJctrSubWizard) subWizardClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			SJctrLogUty.error("SJctrUserController", "makeWizard", subWizardClass.getName(), e);
			throw new SJcException(e, "107001");
		}
		// A null result or error ID 0 passes. Anything else is thrown as its exception before any
		// screen is created.
		SJctrError err = subWizard.checkInitParam(param);
		if (err != null && err.getError() != 0) {
			throw err.createException();
		}
		// The role check follows the parameter check, so a bad parameter is reported even to a
		// user who lacks the roles. A missing role raises error ID 107002.
		if (!authorizeContainer.hasRoles(subWizard.getRequireRoll())) {
			throw new SJctrError(SJctrError.INTERNAL_FUNC, SJctrError.INTERNAL_MODULE, ERROR_NO_ROLE).createException();
		}
		// Passing null as the wizard keeps the window from being tied to any other active wizard.
		SJctrRelatedDispDataObject related = createRelatedDispData(SJctrWizardWindowDC.class, null);
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) getDataController(related);
		wizard.open(subWizard, parent, param);
		return related;
	}
}
