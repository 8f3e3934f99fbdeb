/*
 * Reads key-management settings from the startup properties through SJcEnvUty and writes them back
 * through save. Each getter supplies a default when its key is absent. SJkmsCommunicationUty calls
 * these getters on each request, and nothing is cached here.
 */
package lanvivan.sn2.kms.util;

import lanvivan.sn2.com.utility.SJcEnvUty;

/**
 * 鍵管理サーバの設定(起動設定ファイルのプロパティ)。<br>
 * 種別("KMIP"、未設定は"Nothing")、プライマリ/セカンダリのホストとポート、タイムアウト(秒)、
 * リトライ間隔(秒)と回数、クライアント証明書(PKCS#12)とそのパスワード、ルート証明書。
 */
public class SJkmsConfigUty {
	/**
	 * Any type other than TYPE_KMIP, including this default, makes SJkmsCommunicationUty refuse to
	 * connect.
	 */
	public static final String TYPE_NOTHING = "Nothing";
	public static final String TYPE_KMIP = "KMIP";

	public static final String KEY_TYPE = "SN_KMS_Type";
	public static final String KEY_PRIMARY_HOST = "SN_KMS_PrimaryHost";
	public static final String KEY_PRIMARY_PORT = "SN_KMS_PrimaryPort";
	public static final String KEY_SECONDARY_HOST = "SN_KMS_SecondaryHost";
	public static final String KEY_SECONDARY_PORT = "SN_KMS_SecondaryPort";
	public static final String KEY_TIMEOUT = "SN_KMS_Timeout";
	public static final String KEY_RETRY_INTERVAL = "SN_KMS_RetryInterval";
	public static final String KEY_RETRY_TIMES = "SN_KMS_RetryTimes";
	public static final String KEY_CLIENT_CERT = "SN_KMS_ClientCertificate";
	public static final String KEY_CLIENT_CERT_PASSWORD = "SN_KMS_ClientCertificatePassword";
	public static final String KEY_ROOT_CERT = "SN_KMS_RootCertificate";

	/** 定期バックアップ(有効:"1")、その時刻(HH:mm)とユーザ */
	public static final String KEY_REGULAR_BACKUP = "SN_KMS_RegularBackup";
	public static final String KEY_REGULAR_BACKUP_TIME = "SN_KMS_RegularBackupTime";
	public static final String KEY_REGULAR_BACKUP_USER = "SN_KMS_RegularBackupUser";

	/** KMIPの既定ポート */
	public static final int DEFAULT_PORT = 5696;

	private SJkmsConfigUty() {
	}

	/** 鍵管理サーバの種別("Nothing"は未設定) */
	public static String getType() {
		return SJcEnvUty.getProperty(KEY_TYPE, TYPE_NOTHING);
	}

	/**
	 * send skips an empty host, so when the secondary host is left unset only the primary is
	 * tried.
	 */
	public static String getPrimaryHost() {
		return SJcEnvUty.getProperty(KEY_PRIMARY_HOST, "");
	}

	public static int getPrimaryPort() {
		return SJcEnvUty.getProperty2int(KEY_PRIMARY_PORT, DEFAULT_PORT);
	}

	public static String getSecondaryHost() {
		return SJcEnvUty.getProperty(KEY_SECONDARY_HOST, "");
	}

	public static int getSecondaryPort() {
		return SJcEnvUty.getProperty2int(KEY_SECONDARY_PORT, DEFAULT_PORT);
	}

	public static int getTimeout() {
		// In seconds; send multiplies this by 1000 for the socket connect and read timeouts.
		return SJcEnvUty.getProperty2int(KEY_TIMEOUT, 10);
	}

	public static int getRetryInterval() {
		return SJcEnvUty.getProperty2int(KEY_RETRY_INTERVAL, 1);
	}

	/**
	 * The default 0 gives a single round with no wait, because send loops from 0 up to and
	 * including this value.
	 */
	public static int getRetryTimes() {
		return SJcEnvUty.getProperty2int(KEY_RETRY_TIMES, 0);
	}

	public static String getClientCertificate() {
		return SJcEnvUty.getProperty(KEY_CLIENT_CERT, "");
	}

	public static String getClientCertificatePassword() {
		return SJcEnvUty.getProperty(KEY_CLIENT_CERT_PASSWORD, "");
	}

	public static String getRootCertificate() {
		return SJcEnvUty.getProperty(KEY_ROOT_CERT, "");
	}

	/** 設定を保存する(nullはキーの削除) */
	public static void save(String key, String value) {
		SJcEnvUty.saveProperty(key, value);
	}
}
