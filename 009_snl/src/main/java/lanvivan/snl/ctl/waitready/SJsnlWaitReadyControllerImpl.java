/*
 * Holds the state of a wait-ready screen and reconnects to SN2 on request. The constructor stores
 * both URLs, converts the reload time to milliseconds and parses the raw message at once. As a
 * result, the top message, service status table and main message are set before any getter runs.
 * reconnectSN2 rebuilds the SN2 model from the stored URLs and passes it to the GUI launcher.
 */
package lanvivan.snl.ctl.waitready;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlSN2ModelFactory;
import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.com.manager.SJsnlErrorHandleManager;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.model.SJsnlSN2Model;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.com.util.SJsnlURLUtility;
import lanvivan.snl.sn2.logic.SJsnlSN2LauncherGUI;
import lanvivan.snl.sn2.manager.SJsnlHistoryManager;
import lanvivan.snl.sn2.manager.SJsnlSN2ModelManager;

public class SJsnlWaitReadyControllerImpl extends SJsnlWaitReadyController{

	private static final String CLASSNAME = SJsnlWaitReadyControllerImpl.class.getSimpleName();
	private String paramURL = null;
	private String snURL = null;
	private int reloadTime = DEFAULT_RELOAD_TIME;
	private String message = null;
	private String topMessage = null;
	/**
	 * Six rows of name/status pairs, filled from message parts 2 to 7; rows with no matching part,
	 * or holding the header line, stay null.
	 */
	private String[][] serviceStatus = new String[SERVICE_STATUS_ROW][SERVICE_STATUS_COLUMN];
	private String mainMessage = null;

	private static int DEFAULT_RELOAD_TIME = 3;
	private static int SERVICE_STATUS_ROW    = 6;
	private static int SERVICE_STATUS_COLUMN = 2;
	private static int TOP_MESSAGE_POSITION      = 0;
	private static int SERVICE_STATUS_POSITION   = 2;
	private static int MAIN_MESSAGE_POSITION     = 9;

	public SJsnlWaitReadyControllerImpl(String paramURL, String snURL,
			String reloadTime,String message) {
		this.paramURL = paramURL;
		this.snURL = snURL;
		// The seconds text becomes milliseconds, e.g. "3" gives 3000; a non-numeric string makes
		// the constructor throw NumberFormatException.
		this.reloadTime = Integer.parseInt(reloadTime)*1000;
		this.message = message;
		formatMessage(this.message);
	}

	public String getParamURL() {
		return paramURL;
	}
	public String getSnURL() {
		return snURL;
	}
	public int getReloadTime() {
		return reloadTime;
	}
	public String getMessage() {
		return message;
	}
	public String getTopMessage() {
		return topMessage;
	}
	public String[][] getServiceStatus() {
		return serviceStatus;
	}
	public String getMainMessage() {
		return mainMessage;
	}

	/**
	 * Splits on "<br>". Part 0 is the top message, parts 2..7 are "name/status" lines for
	 * serviceStatus rows 0..5, and parts from 9 on are joined with newlines into mainMessage;
	 * parts 1 and 8 are only logged. Example: "Top<br><br><Service>/<Status><br>A/OK" leaves row 0
	 * empty, because the header is skipped, sets row 1 to {"A","OK"} and makes mainMessage "".
	 */
	public void formatMessage(String message){
		SJsnlLogUtility.putLog(CLASSNAME, "formatMessage", "Start.");
		StringBuffer msgBuffer = new StringBuffer();
		String[] splitMessage = message.split("<br>");
		for(int count = 0; count < splitMessage.length; count++){
			if(count == TOP_MESSAGE_POSITION){
				topMessage = splitMessage[count];
				// A single-part message returns here, so mainMessage stays null rather than empty.
				if(splitMessage.length == 1){
					SJsnlLogUtility.putLog(CLASSNAME, "formatMessage", "WaitingReady Message \" Starting \" ");
					return;
				}
			}else if(SERVICE_STATUS_POSITION <= count && count < (SERVICE_STATUS_POSITION+SERVICE_STATUS_ROW)){
				// Each status line must contain a '/', since both temp[0] and temp[1] are read.
				String[] temp = splitMessage[count].split("/");
				if(!"<Service>".equals(temp[0])){
					serviceStatus[count-SERVICE_STATUS_POSITION][0] = temp[0];
					serviceStatus[count-SERVICE_STATUS_POSITION][1] = temp[1];
				}
			}else if(MAIN_MESSAGE_POSITION <= count){
				msgBuffer.append(splitMessage[count]);
				msgBuffer.append("\n");
			}
			SJsnlLogUtility.putLog(CLASSNAME, "formatMessage", splitMessage[count]);
		}
		mainMessage = msgBuffer.toString();
		SJsnlLogUtility.putLog(CLASSNAME, "formatMessage", "End.");
	}

	public void reconnectSN2() {
		SJsnlLogUtility.putLog(CLASSNAME, "reconnectSN2", "Start.");
		SJsnlSN2Model moSn2 = null;
		try {
			moSn2 = SJsnlSN2ModelFactory.recreate(getParamURL(), getSnURL());
			if(moSn2 != null){
				if (SJsnlEnvironmentManager.devDirectDesignation) {
					String[] addrInfo = SJsnlURLUtility.parseURLHost(moSn2.getSnURL().split("/")[2]);
					SJsnlHistoryManager.writeToHistory(addrInfo[0], addrInfo[1]);
				}
				// set EM Mode request parameter
				SJsnlSN2ModelManager.changeEMMode(SJsnlEnvironmentManager.emergencyMode, moSn2);
				// hide control screen dialog
				SJsnlGUIManager.hideScreenDialog();
				SJsnlSN2LauncherGUI.launchSN2(moSn2);
			}
		} catch (SJsnlException e) {
			// The dialog is hidden on failure as well, then the error is reported in headless or
			// GUI form according to the current flag.
			SJsnlGUIManager.hideScreenDialog();
			if(SJsnlEnvironmentManager.headless)
				SJsnlErrorHandleManager.handle(e, true);
			else
				SJsnlErrorHandleManager.handle(e, false);
		}
		SJsnlLogUtility.putLog(CLASSNAME, "reconnectSN2", "End.");
	}
}
