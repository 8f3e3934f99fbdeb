/*
 * Turns device key operations into KMIP requests over TLS. A new KEK uses Create then Get, hashes
 * and backups use Register, and lookup, restore and deletion use Locate, Get Attributes, Get and
 * Destroy. Each public method builds a TTLV payload and calls request, which wraps it in a
 * one-item batch and hands the encoded bytes to send. A nonzero result status becomes an
 * SJkmsCommunicationException built by operationError. A device's objects are found by Object
 * Group values made of a fixed prefix plus the device number, and KEK hashes by a Name made of a
 * prefix plus the KEK UUID.
 */
package lanvivan.sn2.kms.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;
import lanvivan.sn2.kms.common.SJkmsCreateInfo;
import lanvivan.sn2.kms.common.SJkmsDeleteInfo;
import lanvivan.sn2.kms.common.SJkmsReferInfo;
import lanvivan.sn2.kms.common.SJkmsRestoreInfo;
import lanvivan.sn2.kms.exception.SJkmsCommunicationException;
import lanvivan.sn2.kms.kmip.SJkmsKmipConst;
import lanvivan.sn2.kms.kmip.SJkmsTtlv;

/**
 * 鍵管理サーバ(KMIP over TLS)との通信。<br>
 * 鍵(KEK)は対称鍵(AES-256)として作成し、そのハッシュとバックアップは Secret Data として登録する。
 * 装置(製番)ごとのオブジェクトはオブジェクトグループで見分け、バックアップの日時、コメント、
 * 定期バックアップかどうかは Application Specific Information に持つ。<br>
 * 接続はプライマリ、セカンダリの順に試し、設定の回数と間隔でリトライする。サーバが要求を拒否した場合は
 * リトライせず、その応答を持つ例外を投げる。
 */
public class SJkmsCommunicationUty implements SJkmsKmipConst {
	/** エラーの機能ID、モジュールID */
	public static final int FUNC_ID = 101;
	public static final int MODULE_ID = 22;
	/** 鍵管理サーバに接続できない */
	public static final int ERR_CONNECT = 206340;
	/** 鍵管理サーバが要求を拒否した */
	public static final int ERR_OPERATION = 206341;
	/** 鍵管理サーバが設定されていない */
	public static final int ERR_NOT_CONFIGURED = 206342;

	/** 残す定期バックアップの世代数 */
	public static final int REGULAR_BACKUP_GENERATIONS = 2;

	/**
	 * Object Group values are these prefixes followed by the device number, so a Locate by group
	 * returns every object of that kind for one device.
	 */
	private static final String GROUP_KEK = "SN2-KEK-";
	private static final String GROUP_KEKHASH = "SN2-KEKHASH-";
	private static final String GROUP_BACKUP = "SN2-BACKUP-";
	/**
	 * Hash objects are named with this prefix plus the KEK UUID, not the device number, which lets
	 * deleteKEKDynamic find the hashes of one KEK with a Locate by Name.
	 */
	private static final String NAME_KEKHASH = "SN2-KEKHASH-";
	/**
	 * refer reads Application Specific Information only when its namespace equals this value;
	 * other entries of that attribute are ignored.
	 */
	private static final String NAMESPACE_BACKUP = "SN2-BACKUP";
	/**
	 * Backup times are stored to the second in the default time zone as a 14-digit string, whose
	 * text order matches time order.
	 */
	private static final String DATE_FORMAT = "yyyyMMddHHmmss";
	private static final int AES_LENGTH = 256;

	private SJkmsCommunicationUty() {
	}

