package lanvivan.sn2.com.utility;

/**
 * Creates plugin objects by class name.
 */
public class SJcInstanceCreateUty {
	private SJcInstanceCreateUty() {
	}

	/** A new instance of the class through its no-argument constructor. */
	public static Object newInstance(String className) throws Exception {
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}
}
