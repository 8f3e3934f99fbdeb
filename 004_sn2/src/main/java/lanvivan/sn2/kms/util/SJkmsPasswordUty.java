/*
 * Creates random 32-character backup passwords from upper- and lower-case letters and digits using
 * SecureRandom, and turns the bytes back into a string for the device.
 */
package lanvivan.sn2.kms.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import lanvivan.sn2.kms.common.SJkmsCreateInfo;

/**
 * 鍵データのバックアップ用パスワード。装置の鍵データはこのパスワードで保護され、
 * パスワードはバックアップと共に鍵管理サーバへ保存される。
 */
public class SJkmsPasswordUty {
	/** パスワードの長さ */
	private static final int PASSWORD_LENGTH = 32;
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private SJkmsPasswordUty() {
	}

	/**
	 * 新しいパスワードを作る
	 * @param no 装置の製番
	 * @return パスワード(getCreateDataDEK)
	 */
	public static SJkmsCreateInfo getPassword(String no) {
		byte[] pass = new byte[PASSWORD_LENGTH];
		for (int i = 0; i < pass.length; i++) {
			// Every character is ASCII, so the byte cast keeps it unchanged; 62 choices per
			// character over 32 characters give about 190 bits.
			pass[i] = (byte) CHARS.charAt(RANDOM.nextInt(CHARS.length()));
		}
		SJkmsCreateInfo info = new SJkmsCreateInfo();
		info.setCreateDataDEK(pass);
		return info;
	}

	/** パスワードを装置へ送る文字列にする */
	public static String convertPasswordtoStr(byte[] pass) {
		return new String(pass, StandardCharsets.US_ASCII);
	}
}