	/**
	 * 新しいKEKを作成する
	 * @param no 装置の製番
	 * @return UUIDと鍵データ(getCreateDataDEK)
	 */
	public static SJkmsCreateInfo createKEKDynamic(String no) throws SJkmsCommunicationException {
		// The key gets a Name and an Object Group with the same text, the KEK prefix plus the
		// device number.
		SJkmsTtlv template = SJkmsTtlv.struct(TAG_TEMPLATE_ATTRIBUTE,
				attribute("Cryptographic Algorithm", SJkmsTtlv.enumeration(TAG_ATTRIBUTE_VALUE, CRYPTOGRAPHIC_ALGORITHM_AES)),
				attribute("Cryptographic Length", SJkmsTtlv.integer(TAG_ATTRIBUTE_VALUE, AES_LENGTH)),
				attribute("Cryptographic Usage Mask", SJkmsTtlv.integer(TAG_ATTRIBUTE_VALUE, USAGE_MASK_KEK)),
				nameAttribute(GROUP_KEK + no),
				attribute("Object Group", SJkmsTtlv.text(TAG_ATTRIBUTE_VALUE, GROUP_KEK + no)));
		SJkmsTtlv res = request(OPERATION_CREATE, SJkmsTtlv.struct(TAG_REQUEST_PAYLOAD,
				SJkmsTtlv.enumeration(TAG_OBJECT_TYPE, OBJECT_TYPE_SYMMETRIC_KEY), template));
		// Create returns only the identifier, so getKeyMaterial makes a second round trip to fetch
		// the generated key bytes; a failure there propagates after the key has already been
		// created on the server.
		String uuid = res.get(TAG_UNIQUE_IDENTIFIER).asText();
		SJkmsCreateInfo info = new SJkmsCreateInfo();
		info.setUUID(uuid);
		info.setCreateDataDEK(getKeyMaterial(uuid));
		putLog("createKEKDynamic", "created " + uuid);
		return info;
	}

	/**
	 * 装置が返したKEKのハッシュを登録する
	 * @param no 装置の製番
	 * @param uuid KEKのUUID
	 * @param hash ハッシュ
	 */
	public static void registKEKDynamicHash(String no, String uuid, String hash) throws SJkmsCommunicationException {
		// The hash text is stored as UTF-8 bytes in a Secret Data object; its Name ties it to the
		// KEK and its Object Group ties it to the device.
		String hashUuid = register(hash.getBytes(java.nio.charset.StandardCharsets.UTF_8),
				nameAttribute(NAME_KEKHASH + uuid),
				attribute("Object Group", SJkmsTtlv.text(TAG_ATTRIBUTE_VALUE, GROUP_KEKHASH + no)));
		putLog("registKEKDynamicHash", "registered hash of " + uuid + " as " + hashUuid);
	}

	/**
	 * KEKとそのハッシュを削除する
	 * @param uuid KEKのUUID
	 * @return 削除したKEKのUUID
	 */
	public static SJkmsCreateInfo deleteKEKDynamic(String uuid) throws SJkmsCommunicationException {
		// The KEK is destroyed before its hashes are looked up, so a refused Destroy here ends the
		// call with the hashes still present.
		destroy(uuid);
		// Locate may return zero, one or several hash objects under this Name; each is destroyed
		// in turn, and a refusal for any one stops the loop with an exception.
		for (String hashUuid : locate(nameAttribute(NAME_KEKHASH + uuid))) {
			destroy(hashUuid);
		}
		SJkmsCreateInfo info = new SJkmsCreateInfo();
		info.setUUID(uuid);
		putLog("deleteKEKDynamic", "deleted " + uuid);
		return info;
	}

