package lanvivan.sn2.com.plugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * A plugin list file, read in file order. Each line is "name=class.Name[,option...]"; blank lines
 * and lines starting with '#' or '!' are skipped.
 */
public class SJcPluginList {
	private final List<SJcPluginItem> pluginList = new ArrayList<SJcPluginItem>();

	public SJcPluginList() {
	}

	/**
	 * @param path path of the list file (a trailing separator is ignored)
	 * @return false when the file cannot be read or a line has no class
	 */
	public boolean loadFile(String path) {
		pluginList.clear();
		if (path == null) {
			return false;
		}
		File file = new File(path);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#") || line.startsWith("!")) {
					continue;
				}
				int sep = line.indexOf('=');
				if (sep <= 0) {
					pluginList.clear();
					return false;
				}
				String[] values = line.substring(sep + 1).split(",");
				for (int i = 0; i < values.length; i++) {
					values[i] = values[i].trim();
				}
				if (values[0].isEmpty()) {
					pluginList.clear();
					return false;
				}
				pluginList.add(new SJcPluginItem(line.substring(0, sep).trim(), values[0],
						Arrays.copyOfRange(values, 1, values.length)));
			}
			return true;
		} catch (Exception e) {
			SJcLogUty.error("Common", "SJcPluginList", "loadFile", "Failed to read " + path, e);
			pluginList.clear();
			return false;
		}
	}

	public List<SJcPluginItem> getPluginList() {
		return pluginList;
	}
}
