package lanvivan.sn2.com.utility;

import java.io.File;
import java.util.Properties;

import lanvivan.sn2.base.property.SJbaseSystemPropertiesConst;

/**
 * Rebranding: a Rebranding.properties in the product settings folder
 * (${SN_DataPath}data/SN_DIRECTORY_BASE_INIT/) replaces the copyright text with its "Copyright".
 */
public class SJcRebrandingUty {
	/** File name of the rebranding settings. */
	public static final String REBRANDING_FILE = "Rebranding.properties";

	private SJcRebrandingUty() {
	}

	public static boolean existRebrandingFile() {
		String dir = SJcFileUty.concatFolderPath(SJcEnvUty.getSnDataPath() + "data", SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_INIT);
		return new File(dir + REBRANDING_FILE).isFile();
	}

	/** The copyright of the rebranding file, or null when it has none. */
	public static String getRebrandingCopyright() {
		Properties prop = SJcFileUty.loadProperties(SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_INIT, REBRANDING_FILE);
		return prop.getProperty("Copyright");
	}
}