	/**
	 * 装置の鍵データとパスワードをバックアップする
	 * @param no 装置の製番
	 * @param info 鍵データ、パスワード、コメント、定期バックアップか
	 * @return UUIDとバックアップ日時を設定した info
	 */
	public static SJkmsBackupInfo backup(String no, SJkmsBackupInfo info) throws SJkmsCommunicationException {
		// One Date feeds both the stored text and the returned info, so the two agree to the
		// second.
		Date date = new Date();
		// A null password or null key data is stored as zero bytes instead of failing.
		byte[] pass = info.getBackupDataPASSWD() == null ? new byte[0] : info.getBackupDataPASSWD();
		byte[] dek = info.getBackupDataDEK() == null ? new byte[0] : info.getBackupDataDEK();
		// The blob is a 4-byte big-endian password length, then the password, then the key data.
		// For example, a 32-byte password and a 48-byte key give 84 bytes, and the first four hold
		// 32. restore splits the blob back using this prefix.
		ByteBuffer data = ByteBuffer.allocate(4 + pass.length + dek.length);
		data.putInt(pass.length).put(pass).put(dek);
		// The text is R for a regular or M for a manual backup, then the time in DATE_FORMAT, then
		// the comment, joined by semicolons. refer splits it into at most three parts, so the
		// comment may itself contain semicolons.
		String appData = (info.isRegularBackup() ? "R" : "M") + ";" + new SimpleDateFormat(DATE_FORMAT).format(date) + ";"
				+ (info.getBackupComment() == null ? "" : info.getBackupComment());
		// No Name is set, so backups are found only through the device's Object Group.
		String uuid = register(data.array(),
				attribute("Object Group", SJkmsTtlv.text(TAG_ATTRIBUTE_VALUE, GROUP_BACKUP + no)),
				attribute("Application Specific Information", SJkmsTtlv.struct(TAG_ATTRIBUTE_VALUE,
						SJkmsTtlv.text(TAG_APPLICATION_NAMESPACE, NAMESPACE_BACKUP),
						SJkmsTtlv.text(TAG_APPLICATION_DATA, appData))));
		info.setUUID(uuid);
		info.setBackupDate(date);
		putLog("backup", "backup " + uuid + " (" + appData + ")");
		return info;
	}

	/**
	 * 装置のバックアップの一覧(新しい順)
	 * @param no 装置の製番
	 */
	public static List<SJkmsReferInfo> refer(String no) throws SJkmsCommunicationException {
		// Each UUID found costs one Get Attributes round trip, so the number of calls grows with
		// the number of backups.
		List<SJkmsReferInfo> list = new ArrayList<SJkmsReferInfo>();
		for (String uuid : locate(attribute("Object Group", SJkmsTtlv.text(TAG_ATTRIBUTE_VALUE, GROUP_BACKUP + no)))) {
			SJkmsTtlv res = request(OPERATION_GET_ATTRIBUTES, SJkmsTtlv.struct(TAG_REQUEST_PAYLOAD,
					SJkmsTtlv.text(TAG_UNIQUE_IDENTIFIER, uuid),
					SJkmsTtlv.text(TAG_ATTRIBUTE_NAME, "Application Specific Information")));
			SJkmsReferInfo info = new SJkmsReferInfo();
			info.setUUID(uuid);
			for (SJkmsTtlv attr : res.getAll(TAG_ATTRIBUTE)) {
				SJkmsTtlv value = attr.get(TAG_ATTRIBUTE_VALUE);
				// Objects with no matching information are still listed, with only the UUID set.
				if (value != null && value.get(TAG_APPLICATION_NAMESPACE) != null
						&& NAMESPACE_BACKUP.equals(value.get(TAG_APPLICATION_NAMESPACE).asText())) {
					// With limit 3, a value such as R;<14 digits>;a;b yields R, the time, and the
					// comment a;b.
					String[] items = value.get(TAG_APPLICATION_DATA).asText().split(";", 3);
					info.setRegularBackup("R".equals(items[0]));
					try {
						info.setBackupDate(new SimpleDateFormat(DATE_FORMAT).parse(items[1]));
					} catch (ParseException e) {
						// An unparsable time is logged and the date is left unset; the sort below
						// then treats that entry as the oldest.
						putLog("refer", "bad date of " + uuid + ": " + items[1]);
					}
					// A value with only two parts yields an empty comment.
					info.setBackupComment(items.length > 2 ? items[2] : "");
				}
			}
			list.add(info);
		}
		// Sorts newest first, because b is compared with a; a missing date counts as the epoch, so
		// undated entries go last.
		Collections.sort(list, new Comparator<SJkmsReferInfo>() {
			@Override
			public int compare(SJkmsReferInfo a, SJkmsReferInfo b) {
				Date da = a.getBackupDate() == null ? new Date(0) : a.getBackupDate();
				Date db = b.getBackupDate() == null ? new Date(0) : b.getBackupDate();
				return db.compareTo(da);
			}
		});
		return list;
	}

