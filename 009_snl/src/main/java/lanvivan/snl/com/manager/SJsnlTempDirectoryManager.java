/*
 * An empty class with no fields or methods to call.
 */
package lanvivan.snl.com.manager;

public class SJsnlTempDirectoryManager {

}
