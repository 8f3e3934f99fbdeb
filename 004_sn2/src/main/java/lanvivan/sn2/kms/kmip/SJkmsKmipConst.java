/*
 * Constants for building and reading KMIP messages with SJkmsTtlv. Every tag is 0x42 followed by
 * two bytes, so it fits the three tag bytes that SJkmsTtlv.encode writes, and every type code fits
 * its single type byte. USAGE_MASK_KEK combines bits 0x04 through 0x20 into 0x3C.
 * RESULT_STATUS_ARRAY is indexed by the status value, so 1 gives Operation Failed.
 * RESULT_REASON_ARRAY keys are four upper-case hex digits, so reason 10 appears as 000A and reason
 * 256 as 0100.
 */
package lanvivan.sn2.kms.kmip;

/**
 * KMIP(1.2)の定数: タグ、型、操作、列挙値、結果の理由
 */
public interface SJkmsKmipConst {
	// ---- 型 ----
	int TYPE_STRUCTURE = 0x01;
	/**
	 * Integers and enumerations carry four bytes, made by SJkmsTtlv.integer and enumeration and
	 * read with asInt; long integers carry eight bytes, read with asLong.
	 */
	int TYPE_INTEGER = 0x02;
	int TYPE_LONG_INTEGER = 0x03;
	int TYPE_ENUMERATION = 0x05;
	int TYPE_BOOLEAN = 0x06;
	int TYPE_TEXT_STRING = 0x07;
	int TYPE_BYTE_STRING = 0x08;
	int TYPE_DATE_TIME = 0x09;

	// ---- タグ ----
	int TAG_APPLICATION_DATA = 0x420002;
	int TAG_APPLICATION_NAMESPACE = 0x420003;
	int TAG_APPLICATION_SPECIFIC_INFORMATION = 0x420004;
	int TAG_ATTRIBUTE = 0x420008;
	int TAG_ATTRIBUTE_INDEX = 0x420009;
	int TAG_ATTRIBUTE_NAME = 0x42000A;
	int TAG_ATTRIBUTE_VALUE = 0x42000B;
	int TAG_BATCH_COUNT = 0x42000D;
	int TAG_BATCH_ITEM = 0x42000F;
	int TAG_CRYPTOGRAPHIC_ALGORITHM = 0x420028;
	int TAG_CRYPTOGRAPHIC_LENGTH = 0x42002A;
	int TAG_CRYPTOGRAPHIC_USAGE_MASK = 0x42002C;
	int TAG_KEY_BLOCK = 0x420040;
	int TAG_KEY_FORMAT_TYPE = 0x420042;
	int TAG_KEY_MATERIAL = 0x420043;
	int TAG_KEY_VALUE = 0x420045;
	int TAG_MAXIMUM_ITEMS = 0x42004F;
	int TAG_NAME = 0x420053;
	int TAG_NAME_TYPE = 0x420054;
	int TAG_NAME_VALUE = 0x420055;
	int TAG_OBJECT_GROUP = 0x420056;
	int TAG_OBJECT_TYPE = 0x420057;
	int TAG_OPERATION = 0x42005C;
	int TAG_PROTOCOL_VERSION = 0x420069;
	int TAG_PROTOCOL_VERSION_MAJOR = 0x42006A;
	int TAG_PROTOCOL_VERSION_MINOR = 0x42006B;
	int TAG_REQUEST_HEADER = 0x420077;
	int TAG_REQUEST_MESSAGE = 0x420078;
	int TAG_REQUEST_PAYLOAD = 0x420079;
	int TAG_RESPONSE_HEADER = 0x42007A;
	int TAG_RESPONSE_MESSAGE = 0x42007B;
	int TAG_RESPONSE_PAYLOAD = 0x42007C;
	int TAG_RESULT_MESSAGE = 0x42007D;
	int TAG_RESULT_REASON = 0x42007E;
	int TAG_RESULT_STATUS = 0x42007F;
	int TAG_SECRET_DATA = 0x420085;
	int TAG_SECRET_DATA_TYPE = 0x420086;
	int TAG_SYMMETRIC_KEY = 0x42008F;
	int TAG_TEMPLATE_ATTRIBUTE = 0x420091;
	int TAG_UNIQUE_IDENTIFIER = 0x420094;

	// ---- 操作 ----
	int OPERATION_CREATE = 0x01;
	/**
	 * Operation codes are enumeration values, so SJkmsTtlv.enumeration encodes each one in four
	 * bytes.
	 */
	int OPERATION_REGISTER = 0x03;
	int OPERATION_LOCATE = 0x08;
	int OPERATION_GET = 0x0A;
	int OPERATION_GET_ATTRIBUTES = 0x0B;
	int OPERATION_DESTROY = 0x14;

	// ---- 列挙値 ----
	int OBJECT_TYPE_SYMMETRIC_KEY = 0x02;
	int OBJECT_TYPE_SECRET_DATA = 0x07;
	int CRYPTOGRAPHIC_ALGORITHM_AES = 0x03;
	int KEY_FORMAT_TYPE_RAW = 0x01;
	int KEY_FORMAT_TYPE_OPAQUE = 0x02;
	int SECRET_DATA_TYPE_PASSWORD = 0x01;
	int NAME_TYPE_UNINTERPRETED_TEXT_STRING = 0x01;
	/** Encrypt | Decrypt | Wrap Key | Unwrap Key */
	int USAGE_MASK_KEK = 0x04 | 0x08 | 0x10 | 0x20;
	/**
	 * Major 1 and minor 2 give protocol version 1.2 for the TAG_PROTOCOL_VERSION_MAJOR and
	 * TAG_PROTOCOL_VERSION_MINOR items.
	 */
	int PROTOCOL_MAJOR = 1;
	int PROTOCOL_MINOR = 2;

	/** 結果ステータス(値と名前) */
	String[] RESULT_STATUS_ARRAY = { "Success", "Operation Failed", "Operation Pending", "Operation Undone" };

	/** 結果の理由: {値(16進), 名前} */
	String[][] RESULT_REASON_ARRAY = {
			{ "0001", "Item Not Found" },
			{ "0002", "Response Too Large" },
			{ "0003", "Authentication Not Successful" },
			{ "0004", "Invalid Message" },
			{ "0005", "Operation Not Supported" },
			{ "0006", "Missing Data" },
			{ "0007", "Invalid Field" },
			{ "0008", "Feature Not Supported" },
			{ "0009", "Operation Canceled By Requester" },
			{ "000A", "Cryptographic Failure" },
			{ "000B", "Illegal Operation" },
			{ "000C", "Permission Denied" },
			{ "000D", "Object archived" },
			{ "000E", "Index Out of Bounds" },
			{ "000F", "Application Namespace Not Supported" },
			{ "0010", "Key Format Type Not Supported" },
			{ "0011", "Key Compression Type Not Supported" },
			{ "0100", "General Failure" },
	};
}
