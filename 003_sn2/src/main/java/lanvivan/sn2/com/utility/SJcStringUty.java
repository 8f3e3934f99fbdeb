package lanvivan.sn2.com.utility;

/**
 * String helpers.
 */
public class SJcStringUty {
	private SJcStringUty() {
	}

	/** Escapes the HTML special characters &, <, >, " and '. null stays null. */
	public static String filterEscape(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/** Lower-case hex text of the bytes; null gives "". */
	public static String byteToHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder(data.length * 2);
		for (byte b : data) {
			buf.append(String.format("%02x", b & 0xff));
		}
		return buf.toString();
	}
}
