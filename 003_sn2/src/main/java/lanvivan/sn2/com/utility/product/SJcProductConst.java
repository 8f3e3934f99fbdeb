package lanvivan.sn2.com.utility.product;

/**
 * Vendor and language tables of the product data.
 */
public class SJcProductConst {
	/** {vendor code (characters 9-10 of config.version), vendor id}. */
	public static final String[][] CnvVenderList = {
		{ "00", "HIE" },
		{ "01", "HPE" },
	};

	/** {vendor id, login language}; "AUTO" follows the browser's language. */
	public static final String[][] CnvLangList = {
		{ "HIE", "AUTO" },
		{ "HPE", "EN" },
	};

	private SJcProductConst() {
	}
}
