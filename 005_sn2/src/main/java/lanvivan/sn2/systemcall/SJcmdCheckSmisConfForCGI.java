/*
 * Checks that user-defined.properties contains every key that user-defined-key.properties marks
 * "required" and no key that file does not declare, and exits the JVM with 0 when both hold and 1
 * otherwise. main configures logback, sets fixed Windows data and property-file paths, initializes
 * the properties manager, runs the check, then finishes the manager and exits. Exceptions during
 * setup, the check or cleanup are logged and turn the exit code to 1.
 */
package lanvivan.sn2.systemcall;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.slf4j.LoggerFactory;

import lanvivan.sn2.base.property.SJbaseSystemPropertiesManager;
import lanvivan.sn2.com.utility.SJcLogUty;

public class SJcmdCheckSmisConfForCGI {
	private static final String LOG_FUNCTION = "SJcmdCheckSmisConfForCGI";
	private static final String LOG_TITLE = SJcmdCheckSmisConfForCGI.class.getSimpleName();
	/**
	 * Shared scratch text for log messages; main and the check both overwrite it.
	 */
	private static String szMsg;

	public static synchronized void main(String[] argv) {
		int iRet = 0;
		String LOG_SUBTITLE = "main";
		SJbaseSystemPropertiesManager clsEnv = null;

		try {
			LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(lc);
			lc.reset();
			// logback.xml is looked up beside SJcmdMakeRmiSSLKeyForCGI in its package.
			URL logurl = lanvivan.sn2.systemcall.SJcmdMakeRmiSSLKeyForCGI.class
					.getResource("logback.xml");
			configurator.doConfigure(logurl);

			// ログ設定 ここまで--------------------------------------------------
			System.setProperty("SN_DataPath", "C:\\dkc200\\san\\SN2\\SN2Files");
			System.setProperty("SN_EnvFile",
					"C:\\dkc200\\san\\SN2\\SN2Files\\data\\base\\setting\\system\\properties\\SN2_Startup.properties");
			System.setProperty("SN_EnvFileV",
					"C:\\dkc200\\san\\SN2\\SN2Files\\data\\base\\setting\\system\\properties\\SN2_StartupV.properties");

			System.setProperty("SN_LogPath", "SmisConfFile");

			szMsg = "Start.";
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);

			clsEnv = new SJbaseSystemPropertiesManager();
			clsEnv.initialize(0);

			iRet = executeCheckProperties();

		} catch (Exception e) {
			iRet = 1;
			szMsg = "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg, e);

		} finally {
			try {
				// finish runs whenever the manager was constructed, even if initialize or the
				// check threw; a failure here also makes the exit code 1.
				if (clsEnv != null)
					clsEnv.finish();
			} catch (Exception e) {
				iRet = 1;
				szMsg = "Exception.";
				SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg, e);
			}

			szMsg = "End.";
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
		}

		// System.exit ends the whole JVM, with iRet as its status.
		System.exit(iRet);
	}

	/**
	 * user-defined.propertiesのキーをuser-defined-key.propertiesの定義と照合する.
	 *
	 * @return 0:正常、1:必須キーの欠落・未定義キーの存在、または例外発生
	 */
	private static int executeCheckProperties() {
		int iRet = 0;
		String LOG_SUBTITLE = "executeCheckProperties";

		Properties propDefKey = new Properties();
		InputStream inStrDefinedKey = null;

		Properties propConf = new Properties();
		InputStream inStrConf = null;

		try {
			// user-defined-key.propertiesの読み込み
			inStrDefinedKey = new FileInputStream("C:/DKC200/san/conf/user-defined-key.properties");
			propDefKey.load(inStrDefinedKey);

			// user-defined.propertiesの読み込み
			inStrConf = new FileInputStream("C:/DKC200/HOME/java/user-defined.properties");
			propConf.load(inStrConf);

			for (String defKey : propDefKey.stringPropertyNames()) {
				String value = propDefKey.getProperty(defKey);
				// Only the exact value "required" makes a key mandatory; e.g. "port=required" with
				// no port key in the conf file gives 1, while "port=optional" does not.
				if (value.equals("required")) {
					boolean contain = propConf.containsKey(defKey);
					if (!contain) {
						// Neither loop stops at the first problem, and iRet only moves from 0 to
						// 1, so the log shows the result but not which key failed.
						iRet = 1;
					}
				}
			}

			// Any key in the conf file that the key file lacks, whatever its value, also gives 1.
			for (String key : propConf.stringPropertyNames()) {
				boolean contain = propDefKey.containsKey(key);
				if (!contain) {
					iRet = 1;
				}
			}

			// エラーの有無をコマンドの戻り値で返す
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, String.valueOf(iRet));

		} catch (Exception e) {
			iRet = 1;
			szMsg = "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg, e);
		} finally {
			// Close failures also set 1, even when the check itself passed.
			try {
				if (inStrConf != null)
					inStrConf.close();
			} catch (Exception e) {
				iRet = 1;
				szMsg = "Exception.";
				SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg, e);
			}
			try {
				if (inStrDefinedKey != null)
					inStrDefinedKey.close();
			} catch (IOException e) {
				iRet = 1;
				szMsg = "IOException.";
				SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg, e);
			}
		}

		return iRet;
	}

}
