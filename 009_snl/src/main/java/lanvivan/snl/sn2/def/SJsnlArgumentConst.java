/*
 * Defines the command-line flags the launcher recognises, grouped in ARG_SUPPORTED, and the login
 * mode names; NORMAL is the default login type in SJsnlArgData.
 */
package lanvivan.snl.sn2.def;

public class SJsnlArgumentConst {
	public static final String ARG_NOCHECK = "-nocheck";
	public static final String ARG_SVP = "-svp";
	public static final String ARG_TITLE = "-T";
	public static final String[] ARG_SUPPORTED = { ARG_NOCHECK, ARG_SVP, ARG_TITLE };
	public static final String ARG_LOGIN_MODE_NORMAL = "NORMAL";
	public static final String ARG_LOGIN_MODE_SVP = "SVP";
	public static final String ARG_LOGIN_MODE_HIC = "HIC";
	public static final String ARG_LOGIN_MODE_SSO = "SSO";
	public static final String ARG_LOGIN_MODE_CAC = "CAC";
}