	/**
	 * バックアップを読む
	 * @param no 装置の製番
	 * @param uuid バックアップのUUID
	 * @return 鍵データとパスワード
	 */
	public static SJkmsRestoreInfo restore(String no, String uuid) throws SJkmsCommunicationException {
		SJkmsTtlv res = request(OPERATION_GET, SJkmsTtlv.struct(TAG_REQUEST_PAYLOAD,
				SJkmsTtlv.text(TAG_UNIQUE_IDENTIFIER, uuid)));
		// keyMaterial throws if the Get returned some object type other than Secret Data.
		ByteBuffer data = ByteBuffer.wrap(keyMaterial(res, TAG_SECRET_DATA));
		// Rejects data that cannot follow the backup layout: fewer than 4 bytes, a negative
		// length, or a length longer than what follows the prefix. getInt(0) reads without moving
		// the position, so the relative getInt below reads the same prefix. Example: 84 bytes with
		// prefix 32 pass, because 32 is at most 80.
		if (data.remaining() < 4 || data.getInt(0) < 0 || data.getInt(0) > data.remaining() - 4) {
			throw operationError(new String[] { "1:" + RESULT_STATUS_ARRAY[1], RESULT_REASON_ARRAY[6][1],
					"Not a key backup: " + uuid });
		}
		// All bytes after the password are key data, which may be zero bytes.
		byte[] pass = new byte[data.getInt()];
		data.get(pass);
		byte[] dek = new byte[data.remaining()];
		data.get(dek);
		putLog("restore", "read backup " + uuid);
		return new SJkmsRestoreInfo(pass, dek);
	}

	/**
	 * 古い定期バックアップを削除する。新しい順に REGULAR_BACKUP_GENERATIONS 世代を残す。
	 * @param no 装置の製番
	 * @param newest 今回のバックアップ(必ず残す)
	 * @return 削除したバックアップごとの結果
	 */
	public static List<SJkmsDeleteInfo> deleteRegularBackup(String no, SJkmsBackupInfo newest)
			throws SJkmsCommunicationException {
		List<SJkmsDeleteInfo> result = new ArrayList<SJkmsDeleteInfo>();
		// 今回のバックアップを除き、残す世代数
		int keep = REGULAR_BACKUP_GENERATIONS - (newest == null ? 0 : 1);
		// With a newest backup given, keep is 2 - 1 = 1, so one older regular backup survives
		// besides it; with null, keep is 2.
		int kept = 0;
		// refer returns newest first, so the first keep regular backups met are the newest ones
		// and every later regular one is destroyed; manual backups are skipped and stay.
		for (SJkmsReferInfo info : refer(no)) {
			if (!info.isRegularBackup() || (newest != null && info.getUUID().equals(newest.getUUID()))) {
				continue;
			}
			if (kept < keep) {
				kept++;
				continue;
			}
			SJkmsDeleteInfo del = new SJkmsDeleteInfo();
			del.setUUID(info.getUUID());
			// A failed Destroy does not stop the pruning: its message is recorded on that entry
			// and the loop continues. A failure of refer itself propagates.
			try {
				destroy(info.getUUID());
			} catch (SJkmsCommunicationException e) {
				del.setMsg(e.getMsg());
			}
			result.add(del);
		}
		return result;
	}

	// ---------------------------------------------------------------------------------------

