package lanvivan.sn2.com.plugin;

/**
 * One entry of a plugin list file: a name, the class that implements it and any further options
 * written after the class name.
 */
public class SJcPluginItem {
	private final String name;
	private final String className;
	private final String[] options;

	public SJcPluginItem(String name, String className, String[] options) {
		this.name = name;
		this.className = className;
		this.options = (options == null) ? new String[0] : options;
	}

	/** Copies another item (for subclasses that add their own data). */
	protected SJcPluginItem(SJcPluginItem item) {
		this(item.name, item.className, item.options);
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	/** The comma-separated values after the class name, trimmed. */
	public String[] getOptions() {
		return options.clone();
	}
}
