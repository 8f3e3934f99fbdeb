/*
 * Ends the JVM through one logged call, so each shutdown leaves a log line with its status code.
 */
package lanvivan.snl.com.manager;

import lanvivan.snl.com.util.SJsnlLogUtility;

public class SJsnlExitManager {
	
	private static final String CLASSNAME = SJsnlExitManager.class.getSimpleName();
	
	public static final int EXIT_NORMAL = 0;
	
	public static final int EXIT_ERROR = 1;
	
	public static void exit(int code) {
		
		SJsnlLogUtility.putLog(CLASSNAME, "exit()", "Called. (code = " + code + ")");
		
		System.exit(code);
		
	}

}
