/*
 * Validates address strings: dotted-decimal IPv4, IPv6 literals without brackets, RFC 1123 host
 * names and port numbers. Each check uses shared precompiled patterns, plus range or parse checks
 * where a pattern is not enough. isLoopbackAddress strips URL brackets with ipToString and passes
 * only strings in one of the three forms to InetAddress; stringToIP adds the brackets back for
 * IPv6.
 */
package lanvivan.snl.com.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * IPアドレス・ホスト名・ポート番号のユーティリティクラスです。
 */
public class SJsnlIPUtility {

	private static final String CLASSNAME = SJsnlIPUtility.class.getSimpleName();

	/** IPv4の1オクテット(0-255) */
	private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";

	/**
	 * Anchored, so the whole string must be one octet plus exactly three dot-octet groups; the
	 * octet alternation rejects values over 255 and leading zeros, so an octet of 256 or 01 fails.
	 */
	private static final Pattern IPV4 = Pattern.compile("^" + OCTET + "(\\." + OCTET + "){3}$");

	/** IPv6で使える文字 */
	private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:.]+$");

	/** ホスト名のラベル(RFC 1123) */
	private static final Pattern HOST_LABEL = Pattern.compile("^[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?$");

	/** 最上位ラベルが数字のみ */
	private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");

	private static final Pattern PORT = Pattern.compile("^[0-9]{1,5}$");

	/** ホスト名の最大長 */
	private static final int HOST_MAX_LENGTH = 253;

	/** ポート番号の最大値 */
	private static final int PORT_MAX = 65535;

	/**
	 * IPv4アドレス（ドット区切り10進）かを判定します。
	 */
	public static boolean isIPV4(String ip) {
		return ip != null && IPV4.matcher(ip).matches();
	}

	/**
	 * IPv6アドレス（[]なし）かを判定します。
	 */
	public static boolean isIPV6(String ip) {
		// Requiring a colon and only hex digits, colons and dots keeps host names and zone
		// suffixes away from getByName below.
		if (ip == null || ip.indexOf(':') < 0 || !IPV6_CHARS.matcher(ip).matches()) {
			return false;
		}
		try {
			// コロンを含むリテラルは名前解決されずにIPv6として解析され、不正な形式は例外になる
			InetAddress.getByName(ip);
			return true;
		} catch (UnknownHostException e) {
			return false;
		}
	}

	/**
	 * ホスト名かを判定します。
	 */
	public static boolean isHostName(String host) {
		if (host == null || host.isEmpty() || host.length() > HOST_MAX_LENGTH) {
			return false;
		}
		// Limit -1 keeps empty strings for leading, trailing or doubled dots, so those empty
		// labels fail the label pattern instead of being dropped.
		String[] labels = host.split("\\.", -1);
		for (String label : labels) {
			if (!HOST_LABEL.matcher(label).matches()) {
				return false;
			}
		}
		// 最上位ラベルが数字のみのもの(IPアドレス形式)はホスト名としない
		return !NUMERIC.matcher(labels[labels.length - 1]).matches();
	}

	/**
	 * ポート番号(1-65535)かを判定します。
	 */
	public static boolean isPortNum(String port) {
		if (port == null || !PORT.matcher(port).matches()) {
			return false;
		}
		int num = Integer.parseInt(port);
		// Five digits at most means parseInt cannot overflow; 0 and 65536 fail here, and 00080
		// passes as 80.
		return 0 < num && num <= PORT_MAX;
	}

	/**
	 * ループバックアドレスかを判定します。ホスト名は名前解決して判定します。
	 */
	public static boolean isLoopbackAddress(String addr) {
		String ip = ipToString(addr);
		if (!isIPV4(ip) && !isIPV6(ip) && !isHostName(ip)) {
			return false;
		}
		try {
			return InetAddress.getByName(ip).isLoopbackAddress();
		} catch (UnknownHostException e) {
			SJsnlLogUtility.putError(CLASSNAME, "isLoopbackAddress", e);
			return false;
		}
	}

	/**
	 * URLに埋め込む形式にします。IPv6アドレスは[]で囲みます。
	 */
	public static String stringToIP(String addr) {
		if (isIPV6(addr)) {
			return "[" + addr + "]";
		}
		return addr;
	}

	/**
	 * URL中の形式から[]を外します。
	 */
	public static String ipToString(String addr) {
		if (addr != null && addr.startsWith("[") && addr.endsWith("]")) {
			return addr.substring(1, addr.length() - 1);
		}
		return addr;
	}
}
