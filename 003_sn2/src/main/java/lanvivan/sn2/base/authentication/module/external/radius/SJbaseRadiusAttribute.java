/*
 * One RADIUS attribute, turned into its Type-Length-Value wire form by toBytes.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

/**
 * RADIUS属性 (Type, Length, Value)
 */
public class SJbaseRadiusAttribute {

	public static final int USER_NAME = 1;
	public static final int CHAP_PASSWORD = 3;
	public static final int NAS_IDENTIFIER = 32;

	private int type;
	private byte[] value;

	public SJbaseRadiusAttribute(int type, byte[] value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public byte[] getValue() {
		return value;
	}

	/**
	 * 送信形式 Type(1) Length(1) Value に変換する。Valueは253byteまで。
	 */
	public byte[] toBytes() {
		// The Length byte counts the 2 header bytes and holds at most 255, so longer values are
		// cut; for example, a 300-byte value sends 253 bytes with Length 255.
		int len = Math.min(value.length, 253);
		byte[] data = new byte[len + 2];
		data[0] = (byte)type;
		data[1] = (byte)(len + 2);
		System.arraycopy(value, 0, data, 2, len);
		return data;
	}
}
