/*
 * Drives the interactive and shared connection flows. start installs an uncaught-exception handler
 * and shows the IP input screen. connectIP, also called by the CLI launcher, first builds an SN2
 * model from the RAID URL. On an ordinary failure it falls back to the device-list supervisor,
 * which either redirects to one SN2 URL or shows a unit list. Each path that builds an SN2 model
 * ends in launchSN2. The static cacRejected flag links connectToRAID to connectIP, so overlapping
 * calls would share it.
 */
package lanvivan.snl.sn2.logic;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.factory.SJsnlSN2ModelFactory;
import lanvivan.snl.com.factory.SJsnlSupervisorModelFactory;
import lanvivan.snl.com.manager.SJsnlConsoleManager;
import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.com.manager.SJsnlErrorHandleManager;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.manager.SJsnlInitialManager;
import lanvivan.snl.com.manager.SJsnlLogicRunnerManager;
import lanvivan.snl.com.model.SJsnlSN2Model;
import lanvivan.snl.com.model.SJsnlSupervisorModel;
import lanvivan.snl.com.model.SJsnlTempDirectoryModel;
import lanvivan.snl.com.util.SJsnlIPUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.com.util.SJsnlURLUtility;
import lanvivan.snl.ctl.com.SJsnlRunnable;
import lanvivan.snl.ctl.error.SJsnlErrorControllerImpl;
import lanvivan.snl.ctl.inputip.SJsnlInputIPControllerImpl;
import lanvivan.snl.ctl.message.SJsnlSN2StartMessageControllerImpl;
import lanvivan.snl.ctl.unitlist.SJsnlUnitListControllerImpl;
import lanvivan.snl.sn2.manager.SJsnlCBDownloadManager;
import lanvivan.snl.sn2.manager.SJsnlHistoryManager;
import lanvivan.snl.sn2.manager.SJsnlSN2ModelManager;

public class SJsnlSN2LauncherGUI {
	private static final String CLASSNAME = SJsnlSN2LauncherGUI.class.getSimpleName();
	/**
	 * Set only by connectToRAID just before it throws the CAC refusal, and reset by connectIP
	 * before each attempt, so the catch there can tell that refusal apart from other failures.
	 */
	private static boolean cacRejected = false;

