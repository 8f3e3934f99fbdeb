/*
 * Records a connection target in a JSON history file chosen by its form: IP addresses go to
 * history_ip.json and host names to history_host.json. A valid port is recorded in
 * history_port.json independently, so a port is saved even when the value is rejected.
 */
package lanvivan.snl.sn2.manager;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.model.SJsnlHistoryModel;
import lanvivan.snl.com.util.SJsnlIPUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;

public class SJsnlHistoryManager {
	private static final String CLASSNAME = SJsnlHistoryManager.class.getSimpleName();

	public static void writeToHistory (String value, String port) throws SJsnlException {

		if (SJsnlIPUtility.isIPV4(value) || SJsnlIPUtility.isIPV6(value)) {

			SJsnlHistoryModel his = new SJsnlHistoryModel("history_ip.json");
			his.addHistory(value);

		} else if (SJsnlIPUtility.isHostName(value)) {

			SJsnlHistoryModel his = new SJsnlHistoryModel("history_host.json");
			his.addHistory(value);

		} else {

			SJsnlLogUtility.putLog(CLASSNAME, "getSN2Model()", "Failed to register history. value=" + value);
		}

		if (port != null && !port.equals("") && SJsnlIPUtility.isPortNum(port)) {

			SJsnlHistoryModel his = new SJsnlHistoryModel("history_port.json");
			his.addHistory(port);
		}
	}
}
