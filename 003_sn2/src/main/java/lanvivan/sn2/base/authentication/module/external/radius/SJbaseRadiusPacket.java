/*
 * Converts RADIUS packets to and from byte arrays. toBytes writes the 20-byte header and then each
 * attribute's own encoding. parse reads a received buffer back into code, identifier, a copied
 * 16-byte authenticator and an attribute list, and returns null instead of throwing on a bad
 * header or attribute.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * RADIUSパケット (RFC 2865)
 * Code(1) Identifier(1) Length(2) Authenticator(16) Attributes
 */
public class SJbaseRadiusPacket {

	public static final int ACCESS_REQUEST = 1;
	public static final int ACCESS_ACCEPT = 2;
	public static final int ACCESS_REJECT = 3;
	public static final int ACCESS_CHALLENGE = 11;

	/** ヘッダ長 */
	public static final int HEADER_LENGTH = 20;
	/** 最大パケット長 */
	public static final int MAX_LENGTH = 4096;

	private int code;
	private int identifier;
	private byte[] authenticator;
	private List<SJbaseRadiusAttribute> attributes;

	public SJbaseRadiusPacket(int code, int identifier, byte[] authenticator, List<SJbaseRadiusAttribute> attributes) {
		this.code = code;
		this.identifier = identifier;
		this.authenticator = authenticator;
		this.attributes = attributes;
	}

	public int getCode() {
		return code;
	}

	public int getIdentifier() {
		return identifier;
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public byte[] getAuthenticator() {
		return authenticator;
	}

	public List<SJbaseRadiusAttribute> getAttributes() {
		return attributes;
	}

	/**
	 * 送信形式に変換する。
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream attrs = new ByteArrayOutputStream();
		for (SJbaseRadiusAttribute attr : attributes) {
			attrs.writeBytes(attr.toBytes());
		}
		// Length counts header plus attributes: one attribute of 7 encoded bytes gives 27, stored
		// big-endian as data[2]=0 and data[3]=27.
		int length = HEADER_LENGTH + attrs.size();
		byte[] data = new byte[length];
		data[0] = (byte)code;
		data[1] = (byte)identifier;
		data[2] = (byte)(length >> 8);
		data[3] = (byte)length;
		// The authenticator must hold at least 16 bytes or arraycopy throws; only the first 16 are
		// written.
		System.arraycopy(authenticator, 0, data, 4, 16);
		System.arraycopy(attrs.toByteArray(), 0, data, HEADER_LENGTH, attrs.size());
		return data;
	}

	/**
	 * 受信データを解析する。形式が不正な場合はnullを返す。
	 */
	public static SJbaseRadiusPacket parse(byte[] data, int size) {
		if (size < HEADER_LENGTH) {
			return null;
		}
		// Masking with 0xff stops sign extension, so bytes 0x01 0x2C read as 300; buffer bytes
		// past this length are ignored.
		int length = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
		if (length < HEADER_LENGTH || length > size) {
			return null;
		}
		byte[] authenticator = new byte[16];
		System.arraycopy(data, 4, authenticator, 0, 16);
		List<SJbaseRadiusAttribute> attributes = new ArrayList<SJbaseRadiusAttribute>();
		int ptr = HEADER_LENGTH;
		// Each attribute is type(1), length(1), value(length-2); two bytes must remain to read a
		// length, so one trailing byte just ends the loop.
		while (ptr + 2 <= length) {
			int attrLen = data[ptr + 1] & 0xff;
			// A length below 2 would never advance ptr, and one past the packet end would copy
			// outside it.
			if (attrLen < 2 || ptr + attrLen > length) {
				return null;
			}
			byte[] value = new byte[attrLen - 2];
			System.arraycopy(data, ptr + 2, value, 0, value.length);
			attributes.add(new SJbaseRadiusAttribute(data[ptr] & 0xff, value));
			ptr += attrLen;
		}
		return new SJbaseRadiusPacket(data[0] & 0xff, data[1] & 0xff, authenticator, attributes);
	}
}
