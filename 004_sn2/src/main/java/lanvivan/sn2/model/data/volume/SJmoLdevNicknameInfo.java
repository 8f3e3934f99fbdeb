/*
 * Holds an LDEV identifier plus a nickname that starts as an empty string, not null.
 */
package lanvivan.sn2.model.data.volume;

/**
 * LDEVの名前
 */
public class SJmoLdevNicknameInfo extends SJmoLdevIndex {
	private static final long serialVersionUID = 1L;
	private String strNickname = "";

	public String getStrNickname() { return strNickname; }
	public void setStrNickname(String v) { strNickname = v; }
}
