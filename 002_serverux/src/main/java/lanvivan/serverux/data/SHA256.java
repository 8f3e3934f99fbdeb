/*
 * Hashes the UTF-8 bytes of a string with SHA-256 and returns 64 lowercase hex digits; the file
 * name is used only in the error message.
 */
package lanvivan.serverux.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256ハッシュ値(16進文字列)を求めるクラス。
 */
public class SHA256 {

	public SHA256() {
	}

	/**
	 * @param data ハッシュ対象の文字列
	 * @param fileName 対象の出所(エラー時の表示用)
	 * @return SHA-256ハッシュ値の16進文字列(64文字)
	 */
	public String encode32(String data, String fileName) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes negative bytes print as two digits, e.g. -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("SHA-256 unavailable for " + fileName, e);
		}
	}
}
