package lanvivan.sn2.base.authentication.module.external.kerberos;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseExternalAccountInfo;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExAuthenticationException;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExCommunicationException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 *
 * <PRE> Get the initial ticket (TGT) of the user from the KDC of the configuration,
 * through the JAAS Krb5LoginModule of the JDK. The realm and KDC are handed to it in a krb5.conf
 * written for this login.</PRE>
 *
 */
public class SJbaseKerberosGetInitialTicket {

	/* the instance for getting an logging ability  */
	private static SJcLoggerInterface logger = SJcLogUty.getLogger();
	/* the value for store this module's name  */
	private static final String module = "SJbaseKerberosGetInitialTicket";

	private static final String KRB5_CONF_KEY = "java.security.krb5.conf";
	private static final String LOGIN_NAME = "SJbaseKerberos";

	/**
	 *
	 * <PRE> Get the TGT</PRE>
	 *
	 * @return SJbaseExternalAccountInfo the authenticated account
	 * @throws SJbaseExAuthenticationException the KDC refused the user or password
	 * @throws SJbaseExCommunicationException the KDC could not be reached
	 */
	public SJbaseExternalAccountInfo execute(SJbaseKerberosConfiguration conf, String userId, String password)
			throws SJbaseExAuthenticationException, SJbaseExCommunicationException {

		String method = "execute";
		logger.info(module, method, "", "start");

		String realm = conf.getRealm();
		if (realm == null || realm.length() == 0) {
			realm = conf.getDefaul_Realm();
		}
		String kdc = conf.getKdc();

		// the krb5 settings of the JDK are process wide: one login at a time
		synchronized (SJbaseKerberosGetInitialTicket.class) {
			File krb5Conf = null;
			String oldConf = System.getProperty(KRB5_CONF_KEY);
			try {
				krb5Conf = File.createTempFile("krb5", ".conf");
				String text = "[libdefaults]\n"
						+ " default_realm = " + realm + "\n"
						+ " dns_lookup_kdc = false\n"
						+ " dns_lookup_realm = false\n"
						+ "[realms]\n"
						+ " " + realm + " = {\n"
						+ "  kdc = " + kdc + "\n"
						+ " }\n";
				Files.write(krb5Conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
				System.setProperty(KRB5_CONF_KEY, krb5Conf.getAbsolutePath());

				LoginContext lc = new LoginContext(LOGIN_NAME, new Subject(),
						new PasswordHandler(userId, password), new Krb5Configuration());
				lc.login();
				lc.logout();
			} catch (LoginException e) {
				Throwable cause = e.getCause();
				if (cause instanceof IOException) {
					// no answer from the KDC
					logger.error(module, method, "get the initial ticket from " + kdc, "communication failed", e);
					throw new SJbaseExCommunicationException(kdc, e);
				}
				logger.error(module, method, "get the initial ticket from " + kdc, "authentication failed", e);
				throw new SJbaseExAuthenticationException(e.getMessage(), e);
			} catch (IOException e) {
				logger.error(module, method, "write krb5.conf", "failed", e);
				throw new SJbaseExCommunicationException(kdc, e);
			} finally {
				if (oldConf == null) {
					System.clearProperty(KRB5_CONF_KEY);
				} else {
					System.setProperty(KRB5_CONF_KEY, oldConf);
				}
				if (krb5Conf != null) {
					krb5Conf.delete();
				}
			}
		}

		SJbaseExternalAccountInfo account = new SJbaseExternalAccountInfo(userId);
		account.setAuthServerInfo(kdc);
		logger.info(module, method, "", "end");
		return account;
	}

	/**
	 * <PRE> The JAAS configuration: Krb5LoginModule asking the password, no ticket cache, no keytab</PRE>
	 */
	private static class Krb5Configuration extends Configuration {
		@Override
		public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
			Map<String, String> options = new HashMap<String, String>();
			options.put("refreshKrb5Config", "true");
			options.put("useTicketCache", "false");
			options.put("useKeyTab", "false");
			options.put("storeKey", "false");
			return new AppConfigurationEntry[] {
				new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
						AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
		}
	}

	/**
	 * <PRE> Answer the name and password asked by Krb5LoginModule</PRE>
	 */
	private static class PasswordHandler implements CallbackHandler {
		private String userId;
		private String password;

		PasswordHandler(String userId, String password) {
			this.userId = userId;
			this.password = password;
		}

		@Override
		public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
			for (Callback cb : callbacks) {
				if (cb instanceof NameCallback) {
					((NameCallback) cb).setName(userId);
				} else if (cb instanceof PasswordCallback) {
					((PasswordCallback) cb).setPassword(password.toCharArray());
				} else {
					throw new UnsupportedCallbackException(cb);
				}
			}
		}
	}
}
