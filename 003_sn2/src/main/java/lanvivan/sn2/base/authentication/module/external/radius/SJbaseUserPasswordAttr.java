/*
 * Builds the hidden value of a RADIUS User-Password attribute, type code 2, from a password, a
 * shared secret and a 16-byte request authenticator. The password is zero-padded to whole 16-byte
 * blocks. Each block is then XORed with an MD5 digest of the secret followed by the authenticator
 * for the first block, or by the previous encrypted block for each later one.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * UserPasswordATTR
 */
public class SJbaseUserPasswordAttr extends SJbaseRadiusAttribute {
	
	private static SJcLoggerInterface logger = SJcLogUty.getLogger();
	private static final String module = "SJbaseUserPasswordAttr";

	public static final int TYPE = 2;
	
	private SJbaseUserPasswordAttr(int type, byte[] value) {
		super(type, value);		
	}
	
	/**
	 * Returns null for an empty password instead of an attribute. The authenticator must hold at
	 * least 16 bytes, because 16 are copied from it.
	 */
	public static SJbaseRadiusAttribute create(byte[] password, byte[] secret, byte[] authenticator) {

		final String method = "create";
		logger.info(
			module
			,method 
			,"" ,"start" );		
		
		if (password.length == 0) {	//return null when password is empty 
			return null;
		}
		
		byte[] value = null;
		// The block count rounds up to whole 16-byte blocks: a 20-byte password gives (19/16)+1 =
		// 2 blocks, that is 32 bytes with 12 zero bytes of padding, and 16 bytes gives one block.
		// Passwords over 128 bytes are cut to their first 128 bytes in 8 blocks.
		int MD5BlockCount = ((password.length - 1) / 16) + 1;
		if (password.length < 129) {
			value = new byte[MD5BlockCount * 16];
			System.arraycopy(password, 0, value, 0, password.length);
			for (int i = password.length; i < value.length; i++) {
				value[i] = 0;
			}
		} else {
			MD5BlockCount = 8;
			value = new byte[MD5BlockCount * 16];
			System.arraycopy(password, 0, value, 0, MD5BlockCount * 16);
		}
		
		// tmp is the secret followed by a 16-byte slot. The slot first holds the authenticator and
		// is then overwritten with each previous encrypted block, so the secret is copied only
		// once.
		byte[] tmp = new byte[secret.length + 16];
		System.arraycopy(secret, 0, tmp, 0, secret.length);
		System.arraycopy(authenticator, 0, tmp, secret.length, 16);
		
		byte[] md5output_0 = SJbaseRadUtils.createMD5(tmp);
		for (int i = 0; i < 16; i++) {
			value[i] = (byte)(value[i] ^ md5output_0[i]);
		}

		byte[] md5output_i = null;
		int ptr = 16;
		// Blocks must be processed front to back, because each digest uses the already encrypted
		// preceding block at value[ptr - 16].
		for (int i = 1; i < MD5BlockCount; i++) {
			
			System.arraycopy(value, ptr - 16, tmp, secret.length, 16);
			md5output_i = SJbaseRadUtils.createMD5(tmp);
			for (int j = 0; j < 16; j++) {
				value[ptr + j] = (byte)(value[ptr + j] ^ md5output_i[j]);
			}
			ptr += 16;
		}
		
		logger.info(
			module
			,method 
			,"" ,"end" );		
		return new SJbaseUserPasswordAttr(TYPE, value);
	}
}