	private static SJkmsTtlv attribute(String name, SJkmsTtlv value) {
		// Builds the KMIP Attribute structure from a name and a value node; the value node must
		// already carry TAG_ATTRIBUTE_VALUE.
		return SJkmsTtlv.struct(TAG_ATTRIBUTE, SJkmsTtlv.text(TAG_ATTRIBUTE_NAME, name), value);
	}

	private static SJkmsTtlv nameAttribute(String name) {
		// A KMIP Name value is a structure holding the text and a name type, not a plain string.
		return attribute("Name", SJkmsTtlv.struct(TAG_ATTRIBUTE_VALUE, SJkmsTtlv.text(TAG_NAME_VALUE, name),
				SJkmsTtlv.enumeration(TAG_NAME_TYPE, NAME_TYPE_UNINTERPRETED_TEXT_STRING)));
	}

	/** Secret Data を登録し、そのUUIDを返す */
	private static String register(byte[] data, SJkmsTtlv... attributes) throws SJkmsCommunicationException {
		// The bytes go unchanged into opaque Key Material, so hashes and backups share this path
		// and the server does not interpret their content.
		SJkmsTtlv template = SJkmsTtlv.struct(TAG_TEMPLATE_ATTRIBUTE, attributes);
		SJkmsTtlv secret = SJkmsTtlv.struct(TAG_SECRET_DATA,
				SJkmsTtlv.enumeration(TAG_SECRET_DATA_TYPE, SECRET_DATA_TYPE_PASSWORD),
				SJkmsTtlv.struct(TAG_KEY_BLOCK,
						SJkmsTtlv.enumeration(TAG_KEY_FORMAT_TYPE, KEY_FORMAT_TYPE_OPAQUE),
						SJkmsTtlv.struct(TAG_KEY_VALUE, SJkmsTtlv.bytes(TAG_KEY_MATERIAL, data))));
		SJkmsTtlv res = request(OPERATION_REGISTER, SJkmsTtlv.struct(TAG_REQUEST_PAYLOAD,
				SJkmsTtlv.enumeration(TAG_OBJECT_TYPE, OBJECT_TYPE_SECRET_DATA), template, secret));
		return res.get(TAG_UNIQUE_IDENTIFIER).asText();
	}

	private static List<String> locate(SJkmsTtlv... attributes) throws SJkmsCommunicationException {
		// The given attributes are the search criteria; the response may hold any number of
		// identifiers, and none gives an empty list.
		SJkmsTtlv payload = SJkmsTtlv.struct(TAG_REQUEST_PAYLOAD, attributes);
		List<String> uuids = new ArrayList<String>();
		for (SJkmsTtlv id : request(OPERATION_LOCATE, payload).getAll(TAG_UNIQUE_IDENTIFIER)) {
			uuids.add(id.asText());
		}
		return uuids;
	}

	private static void destroy(String uuid) throws SJkmsCommunicationException {
		// The response payload is not read; success means only that request threw no exception.
		request(OPERATION_DESTROY, SJkmsTtlv.struct(TAG_REQUEST_PAYLOAD, SJkmsTtlv.text(TAG_UNIQUE_IDENTIFIER, uuid)));
	}

	private static byte[] getKeyMaterial(String uuid) throws SJkmsCommunicationException {
		SJkmsTtlv res = request(OPERATION_GET, SJkmsTtlv.struct(TAG_REQUEST_PAYLOAD,
				SJkmsTtlv.text(TAG_UNIQUE_IDENTIFIER, uuid)));
		return keyMaterial(res, TAG_SYMMETRIC_KEY);
	}

	/** Get の応答の鍵データ */
	private static byte[] keyMaterial(SJkmsTtlv res, int objectTag) throws SJkmsCommunicationException {
		// objectTag names the object type the caller expects: a symmetric key for a new KEK or
		// Secret Data for a backup. A response holding another type finds nothing here and is
		// reported as a refused operation.
		SJkmsTtlv obj = res.get(objectTag);
		SJkmsTtlv material = obj == null ? null : obj.get(TAG_KEY_BLOCK).get(TAG_KEY_VALUE).get(TAG_KEY_MATERIAL);
		if (material == null) {
			throw operationError(new String[] { "1:" + RESULT_STATUS_ARRAY[1], RESULT_REASON_ARRAY[6][1],
					"No key material of the expected object type" });
		}
		return material.asBytes();
	}

