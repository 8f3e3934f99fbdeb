package lanvivan.snctrl.com.utility;

/**
 * Sleep utility.
 */
public class SJcSleepUty {

	/**
	 * Sleeps for the given time.
	 * @param time	milliseconds
	 * @return	false when interrupted
	 */
	public static boolean sleepSchedule(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}
}
