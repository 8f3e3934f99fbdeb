/*
 * Any command-line argument turns on headless mode and runs the CLI launcher with those arguments;
 * otherwise, unless headless was already set, the GUI launcher starts.
 */
package lanvivan.snl.main;

import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.sn2.logic.SJsnlSN2LauncherCLI;
import lanvivan.snl.sn2.logic.SJsnlSN2LauncherGUI;

public class SJsnlMain {

	public static void main(String[] args) {
		if (args.length > 0) {
			SJsnlEnvironmentManager.headless = true;
		}

		if (SJsnlEnvironmentManager.headless)
			SJsnlSN2LauncherCLI.start(args);
		else
			SJsnlSN2LauncherGUI.start();
	}
}
