/*
 * Process-wide switches kept as public static fields that other classes read and set directly.
 */
package lanvivan.snl.com.manager;

public class SJsnlEnvironmentManager {
	
	public static boolean headless = false;
	
	public static boolean devDirectDesignation = false;
	
	public static boolean sslNocheck = true;
	
	public static boolean emergencyMode = false;
	
	public static boolean setFrameSize = true;

}
