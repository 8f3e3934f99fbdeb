/*
 * Wraps one system plugin so that finish can cut short a startup still running. initialize marks
 * the agent as initializing while the plugin's initialize runs, and finish calls abort_initialize
 * instead of finish while that mark is set. After finish, a later initialize does nothing.
 */
package lanvivan.sn2.base.system;

import lanvivan.sn2.base.system.inf.SJbaseSystemInterface;
import lanvivan.sn2.base.system.inf.SJbaseSystemStatusInterface;

/**
 * プラグイン1つの起動・停止と状態の取得を仲介する。
 */
public class SJbaseSystemAgent {

	private final SJbaseSystemInterface system;
	private volatile boolean initializing = false;
	private boolean finished = false;

	public SJbaseSystemAgent(SJbaseSystemInterface system) {
		this.system = system;
	}

	/** プラグインの状態 */
	public SJbaseSystemStatusInterface getStatus() {
		return system.getStatus();
	}

	/** プラグインを初期化する(完了まで戻らない)。終了済みなら何もしない */
	void initialize() {
		synchronized (this) {
			if (finished) {
				return;
			}
			initializing = true;
		}
		try {
			system.initialize();
		} finally {
			initializing = false;
		}
	}

	/** プラグインを終了する。初期化中なら初期化を中断する */
	void finish() {
		boolean abort;
		synchronized (this) {
			finished = true;
			abort = initializing;
		}
		if (abort) {
			system.abort_initialize();
		} else {
			system.finish();
		}
	}
}
