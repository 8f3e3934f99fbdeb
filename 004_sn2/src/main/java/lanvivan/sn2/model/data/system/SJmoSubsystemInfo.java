/*
 * Holds eight string properties of the storage system, filled by SJmoGetSubsystemInfo. Each field
 * starts as an empty string, so a getter returns null only if a setter was given null.
 */
package lanvivan.sn2.model.data.system;

import java.io.Serializable;

/**
 * 装置(サブシステム)情報
 */
public class SJmoSubsystemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String DKCsysName = "";
	/**
	 * Filled from the response key SerialNumber.
	 */
	private String DKCSNAddString = "";
	private String DKCsysContact = "";
	private String DKCsysLocation = "";
	private String DKCMainVersion = "";
	/**
	 * Holds the value of the response key SvpVersion, despite the field's name.
	 */
	private String DKCMibVersion = "";
	private String DKCCbVersion = "";
	/**
	 * Filled from the response key RmiServerVersion.
	 */
	private String servProgVersion = "";

	public String getDKCsysName() { return DKCsysName; }
	public void setDKCsysName(String v) { DKCsysName = v; }
	/** シリアル番号(処理番号として鍵管理サーバにも使う) */
	public String getDKCSNAddString() { return DKCSNAddString; }
	public void setDKCSNAddString(String v) { DKCSNAddString = v; }
	public String getDKCsysContact() { return DKCsysContact; }
	public void setDKCsysContact(String v) { DKCsysContact = v; }
	public String getDKCsysLocation() { return DKCsysLocation; }
	public void setDKCsysLocation(String v) { DKCsysLocation = v; }
	public String getDKCMainVersion() { return DKCMainVersion; }
	public void setDKCMainVersion(String v) { DKCMainVersion = v; }
	public String getDKCMibVersion() { return DKCMibVersion; }
	public void setDKCMibVersion(String v) { DKCMibVersion = v; }
	public String getDKCCbVersion() { return DKCCbVersion; }
	public void setDKCCbVersion(String v) { DKCCbVersion = v; }
	public String getServProgVersion() { return servProgVersion; }
	public void setServProgVersion(String v) { servProgVersion = v; }
}
