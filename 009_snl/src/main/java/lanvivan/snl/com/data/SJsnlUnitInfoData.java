/*
 * One unit entry of a device list reply: names, model, serial, two IP fields, versions,
 * description, status ordinal and SN URL, exposed through getters only.
 */
package lanvivan.snl.com.data;

/**
 * デバイスリスト(getunits)の1ユニット分のデータクラスです。
 */
public class SJsnlUnitInfoData {

	/**
	 * No constructor or setter assigns these fields, so each String getter returns null until
	 * something outside these methods fills it.
	 */
	private String unitName;
	private String userID;
	private String model;
	private String serial;
	private String gumIP1;
	private String gumIP2;
	private String microVersion;
	private String configVersion;
	private String cbVersionView;
	private String description;
	/** ServerStatusの序数 */
	private int statusNum;
	/** SNのURL */
	private String snPath;

	public String getUnitName() {
		return unitName;
	}
	public String getUserID() {
		return userID;
	}
	public String getModel() {
		return model;
	}
	public String getSerial() {
		return serial;
	}
	public String getGumIP1() {
		return gumIP1;
	}
	public String getGumIP2() {
		return gumIP2;
	}
	public String getMicroVersion() {
		return microVersion;
	}
	public String getConfigVersion() {
		return configVersion;
	}
	public String getCbVersionView() {
		return cbVersionView;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * statusNum is an int, so an unset value reads as 0, not null.
	 */
	public int getStatusNum() {
		return statusNum;
	}
	public String getSnPath() {
		return snPath;
	}
}