	/**
	 * 1件の要求を送り、応答のペイロードを返す
	 */
	static SJkmsTtlv request(int operation, SJkmsTtlv payload) throws SJkmsCommunicationException {
		// Every request is a single-item batch with the protocol version from SJkmsKmipConst, and
		// only the first batch item of the response is read.
		SJkmsTtlv message = SJkmsTtlv.struct(TAG_REQUEST_MESSAGE,
				SJkmsTtlv.struct(TAG_REQUEST_HEADER,
						SJkmsTtlv.struct(TAG_PROTOCOL_VERSION,
								SJkmsTtlv.integer(TAG_PROTOCOL_VERSION_MAJOR, PROTOCOL_MAJOR),
								SJkmsTtlv.integer(TAG_PROTOCOL_VERSION_MINOR, PROTOCOL_MINOR)),
						SJkmsTtlv.integer(TAG_BATCH_COUNT, 1)),
				SJkmsTtlv.struct(TAG_BATCH_ITEM, SJkmsTtlv.enumeration(TAG_OPERATION, operation), payload));
		SJkmsTtlv response = send(message.encode());
		SJkmsTtlv item = response.get(TAG_BATCH_ITEM);
		// Status 0 is success. Any other value becomes an exception here, after send has returned,
		// so send never retries a refusal.
		int status = item.get(TAG_RESULT_STATUS).asInt();
		if (status != 0) {
			String statusText = status < RESULT_STATUS_ARRAY.length ? RESULT_STATUS_ARRAY[status] : "Unknown";
			String reason = "";
			if (item.get(TAG_RESULT_REASON) != null) {
				// The reason code is matched as four uppercase hex digits; for example, reason 1
				// becomes 0001. If no row matches, the code text itself is reported.
				String code = String.format("%04X", item.get(TAG_RESULT_REASON).asInt());
				reason = code;
				for (String[] row : RESULT_REASON_ARRAY) {
					if (row[0].equals(code)) {
						reason = row[1];
					}
				}
			}
			String resultMessage = item.get(TAG_RESULT_MESSAGE) == null ? "" : item.get(TAG_RESULT_MESSAGE).asText();
			throw operationError(new String[] { status + ":" + statusText, reason, resultMessage });
		}
		SJkmsTtlv res = item.get(TAG_RESPONSE_PAYLOAD);
		// A success without a payload yields an empty payload structure, so callers get a node
		// rather than null.
		return res == null ? SJkmsTtlv.struct(TAG_RESPONSE_PAYLOAD) : res;
	}

	/**
	 * Returns the exception instead of throwing it, so callers write throw operationError(...) and
	 * the compiler sees that path end. The array holds the status, the reason and the server
	 * message, in that order.
	 */
	private static SJkmsCommunicationException operationError(String[] kmsMsg) {
		putLog("request", "refused: " + Arrays.toString(kmsMsg));
		return new SJkmsCommunicationException(new SJcMessage(String.valueOf(FUNC_ID), String.valueOf(MODULE_ID),
				String.valueOf(ERR_OPERATION)), kmsMsg);
	}

