/*
 * Builds, encodes and parses KMIP TTLV items. Factory methods make leaf items that hold big-endian
 * or UTF-8 bytes, while struct and add build trees. encode writes each item as an 8-byte header
 * followed by its value padded to a multiple of eight. read takes one whole item from a stream and
 * decode splits structure bodies back into children for get, getAll and the as methods.
 */
package lanvivan.sn2.kms.kmip;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * KMIPのTTLV(タグ、型、長さ、値)の1項目。構造体は子の項目を持つ。
 */
public class SJkmsTtlv implements SJkmsKmipConst {
	private final int tag;
	private final int type;
	private final byte[] value;
	private final List<SJkmsTtlv> children = new ArrayList<SJkmsTtlv>();

	private SJkmsTtlv(int tag, int type, byte[] value) {
		this.tag = tag;
		this.type = type;
		this.value = value;
	}

	public static SJkmsTtlv struct(int tag, SJkmsTtlv... items) {
		SJkmsTtlv t = new SJkmsTtlv(tag, TYPE_STRUCTURE, null);
		for (SJkmsTtlv item : items) {
			t.add(item);
		}
		return t;
	}

	public static SJkmsTtlv integer(int tag, int v) {
		return new SJkmsTtlv(tag, TYPE_INTEGER, ByteBuffer.allocate(4).putInt(v).array());
	}

	public static SJkmsTtlv enumeration(int tag, int v) {
		return new SJkmsTtlv(tag, TYPE_ENUMERATION, ByteBuffer.allocate(4).putInt(v).array());
	}

	public static SJkmsTtlv text(int tag, String v) {
		// The length is the UTF-8 byte count, so a three-character Japanese string takes nine
		// bytes.
		return new SJkmsTtlv(tag, TYPE_TEXT_STRING, v.getBytes(StandardCharsets.UTF_8));
	}

	public static SJkmsTtlv bytes(int tag, byte[] v) {
		return new SJkmsTtlv(tag, TYPE_BYTE_STRING, v);
	}

	/** 子の項目を追加する(構造体) */
	public SJkmsTtlv add(SJkmsTtlv item) {
		children.add(item);
		return this;
	}

	public int getTag() {
		return tag;
	}

	/** 指定タグの最初の子(なければnull) */
	public SJkmsTtlv get(int childTag) {
		for (SJkmsTtlv c : children) {
			if (c.tag == childTag) {
				return c;
			}
		}
		return null;
	}

	/** 指定タグの子すべて */
	public List<SJkmsTtlv> getAll(int childTag) {
		List<SJkmsTtlv> list = new ArrayList<SJkmsTtlv>();
		for (SJkmsTtlv c : children) {
			if (c.tag == childTag) {
				list.add(c);
			}
		}
		return list;
	}

	public int asInt() {
		// Reads the first four bytes big-endian; asBytes below returns the stored array itself,
		// not a copy.
		return ByteBuffer.wrap(value).getInt();
	}

	public long asLong() {
		return ByteBuffer.wrap(value).getLong();
	}

	public String asText() {
		return new String(value, StandardCharsets.UTF_8);
	}

	public byte[] asBytes() {
		return value;
	}

	/** エンコードする */
	public byte[] encode() {
		byte[] body;
		if (type == TYPE_STRUCTURE) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (SJkmsTtlv c : children) {
				// Each child encoding is already padded, so a structure's body length is always a
				// multiple of eight.
				out.writeBytes(c.encode());
			}
			body = out.toByteArray();
		} else {
			body = value;
		}
		// 3 bytes become 8 and 9 become 16; the length field keeps the unpadded 3, and allocate
		// zero-fills the padding.
		int padded = (body.length + 7) / 8 * 8;
		ByteBuffer buf = ByteBuffer.allocate(8 + padded);
		buf.put((byte) (tag >> 16)).put((byte) (tag >> 8)).put((byte) tag).put((byte) type);
		buf.putInt(body.length);
		buf.put(body);
		return buf.array();
	}

	/** ストリームから1項目を読む */
	public static SJkmsTtlv read(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		byte[] head = new byte[8];
		din.readFully(head);
		ByteBuffer hb = ByteBuffer.wrap(head);
		int tag = ((hb.get() & 0xff) << 16) | ((hb.get() & 0xff) << 8) | (hb.get() & 0xff);
		int type = hb.get() & 0xff;
		int length = hb.getInt();
		// Reads the padding too, so the stream is left at the start of the next item; readFully
		// throws EOFException if the stream ends early.
		byte[] body = new byte[(length + 7) / 8 * 8];
		din.readFully(body);
		// Only the unpadded length is passed on, so padding never reaches a value.
		return decode(tag, type, ByteBuffer.wrap(body, 0, length).slice());
	}

	private static SJkmsTtlv decode(int tag, int type, ByteBuffer body) {
		if (type != TYPE_STRUCTURE) {
			byte[] v = new byte[body.remaining()];
			body.get(v);
			return new SJkmsTtlv(tag, type, v);
		}
		SJkmsTtlv t = new SJkmsTtlv(tag, type, null);
		// Loops while a full child header fits. Each child sees exactly clen bytes, and then the
		// position skips clen rounded up to eight, so a four-byte integer child moves it 8 bytes
		// past that child's header.
		while (body.remaining() >= 8) {
			int ctag = ((body.get() & 0xff) << 16) | ((body.get() & 0xff) << 8) | (body.get() & 0xff);
			int ctype = body.get() & 0xff;
			int clen = body.getInt();
			ByteBuffer cb = body.slice();
			cb.limit(clen);
			t.add(decode(ctag, ctype, cb));
			body.position(body.position() + (clen + 7) / 8 * 8);
		}
		return t;
	}
}
