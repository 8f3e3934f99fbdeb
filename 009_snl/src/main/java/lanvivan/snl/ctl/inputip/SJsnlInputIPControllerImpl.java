/*
 * Backs the connection input screen: history lists come from three JSON history files, and the
 * setters store the entered address and port. pushConnectButton returns a command that shows a
 * processing dialog, then one second later on a timer thread calls SJsnlSN2LauncherGUI.connectIP
 * with the stored values and hides the dialog. Cancel ends the application with status 0, and both
 * radio-button commands do nothing.
 */
package lanvivan.snl.ctl.inputip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.manager.SJsnlErrorHandleManager;
import lanvivan.snl.com.manager.SJsnlExitManager;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.model.SJsnlHistoryModel;
import lanvivan.snl.com.util.SJsnlFileIOUtility;
import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.ctl.message.SJsnlConnectionMessageControllerImpl;
import lanvivan.snl.ctl.validator.SJsnlHostValidator;
import lanvivan.snl.ctl.validator.SJsnlIPValidator;
import lanvivan.snl.ctl.validator.SJsnlPortValidator;
import lanvivan.snl.ctl.validator.SJsnlValidator;
import lanvivan.snl.sn2.logic.SJsnlSN2LauncherGUI;

/**
 * IP情報の入力画面のコントローラ実装クラスです。
 *
 */
public class SJsnlInputIPControllerImpl extends SJsnlInputIPController {

	/** IP情報文字列 */
	private String currentIP = "";

	/**
	 * Empty until setCurrentPortNum is called; passed as is to connectIP.
	 */
	private String portNum = "";

	/**
	 * {@inheritDoc}
	 */
	public void setCurrentIPAddr(String currentIPAddr) {
		this.currentIP = currentIPAddr;
	}

	public void setCurrentPortNum(String portNum) {
		this.portNum = portNum;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<String> getIPHistory() {
		List<String> ipHistory = new ArrayList<String>();

		// Each call reads the file anew; on SJsnlException the error goes to
		// SJsnlErrorHandleManager with false and the initial empty list is returned.
		try {
			SJsnlHistoryModel history = new SJsnlHistoryModel("history_ip.json");
			ipHistory = history.readHistory();
		} catch (SJsnlException e) {
			SJsnlErrorHandleManager.handle(e, false);
		}

		return ipHistory;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<String> getHostHistory() {
		List<String> hostHistory = new ArrayList<String>();

		try {
			SJsnlHistoryModel history = new SJsnlHistoryModel("history_host.json");
			hostHistory = history.readHistory();
		} catch (SJsnlException e) {
			SJsnlErrorHandleManager.handle(e, false);
		}

		return hostHistory;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<String> getPortHistory() {
		List<String> portHistory = new ArrayList<String>();

		try {
			// Same handling as the IP history, with its own file.
			SJsnlHistoryModel history = new SJsnlHistoryModel("history_port.json");
			portHistory = history.readHistory();
		} catch (SJsnlException e) {
			SJsnlErrorHandleManager.handle(e, false);
		}

		return portHistory;
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlInvoker pushCancelButton() {
		return new SJsnlInvoker() {
			public void invoke() {
				SJsnlExitManager.exit(0);
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlInvoker pushConnectButton() {
		return new SJsnlInvoker() {
			@Override
			public void invoke() {
				SJsnlGUIManager.showScreenProcessingDialog(new SJsnlConnectionMessageControllerImpl());

				// A new non-daemon Timer is made for each click, named by the current time in
				// milliseconds; its thread keeps the JVM alive until cancel() below.
				Timer timer = new Timer(String.valueOf(System.currentTimeMillis()), false);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// ipアドレスを渡す
						SJsnlSN2LauncherGUI.connectIP(currentIP, portNum);
						// 処理中画面を非表示
						SJsnlGUIManager.hideScreenProcessingDialog();
						// Cancelling from inside the task lets the task finish, then ends this
						// timer's thread.
						timer.cancel();
					}
				}, 1000);
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlInvoker pushRadioButtonIP(SJsnlInputIPController controller) {
		return new SJsnlInvoker() {
			/**
			 * {@inheritDoc}
			 */
			public void invoke() {
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlInvoker pushRadioButtonHost(SJsnlInputIPController controller) {
		return new SJsnlInvoker() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void invoke() {
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public String getVersion() {
		try {
			// The path is resolved against the working directory; on IOException the version is
			// null.
			return SJsnlFileIOUtility.readString("../SDLauncher.inf");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlValidator<String> getValidatorOfIP() {
		// Each call returns a new validator instance.
		return new SJsnlIPValidator();
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlValidator<String> getValidatorOfHost() {
		return new SJsnlHostValidator();
	}

	/**
	 * {@inheritDoc}
	 */
	public SJsnlValidator<String> getValidatorOfPort() {
		return new SJsnlPortValidator();
	}
}
