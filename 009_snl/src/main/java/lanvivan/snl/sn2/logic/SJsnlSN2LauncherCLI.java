/*
 * Runs the launcher when arguments are given. start installs a process-wide handler for uncaught
 * exceptions, then calls logic, which initialises, shows a connection message and parses the
 * arguments. With an SN path, the SN2 model is built from the arguments, checked for CAC remote
 * access and started on the current thread. Without one, the parsed address and port go to the GUI
 * launcher's connectIP, which tries the RAID URL and then the device list.
 */
package lanvivan.snl.sn2.logic;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.manager.SJsnlConsoleManager;
import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.com.manager.SJsnlErrorHandleManager;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.manager.SJsnlInitialManager;
import lanvivan.snl.com.model.SJsnlSN2Model;
import lanvivan.snl.com.util.SJsnlIPUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.ctl.error.SJsnlErrorControllerImpl;
import lanvivan.snl.ctl.message.SJsnlConnectionMessageControllerImpl;
import lanvivan.snl.ctl.message.SJsnlSN2StartMessageControllerImpl;
import lanvivan.snl.sn2.data.SJsnlArgData;
import lanvivan.snl.sn2.manager.SJsnlArgumentManager;
import lanvivan.snl.sn2.manager.SJsnlCBDownloadManager;
import lanvivan.snl.sn2.manager.SJsnlHistoryManager;
import lanvivan.snl.sn2.manager.SJsnlSN2ModelManager;

public class SJsnlSN2LauncherCLI {
	private static final String CLASSNAME = SJsnlSN2LauncherCLI.class.getSimpleName();

	public static void start(String[] pArgs) {
		SJsnlLogUtility.putLog(CLASSNAME, "start()", "Started.");

		// Applies to every thread without its own handler: the error is logged, printed, written
		// to the console and shown in a dialog.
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
			logic(pArgs);
		} catch (SJsnlException sne) {
			SJsnlConsoleManager.putError(sne);
			SJsnlGUIManager.showErrorDialog(new SJsnlErrorControllerImpl(sne));
		}

		SJsnlLogUtility.putLog(CLASSNAME, "start()", "End.");
	}

	private static void logic(String[] pArgs) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "logic()", "Started.");

		SJsnlInitialManager.initForSN2();

		SJsnlGUIManager.showScreenFrame(new SJsnlConnectionMessageControllerImpl());
		SJsnlArgData argData = SJsnlArgumentManager.parse(pArgs);

		if (argData.getSnPath() != null) {
			// Marks direct designation, so a later reconnectSN2 from the wait-ready screen also
			// writes the host to history.
			SJsnlEnvironmentManager.devDirectDesignation = true;
			SJsnlSN2Model moSn2 = null;
			moSn2 = SJsnlSN2ModelManager.getSN2Model(argData);
			// A null model ends the run without any message.
			if (moSn2 == null) {
				return;
			}

			// set EM Mode request parameter
			SJsnlSN2ModelManager.changeEMMode(SJsnlEnvironmentManager.emergencyMode, moSn2);
			// set SN parameter from query parameters
			SJsnlSN2ModelManager.setSnParamFromQueryParam(argData.getQueryParameterList(), moSn2);
			// write connected host to history
			SJsnlHistoryManager.writeToHistory(argData.getConnectIP(), argData.getPort());
			try {
				//CAC接続のチェック
				if (SJsnlSN2ModelManager.isCacMode(moSn2)) {
					//SN2Modelのparamから認証モードを取得する。
					String loginType = moSn2.getParam().getDataMap().get("SN_View_LoginType");
					SJsnlLogUtility.putLog(CLASSNAME, "logic()", "login type is " + loginType);

					//EM以外無次接続の場合、リモート接続を許可しない。
					if(("NOR".equals(loginType)||
							"NOR_BASIC".equals(loginType)||
							"NOR_EM".equals(loginType))
					){
						//EM以外無次接続の場合、かつloopback以外
						if(!SJsnlIPUtility.isLoopbackAddress(argData.getConnectIP())){
							// 不許可の為、エラーを送出
							SJsnlLogUtility.putLog(CLASSNAME, "logic()", "CAC mode Acsess error IP :"+argData.getConnectIP());
							// CAC with one of the NOR login types is refused for any non-loopback
							// address; the exception is caught just below and handled in headless
							// form, so it never reaches start.
							throw SJsnlExceptionFactory.create("22151-005001");
						}
					}

				}

				// show connection message
				SJsnlGUIManager.showScreenFrame(new SJsnlSN2StartMessageControllerImpl());
				// CB download and SN start run synchronously here, unlike the GUI path, which
				// hands them to a logic runner.
				moSn2.startSN(SJsnlCBDownloadManager.cbDownload(moSn2));
			} catch (SJsnlException sne) {
				SJsnlErrorHandleManager.handle(sne, true);
			}
		} else {
			// Without an SN path, the address and port from the arguments go through the GUI
			// launcher's RAID-then-device-list fallback.
			SJsnlSN2LauncherGUI.connectIP(argData.getConnectIP(), argData.getPort());
		}

		SJsnlLogUtility.putLog(CLASSNAME, "logic()", "End.");
	}
}
