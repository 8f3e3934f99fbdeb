/*
 * Runs background logic on one worker thread at a time; a request made while the previous thread
 * is still alive is refused with an exception rather than queued.
 */
package lanvivan.snl.com.manager;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.ctl.com.SJsnlLogicThread;
import lanvivan.snl.ctl.com.SJsnlRunnable;

public class SJsnlLogicRunnerManager {
	
	private static final String CLASSNAME = SJsnlLogicRunnerManager.class.getSimpleName();
	
	private static Thread thread = null;
	
	public static void runLogic(SJsnlRunnable runner) throws SJsnlException {
		
		SJsnlLogUtility.putLog(CLASSNAME, "runLogic", "Started.");
		
		if(thread != null && thread.isAlive()) {
			
			throw SJsnlExceptionFactory.create();
			
		}else {
			
			try {
				
				// A finished thread is replaced, not restarted, because a Java thread can be
				// started only once.
				thread = new SJsnlLogicThread(runner);
				thread.start();
				
			}catch(IllegalThreadStateException e) {
				
				throw SJsnlExceptionFactory.create();
				
			}
			
			
		}
		
		SJsnlLogUtility.putLog(CLASSNAME, "runLogic", "End.");
		
	}

}
