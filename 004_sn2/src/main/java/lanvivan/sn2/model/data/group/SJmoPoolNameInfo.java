/*
 * Holds the pool ID from the parent plus a name, which starts as an empty string rather than null.
 */
package lanvivan.sn2.model.data.group;

/**
 * プールの名前
 */
public class SJmoPoolNameInfo extends SJmoPoolIndex {
	private static final long serialVersionUID = 1L;
	private String strName = "";

	public String getStrName() { return strName; }
	public void setStrName(String v) { strName = v; }
}
