package lanvivan.sn2.base.property;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * Loads the startup settings into the System properties: first the file named by SN_EnvFile,
 * then the one named by SN_EnvFileV (whose values win). A relative name is taken under
 * ${SN_DataPath}data/. A missing file is skipped.
 */
public class SJbaseSystemPropertiesManager {
	private static final String LOG_FUNCTION = "BaseSystem";
	private static final String LOG_TITLE = "SJbaseSystemPropertiesManager";

	public SJbaseSystemPropertiesManager() {
	}

	/**
	 * @param mode start mode (0: normal start)
	 */
	public void initialize(int mode) {
		load(SJcEnvUty.getProperty("SN_EnvFile"));
		load(SJcEnvUty.getProperty("SN_EnvFileV"));
	}

	public void finish() {
		SJcLogUty.getLogger().trace(LOG_FUNCTION, LOG_TITLE, "finish", "Finish.");
	}

	private void load(String name) {
		if (name == null || name.isEmpty()) {
			return;
		}
		File file = new File(name);
		if (!file.isAbsolute()) {
			file = new File(SJcEnvUty.getSnDataPath() + "data", name);
		}
		if (!file.isFile()) {
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, "initialize", "No file: " + file);
			return;
		}
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			prop.load(in);
		} catch (Exception e) {
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "initialize", "Failed to read " + file, e);
			return;
		}
		for (String key : prop.stringPropertyNames()) {
			System.setProperty(key, prop.getProperty(key));
		}
		SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, "initialize", "Loaded " + file);
	}
}
