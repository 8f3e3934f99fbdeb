/*
 * Starts and stops the base system. initialize reads the startup settings, makes one
 * SJbaseSystemItem for each plugin-list entry and schedules the log task. It then hands plugin
 * initialization to a daemon thread that works through the list in order. finish stops that thread
 * before its next plugin, cancels the timer and finishes the plugins in reverse order. A non-null
 * pluginItems marks the manager as started.
 */
package lanvivan.sn2.base.system;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import lanvivan.sn2.base.property.SJbaseSystemPropertiesConst;
import lanvivan.sn2.base.property.SJbaseSystemPropertiesManager;
import lanvivan.sn2.base.system.inf.SJbaseSystemInterface;
import lanvivan.sn2.base.system.inf.SJbaseSystemStatusInterface;
import lanvivan.sn2.com.plugin.SJcPluginItem;
import lanvivan.sn2.com.plugin.SJcPluginList;
import lanvivan.sn2.com.utility.LogTask.SJcLogTask;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;

/**
 * ベースシステム。Webアプリケーションの起動時にinitialize()で起動する。
 * <ul>
 * <li>起動設定(SJbaseSystemPropertiesManager)を読み込む</li>
 * <li>プラグイン一覧 ${SN_DataPath}data/base/setting/system/SystemPlugin.properties
 *     ("名前=クラス名,必須") の各プラグイン(SJbaseSystemInterface、シングルトン)を一覧の順に
 *     起動スレッドで初期化する</li>
 * <li>ログアーカイブ処理(SJcLogTask)を起動時と以後1日ごとに実行する</li>
 * </ul>
 * 起動状態(getStartupStatus): -1 起動前、2 プラグイン初期化中、0 全プラグイン起動済、
 * 1 起動済でないプラグインがある(機能制限)。
 */
public class SJbaseSystemManager {

	private static final String LOG_FUNCTION = "BaseSystem";
	private static final String LOG_TITLE = "SJbaseSystemManager";
	private static final String PLUGIN_LIST_FILE = "SystemPlugin.properties";
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long LOG_TASK_PERIOD = 24L * 60 * 60 * 1000;

	private static final int STATUS_PRESTART = -1;
	private static final int STATUS_ALLGREEN = 0;
	private static final int STATUS_RESTRICTED = 1;
	private static final int STATUS_STARTEXEC = 2;
	private static final int PHASE_ALREADY = 2;

	private final SJcLoggerInterface logger = SJcLogUty.getLogger("SN_System.log");

	/**
	 * Assigned only at the end of initialize; volatile so getStartupStatus can read it without the
	 * lock.
	 */
	private volatile List<SJcPluginItem> pluginItems = null;
	private volatile Thread startupThread = null;
	private Timer logTaskTimer = null;
	/**
	 * Written by finish under the lock and read by the startup thread between plugins without it,
	 * hence volatile.
	 */
	private volatile boolean stopping = false;

	private SJbaseSystemManager() {
	}

	/**
	 * @return ベースシステム(シングルトン)
	 */
	public static SJbaseSystemManager getSystemManager() {
		return (SJbaseSystemManager) SJcSingletonManagerUty.getSingleton(SJbaseSystemManager.class);
	}

