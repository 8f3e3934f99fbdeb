/*
 * Routes an application exception to the user: it logs entry and exit, echoes the error to the
 * console in headless mode, then queues an error dialog through the GUI manager with the given
 * fatal flag.
 */
package lanvivan.snl.com.manager;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.ctl.error.SJsnlErrorControllerImpl;

public class SJsnlErrorHandleManager {
	
	private static final String CLASSNAME = SJsnlErrorHandleManager.class.getSimpleName();
	
	public static void handle(SJsnlException e, boolean fatal) {
		
		SJsnlLogUtility.putLog(CLASSNAME, "handle()", "Started.");
		
		if(SJsnlEnvironmentManager.headless) {
			
			SJsnlConsoleManager.putError(e);
			
		}
		SJsnlGUIManager.showErrorDialog(new SJsnlErrorControllerImpl(e, fatal));
		
		SJsnlLogUtility.putLog(CLASSNAME, "handle()", "End.");
		
	}

}
