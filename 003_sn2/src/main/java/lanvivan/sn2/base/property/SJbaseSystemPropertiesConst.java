package lanvivan.sn2.base.property;

import java.io.File;

/**
 * Folders under ${SN_DataPath}data/ that the base system reads.
 */
public class SJbaseSystemPropertiesConst {
	/** Product settings: ProductPlugin.properties and ProductData.properties. */
	public static final String SN_DIRECTORY_BASE_INIT = "base" + File.separator + "setting" + File.separator + "system";
	/** Account settings: authentication plugin list and account locks. */
	public static final String SN_DIRECTORY_BASE_ACCOUNT = "base" + File.separator + "setting" + File.separator + "account";

	private SJbaseSystemPropertiesConst() {
	}
}
