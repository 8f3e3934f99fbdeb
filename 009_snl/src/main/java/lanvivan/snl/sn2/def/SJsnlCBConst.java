/*
 * Constants for CB version parsing: a default version string and two integer bounds.
 */
package lanvivan.snl.sn2.def;

/**
 *
 * <p>
 *
 * To keep CBのバージョン解析に用いる定数
 *
 */
public class SJsnlCBConst {
	public static final String DEFAULT_CB_VERSION = "00000000000000";
	public static final int START_CB_VERSION = 8;
	public static final int END_CB_VERSION = 22;
}
