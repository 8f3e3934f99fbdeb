/*
 * MD5 and random-byte helpers used both when building requests and when checking replies.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * RADIUSで使用する共通処理
 */
public class SJbaseRadUtils {

	/**
	 * One SecureRandom instance is shared by every call.
	 */
	private static final SecureRandom random = new SecureRandom();

	/**
	 * MD5ハッシュ値(16byte)を求める。
	 */
	public static byte[] createMD5(byte[] data) {
		try {
			// A new MessageDigest is made for each call, so concurrent callers share no digest
			// state.
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// every Java platform has MD5
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 乱数のバイト列を作る(Request Authenticator, CHAP ID)。
	 */
	public static byte[] createRandom(int length) {
		byte[] data = new byte[length];
		random.nextBytes(data);
		return data;
	}
}
