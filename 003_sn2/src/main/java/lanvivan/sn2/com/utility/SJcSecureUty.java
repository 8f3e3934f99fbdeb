/*
 * Encrypts and hashes byte arrays, strings and serialized objects with one AES key fixed when the
 * class loads. encryptByte and decryptByte do the cipher work; the string and object methods only
 * turn their input into bytes or back. Each encrypted array is a random 16-byte IV followed by the
 * cipher text, so decrypting needs nothing stored apart from that array. Bad input and cipher or
 * stream failures all end as SJcSecureUtyParameterException with ERR_PARAM.
 */
package lanvivan.sn2.com.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lanvivan.sn2.com.utility.security.exception.SJcSecureUtyParameterException;

/**
 * Encryption and hashing of everything the project stores encrypted (settings files, the
 * management user and password, serialized files). One algorithm throughout: AES-128/CBC/PKCS5
 * with a random 16-byte IV written ahead of the cipher text; hashes are SHA-256.
 */
public class SJcSecureUty {
	/**
	 * Error key used for every exception thrown here, whether for null input, a too-short array or
	 * a failed cipher or stream.
	 */
	private static final String ERR_PARAM = "107000";
	private static final String CIPHER = "AES/CBC/PKCS5Padding";
	private static final String HASH = "SHA-256";
	/**
	 * AES block size; the IV has this length and fills the first bytes of each encrypted array.
	 */
	private static final int IV_LENGTH = 16;
	/**
	 * AES-128 key made from the first 16 bytes of the SHA-256 of a fixed string, computed once
	 * during class initialization; sha256 works here because HASH is a compile-time constant.
	 */
	private static final SecretKeySpec KEY = new SecretKeySpec(
			Arrays.copyOf(sha256("lanvivan.sn2.com.utility.SJcSecureUty".getBytes(StandardCharsets.UTF_8)), 16), "AES");
	/**
	 * Shared IV source; a fresh IV on each call makes the same plain text encrypt to different
	 * bytes each time.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private SJcSecureUty() {
	}

	private static byte[] sha256(byte[] data) {
		try {
			return MessageDigest.getInstance(HASH).digest(data);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this case is treated as a program error
			// and not mapped to ERR_PARAM.
			throw new IllegalStateException(e);
		}
	}

	public static byte[] encryptByte(byte[] plain) {
		if (plain == null) {
			throw new SJcSecureUtyParameterException(ERR_PARAM);
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
			byte[] enc = cipher.doFinal(plain);
			// copyOf pads the IV out to the full length and the cipher text is then copied in
			// after it: 5 plain bytes pad to 16 cipher bytes, giving 32 bytes in all.
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + enc.length);
			System.arraycopy(enc, 0, result, IV_LENGTH, enc.length);
			return result;
		} catch (GeneralSecurityException e) {
			throw new SJcSecureUtyParameterException(e, ERR_PARAM);
		}
	}

	public static byte[] decryptByte(byte[] enc) {
		// At least one cipher block must follow the IV, so 16 bytes alone are refused; other input
		// that did not come from encryptByte fails later in doFinal.
		if (enc == null || enc.length <= IV_LENGTH) {
			throw new SJcSecureUtyParameterException(ERR_PARAM);
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(enc, 0, IV_LENGTH));
			return cipher.doFinal(enc, IV_LENGTH, enc.length - IV_LENGTH);
		} catch (GeneralSecurityException e) {
			throw new SJcSecureUtyParameterException(e, ERR_PARAM);
		}
	}

	public static byte[] encryptString(String plain) {
		if (plain == null) {
			throw new SJcSecureUtyParameterException(ERR_PARAM);
		}
		// Must use the same charset as decryptString.
		return encryptByte(plain.getBytes(StandardCharsets.UTF_8));
	}

	public static String decryptString(byte[] enc) {
		return new String(decryptByte(enc), StandardCharsets.UTF_8);
	}

	public static byte[] getHashValueByte(byte[] data) {
		if (data == null) {
			throw new SJcSecureUtyParameterException(ERR_PARAM);
		}
		return sha256(data);
	}

	public static String getHashValueByteHex(byte[] data) {
		return SJcStringUty.byteToHexString(getHashValueByte(data));
	}

	/** SHA-256 of the UTF-8 text, as 64 lower-case hex digits. */
	public static String getHashValueStringHex(String text) {
		if (text == null) {
			throw new SJcSecureUtyParameterException(ERR_PARAM);
		}
		return getHashValueByteHex(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Hex text of the bytes (the form a hash is sent in). */
	public static String byteToStrEx(byte[] data) {
		return SJcStringUty.byteToHexString(data);
	}

	/** The object serialized and encrypted; the result is a byte[]. */
	public static Object encryptSerialize(Serializable obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			return encryptByte(bos.toByteArray());
		} catch (java.io.IOException e) {
			throw new SJcSecureUtyParameterException(e, ERR_PARAM);
		}
	}

	/** The object that encryptSerialize turned into these bytes. */
	public static Object decryptDeserialize(byte[] enc) {
		byte[] plain = decryptByte(enc);
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(plain))) {
			return ois.readObject();
		} catch (java.io.IOException | ClassNotFoundException e) {
			throw new SJcSecureUtyParameterException(e, ERR_PARAM);
		}
	}
}