	/**
	 * ベースシステムを起動する。プラグインの初期化は起動スレッドで行い、すぐに戻る。
	 * 2回目以降の呼び出しは何もしない。
	 */
	public synchronized void initialize() {
		final String LOG_SUBTITLE = "initialize";
		// finish never clears pluginItems, so once started the manager cannot be started again.
		if (pluginItems != null) {
			return;
		}
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		stopping = false;

		new SJbaseSystemPropertiesManager().initialize(0);

		final List<SJcPluginItem> items = new ArrayList<SJcPluginItem>();
		String listPath = SJcEnvUty.getSnDataPath() + "data" + File.separator
				+ SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_INIT + File.separator + PLUGIN_LIST_FILE;
		SJcPluginList pluginList = new SJcPluginList();
		// A failed load is only logged; startup goes on with whatever entries getPluginList
		// returns.
		if (!pluginList.loadFile(listPath)) {
			logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to load the plugin list: " + listPath);
		}
		for (SJcPluginItem pluginItem : pluginList.getPluginList()) {
			SJbaseSystemItem item = new SJbaseSystemItem(pluginItem);
			try {
				Object plugin = SJcSingletonManagerUty.getSingleton(Class.forName(item.getClassName()));
				if (plugin instanceof SJbaseSystemInterface) {
					item.setAgent(new SJbaseSystemAgent((SJbaseSystemInterface) plugin));
				} else {
					logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Not a system plugin: " + item.getClassName());
				}
			} catch (Exception e) {
				logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to create the plugin: " + item.getName(), e);
			}
			// Kept even without an agent, so getStartupStatus reports restricted instead of
			// skipping the plugin.
			items.add(item);
		}

		try {
			// A daemon timer does not keep the JVM alive; the first run is immediate.
			logTaskTimer = new Timer("SJcLogTask", true);
			logTaskTimer.schedule(new SJcLogTask(), 0L, LOG_TASK_PERIOD);
		} catch (Exception e) {
			logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Failed to schedule the log task.", e);
		}

		startupThread = new Thread("SJbaseSystemStartup") {
			@Override
			public void run() {
				for (SJcPluginItem pluginItem : items) {
					SJbaseSystemAgent agent = ((SJbaseSystemItem) pluginItem).getAgent();
					// Checked before each plugin, so after finish no further plugin is started;
					// one already running is stopped through its agent.
					if (stopping) {
						break;
					}
					if (agent != null) {
						logger.info(LOG_FUNCTION, LOG_TITLE, "startup", "initialize " + pluginItem.getName());
						try {
							agent.initialize();
						} catch (Exception e) {
							logger.error(LOG_FUNCTION, LOG_TITLE, "startup", "initialize failed: " + pluginItem.getName(), e);
						}
					}
				}
				// Runs on the startup thread, which getStartupStatus leaves out of the
				// still-starting check, so the final status is logged.
				logger.info(LOG_FUNCTION, LOG_TITLE, "startup", "End. status=" + getStartupStatus());
			}
		};
		startupThread.setDaemon(true);
		startupThread.start();
		// Set after the thread has started; the thread keeps its own reference to items.
		pluginItems = items;
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * ベースシステムを停止する。プラグインを一覧の逆順に終了する。
	 */
	public synchronized void finish() {
		final String LOG_SUBTITLE = "finish";
		if (pluginItems == null) {
			return;
		}
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		stopping = true;
		if (logTaskTimer != null) {
			logTaskTimer.cancel();
		}
		// Reverse order stops each plugin before the plugins started ahead of it.
		for (int i = pluginItems.size() - 1; i >= 0; i--) {
			SJbaseSystemAgent agent = ((SJbaseSystemItem) pluginItems.get(i)).getAgent();
			if (agent != null) {
				try {
					agent.finish();
				} catch (Exception e) {
					logger.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "finish failed: " + pluginItems.get(i).getName(), e);
				}
			}
		}
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * @return 起動状態 -1:起動前 0:全て起動済 1:機能制限 2:起動中
	 */
	public int getStartupStatus() {
		List<SJcPluginItem> items = pluginItems;
		if (items == null) {
			return STATUS_PRESTART;
		}
		// Without the currentThread test, the startup thread would always see itself alive and get
		// 2.
		if (startupThread != null && startupThread.isAlive() && startupThread != Thread.currentThread()) {
			return STATUS_STARTEXEC;
		}
		for (SJcPluginItem pluginItem : items) {
			SJbaseSystemAgent agent = ((SJbaseSystemItem) pluginItem).getAgent();
			if (agent == null) {
				return STATUS_RESTRICTED;
			}
			SJbaseSystemStatusInterface status = agent.getStatus();
			// Any plugin that has no status, is not in phase 2 or is fatal makes the whole system
			// restricted.
			if (status == null || status.getPhase() != PHASE_ALREADY || status.isFatal()) {
				return STATUS_RESTRICTED;
			}
		}
		return STATUS_ALLGREEN;
	}

	/**
	 * @return プラグイン一覧(各要素はSJbaseSystemItem)。起動前はnull
	 */
	public List<SJcPluginItem> getPluginItems() {
		return pluginItems;
	}
}
