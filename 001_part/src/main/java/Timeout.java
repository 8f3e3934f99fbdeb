/*
 * Watchdog of TestIndication: after a fixed wait it ends the test through
 * TestIndication.TimeOut() (exit 4 if a listener test already failed, else 5).
 * The caller starts it in its own thread; System.exit ends it when the test
 * finishes first.
 */
public class Timeout implements Runnable {

	/* wait before the test is treated as timed out (milliseconds) */
	private static final long TIMEOUT = 60 * 1000L;

	/*
	 * Constructor
	 * @param mainThread thread running the test
	 * @param user, password, port the test's arguments
	 */
	public Timeout(Thread mainThread, String user, String password, String port) {
	}

	public void run() {
		try {
			Thread.sleep(TIMEOUT);
		} catch (InterruptedException e) {
			return;
		}
		TestIndication.TimeOut();
	}
}
