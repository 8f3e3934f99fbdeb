/*
 * Reads the captive bundle version from captivebundle/cb.inf under a caller-given directory and
 * keeps the file's text from the ninth character on. When the file is missing or cannot be read,
 * it returns a string of fourteen zeros instead.
 */
package lanvivan.snl.com.util;

import java.io.File;
import java.io.IOException;

public class SJsnlVersionUtility {
    private static final String CLASSNAME =
            SJsnlVersionUtility.class.getSimpleName();
    /**
     * <p>
     * Get Captive Bundle Version
     * </p>
     * 
     * @param callerPath
     * @return line Captive Bundle Version
     */
    public static String getCbVersion(String callerPath) {
        SJsnlLogUtility.putLog(CLASSNAME, "getCbVersion()","Start.");
        
        // read captivebundle\cb.inf
        String line = null;
        // The relative part uses '/', which Windows accepts too.
        File versionxml =
                new File(callerPath + File.separator
                         + "captivebundle/cb.inf");
        try {
            if (!versionxml.exists()) {
                SJsnlLogUtility.putLog(CLASSNAME, "getCbVersion()","cb.inf Not Found.");
                // This is the same value the read-failure path returns, so callers cannot tell a
                // missing file from an unreadable one.
                return "00000000000000";
            }
            // The file must hold at least eight characters, because substring throws
            // StringIndexOutOfBoundsException on shorter text and the IOException handler below
            // does not catch it.
            line = SJsnlFileIOUtility.readString(
                        callerPath + File.separator
                        + "captivebundle/cb.inf").substring(8);
            
        } catch (IOException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "getCbVersion()",e);
            SJsnlLogUtility.putError(CLASSNAME, "getCbVersion()","Failed to read CB Version File.");
            return "00000000000000";
        }
        SJsnlLogUtility.putLog(CLASSNAME, "getCbVersion()","End.");
        return line;
    }
}