	public static void start() {
		SJsnlLogUtility.putLog(CLASSNAME, "start()", "Started.");

		// Same process-wide handler as the CLI launcher: it logs, prints, writes to the console
		// and shows an error dialog.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				throwable.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "start()", "UncaughtException occured", throwable);
				SJsnlException sne = SJsnlExceptionFactory.create();
				SJsnlConsoleManager.putError(sne);
				SJsnlGUIManager.showErrorDialog(new SJsnlErrorControllerImpl(sne));
			}
		});
		try {
			logic();
		} catch (SJsnlException sne) {
			SJsnlConsoleManager.putError(sne);
			SJsnlGUIManager.showErrorDialog(new SJsnlErrorControllerImpl(sne));
		}

		SJsnlLogUtility.putLog(CLASSNAME, "start()", "End.");
	}

	private static void logic() throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "logic()", "Started.");

		SJsnlInitialManager.initForSN2();
		// start returns once the IP input screen is shown; nothing connects here.
		SJsnlGUIManager.showScreenFrame(new SJsnlInputIPControllerImpl());

		SJsnlLogUtility.putLog(CLASSNAME, "logic()", "End.");
	}

	/**
	 * Tries the RAID URL first, and falls back to the device list only on SJsnlException other
	 * than a CAC rejection, which shows its error. Any exception from the fallback is discarded here.
	 */
	public static void connectIP(final String ip, final String port) {
		SJsnlLogUtility.putLog(CLASSNAME, "connectIP", "Started(ip=" + ip + ", port=" + port + ")");
		boolean isFailed = false;
		// Reset first, because the flag is static and would otherwise keep a refusal from an
		// earlier call.
		cacRejected = false;
		try {
			connectToRAID(ip, port);
		} catch (SJsnlException sne) {
			if (cacRejected) {
				// A CAC refusal is reported, and the device-list fallback is skipped.
				SJsnlErrorHandleManager.handle(sne, SJsnlEnvironmentManager.headless);
			} else {
				isFailed = true;
				SJsnlLogUtility.putLog(CLASSNAME, "connectIP", "Fail to access with RAID pattern.");
			}
		}
		if (isFailed) {
			try {
				// connectToHM handles its own SJsnlException, so this catch only swallows
				// unchecked exceptions.
				connectToHM(ip, port);
			} catch (Exception e) {
			}
		}
		SJsnlLogUtility.putLog(CLASSNAME, "connectIP", "End.");
	}

	public static void connectToRAID(final String ip, final String port) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "connectToRAID", "Started(ip=" + ip + ", port=" + port + ")");
		SJsnlSupervisorModel moSv = null;
		SJsnlSN2Model moSn2 = null;

		String addrAndPort = null;
		if (port != null && !port.equals("")) {
			// A non-empty port is joined to the address; a null or empty port leaves the address
			// alone, so the URL has no port part.
			addrAndPort = SJsnlURLUtility.joinPortToIP(SJsnlIPUtility.stringToIP(ip), port);
		} else {
			addrAndPort = SJsnlIPUtility.stringToIP(ip);
		}
		// Built from the address, an optional port and the fixed path "lanvivan/".
		final String RAID_URL = "https://" + addrAndPort + "/" + "lanvivan/";
		SJsnlLogUtility.putLog(CLASSNAME, "connectToRAID", "SN_URL=" + RAID_URL);
		moSn2 = SJsnlSN2ModelFactory.create(RAID_URL);
		// History is written only after model creation returns, so an exception from create leaves
		// it unwritten, while a null model is still recorded.
		SJsnlHistoryManager.writeToHistory(ip, port);
		// A null model ends the RAID attempt without an exception, so connectIP does not fall
		// back.
		if (moSn2 != null) {
			//CAC接続時、ローカル以外からの接続は不可とする
			if(SJsnlSN2ModelManager.isCacMode(moSn2)&&
					!SJsnlIPUtility.isLoopbackAddress(ip))
			{
				// 不許可の為、エラーを送出
				SJsnlLogUtility.putLog(CLASSNAME, "connectToRAID", "CAC mode Acsess error IP :"+ip);
				cacRejected = true;
				throw SJsnlExceptionFactory.create("22151-005001");
			}
			launchSN2(moSn2);
		}
		SJsnlLogUtility.putLog(CLASSNAME, "connectToRAID", "End.");
	}

	public static void connectToHM(final String ip, final String port) {
		SJsnlLogUtility.putLog(CLASSNAME, "connectIP", "Started(ip=" + ip + ", port=" + port + ")");
		SJsnlSupervisorModel moSv = null;
		SJsnlSN2Model moSn2 = null;
		try {
			String addrAndPort = null;
			if (port != null && !port.equals("")) {
				addrAndPort = SJsnlURLUtility.joinPortToIP(SJsnlIPUtility.stringToIP(ip), port);
			} else {
				addrAndPort = SJsnlIPUtility.stringToIP(ip);
			}
			final String SV_URL = "https://" + addrAndPort + "/" + "devlist/";
			SJsnlLogUtility.putLog(CLASSNAME, "connectIP", "SV_URL=" + SV_URL);
			moSv = SJsnlSupervisorModelFactory.create(SV_URL);
			SJsnlHistoryManager.writeToHistory(ip, port);
			// A non-empty redirect URL skips the choice: the unit list frame is shown only while
			// setFrameSize is false, then the trimmed redirect URL is connected directly.
			String redirectURL = moSv.getRedirectionURL();
			if (!redirectURL.equals("")) {
				if(!SJsnlEnvironmentManager.setFrameSize){
					SJsnlGUIManager.showScreenFrame(new SJsnlUnitListControllerImpl(moSv));
				}
				connectSN2(SJsnlURLUtility.trimFile(redirectURL));
			} else {
				// With no redirect, headless is cleared so later error handling takes the GUI
				// form, and the unit list frame is shown.
				SJsnlEnvironmentManager.headless = false;
				SJsnlGUIManager.showScreenFrame(new SJsnlUnitListControllerImpl(moSv));
			}
		} catch (SJsnlException sne) {
			if(!SJsnlEnvironmentManager.setFrameSize){
				// Any failure sets setFrameSize, so a later redirect skips showing the unit list
				// frame.
				SJsnlEnvironmentManager.setFrameSize = true;
			}
			if(SJsnlEnvironmentManager.headless)
				SJsnlErrorHandleManager.handle(sne, true);
			else
				SJsnlErrorHandleManager.handle(sne, false);
		}
		SJsnlLogUtility.putLog(CLASSNAME, "connectIP", "End.");
	}

	public static void connectSN2(final String SN_URL) {
		SJsnlLogUtility.putLog(CLASSNAME, "connectSN2", "Started(url=" + SN_URL + ").");
		try {
			SJsnlSN2Model moSn2 = null;
			// A null model is skipped without an error; creation failures are handled in headless
			// or GUI form according to the current flag.
			moSn2 = SJsnlSN2ModelFactory.create(SN_URL);
			if (moSn2 != null) {
				launchSN2(moSn2);
			}
		} catch (SJsnlException sne) {
			if(SJsnlEnvironmentManager.headless)
				SJsnlErrorHandleManager.handle(sne, true);
			else
				SJsnlErrorHandleManager.handle(sne, false);
		}
		SJsnlLogUtility.putLog(CLASSNAME, "connectSN2", "End.");
	}

	/**
	 * <p>
	 *
	 * Shows the start message, then downloads CB and starts SN2 on a logic thread.
	 *
	 */
	public static void launchSN2(final SJsnlSN2Model moSn2) {
		SJsnlLogUtility.putLog(CLASSNAME, "launchSN2", "Started.");
		SJsnlGUIManager.showScreenFrame(new SJsnlSN2StartMessageControllerImpl());
		try {
			// An SJsnlException from runLogic itself is caught below; exceptions inside the task
			// are handled there with true, whatever the headless flag is.
			SJsnlLogicRunnerManager.runLogic(new SJsnlRunnable() {
				@Override
				public void run() {
					try {
						SJsnlTempDirectoryModel moTempDir = SJsnlCBDownloadManager.cbDownload(moSn2);
						moSn2.startSN(moTempDir);
					} catch (SJsnlException sne) {
						SJsnlErrorHandleManager.handle(sne, true);
					}
				}
			});
		} catch (SJsnlException sne) {
			SJsnlErrorHandleManager.handle(sne, true);
		}
		SJsnlLogUtility.putLog(CLASSNAME, "launchSN2", "End.");
	}
}