	/** 要求を送り応答を読む。プライマリ、セカンダリの順に接続し、設定の回数までリトライする */
	private static SJkmsTtlv send(byte[] request) throws SJkmsCommunicationException {
		// When the type setting is anything other than KMIP, no connection is attempted and the
		// caller gets the not-configured error.
		if (!SJkmsConfigUty.TYPE_KMIP.equals(SJkmsConfigUty.getType())) {
			throw new SJkmsCommunicationException(new SJcMessage(String.valueOf(FUNC_ID), String.valueOf(MODULE_ID),
					String.valueOf(ERR_NOT_CONFIGURED)), (String[]) null);
		}
		SSLContext context;
		try {
			// The TLS context is built once per request, before any retry; a certificate or
			// keystore problem fails at once with the connect error and is not retried.
			context = createContext();
		} catch (GeneralSecurityException | IOException e) {
			putLog("send", "certificate error " + e);
			throw new SJkmsCommunicationException(new SJcMessage(String.valueOf(FUNC_ID), String.valueOf(MODULE_ID),
					String.valueOf(ERR_CONNECT)), e);
		}
		IOException last = null;
		// The loop runs retry times plus one rounds, and each round tries the primary, then the
		// secondary. Example: retry times 2, interval 1 and both hosts set give up to six
		// connection attempts with two one-second waits.
		for (int retry = 0; retry <= SJkmsConfigUty.getRetryTimes(); retry++) {
			if (retry > 0) {
				try {
					Thread.sleep(SJkmsConfigUty.getRetryInterval() * 1000L);
				} catch (InterruptedException e) {
					// An interrupt restores the thread's interrupt flag and stops retrying, so the
					// call ends with the connect error.
					Thread.currentThread().interrupt();
					break;
				}
			}
			// Host settings are read again in each round. A blank host is skipped, and if both are
			// blank no attempt is made and last stays null.
			String[][] servers = { { SJkmsConfigUty.getPrimaryHost(), String.valueOf(SJkmsConfigUty.getPrimaryPort()) },
					{ SJkmsConfigUty.getSecondaryHost(), String.valueOf(SJkmsConfigUty.getSecondaryPort()) } };
			for (String[] server : servers) {
				if (server[0] == null || server[0].isEmpty()) {
					continue;
				}
				try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket()) {
					// The timeout setting is in seconds and bounds both the connect and each read
					// of the response.
					int timeout = SJkmsConfigUty.getTimeout() * 1000;
					socket.connect(new InetSocketAddress(server[0], Integer.parseInt(server[1])), timeout);
					socket.setSoTimeout(timeout);
					OutputStream out = socket.getOutputStream();
					out.write(request);
					out.flush();
					InputStream in = socket.getInputStream();
					// Returning from inside try-with-resources still closes the socket, so every
					// attempt uses a new connection.
					return SJkmsTtlv.read(in);
				} catch (IOException e) {
					// Only I/O failures move on to the next server; a response with a failure
					// status has already been returned and is judged in request.
					putLog("send", "connection to " + server[0] + ":" + server[1] + " failed: " + e);
					last = e;
				}
			}
		}
		throw new SJkmsCommunicationException(new SJcMessage(String.valueOf(FUNC_ID), String.valueOf(MODULE_ID),
				String.valueOf(ERR_CONNECT)), last);
	}

	/** クライアント証明書(PKCS#12)とルート証明書のTLSコンテキスト */
	private static SSLContext createContext() throws GeneralSecurityException, IOException {
		// The same password opens the PKCS#12 file and recovers its private key.
		char[] pass = SJkmsConfigUty.getClientCertificatePassword().toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(SJkmsConfigUty.getClientCertificate())) {
			keyStore.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, pass);
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// The trust store starts empty in memory, so server chains are checked only against the
		// certificates read from the root file, under the aliases root0, root1 and so on.
		trustStore.load(null, null);
		try (InputStream in = new FileInputStream(SJkmsConfigUty.getRootCertificate())) {
			int i = 0;
			for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
				trustStore.setCertificateEntry("root" + (i++), cert);
			}
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trustStore);
		// The context is fixed to TLSv1.2, and the null random source makes SSLContext use its
		// default.
		SSLContext context = SSLContext.getInstance("TLSv1.2");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return context;
	}

	private static void putLog(String method, String msg) {
		SJcLogUty.getLogger().info("KMS", "SJkmsCommunicationUty", method, msg);
	}
}
