package lanvivan.snl.com.def.enums;

/**
 * The display text is not unique: STATUS_ERROR and STATUS_FAILED both give "Error", so a text
 * cannot be mapped back to one constant.
 */
public enum ServerStatus {
	/**
	 * 接続不可 (N/A)
	 */
	STATUS_DISABLE("N/A"),

	/**
	 * Ready (Ready)
	 */
	STATUS_READY("Ready"),

	/**
	 * Processing (Processing)
	 */
	STATUS_PROCESSING("Processing"),

	/**
	 * Stop (Stopped)
	 */
	STATUS_STOP("Stopped"),

	/**
	 * Warning (Warning)
	 */
	STATUS_WARNING("Warning"),

	/**
	 * 初期状態 (Initial)
	 */
	STATUS_INITIAL("Initial"),

	/**
	 * エラー (Error)
	 */
	STATUS_ERROR("Error"),
	
	/**
	 * ステータス不明 (Unknown)
	 */
	STATUS_UNKNOWN("Unknown"),

	/**
	 * 設定エラー (Fatal Error)
	 */
	STATUS_SETUP_ERROR("Fatal Error"),

	/**
	 * 起動失敗 (Error)
	 */
	STATUS_FAILED("Error");

	private final String text;

	private ServerStatus(String text) {
		this.text = text;
	}

	public String getString() {
		return text;
	}
}
