/*
 * Declares what a wait-ready screen controller exposes: the parameter and SN URLs, reload time,
 * raw message and its parsed parts, and a reconnect action to SN2.
 */
package lanvivan.snl.ctl.waitready;

import lanvivan.snl.ctl.SJsnlAbstractScreenController;

public abstract class SJsnlWaitReadyController extends SJsnlAbstractScreenController {
	public abstract String getParamURL();
	public abstract String getSnURL();
	public abstract int getReloadTime();
	public abstract String getMessage();
	public abstract String getTopMessage();
	public abstract String[][] getServiceStatus();
	public abstract String getMainMessage();
	public abstract void reconnectSN2();
}
