package lanvivan.sn2.base;

import java.io.File;

/**
 * Constants of the base system.
 */
public class SJbaseConst {
	/** Folder under data/ that holds the system settings (properties/SN2_StartupV.properties). */
	public static final String SN_DIRECTORY_BASE_SETTING = "base" + File.separator + "setting" + File.separator + "system";

	private SJbaseConst() {
	}
}
