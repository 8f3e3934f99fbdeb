package lanvivan.sn2.base.authentication.module.external.kerberos;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseConfiguration;
import lanvivan.sn2.base.authentication.module.external.common.SJbaseConfigurationFactory;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 *
 * <PRE> Create the SJbaseKerberosConfiguration objects from the properties:
 *   auth.kerberos.default_realm       the realm of the users
 *   auth.kerberos.dns_lookup_kdc      true: the KDCs come from DNS SRV records (false)
 *   auth.kerberos.server.N.realm      N = 1, 2, ...: the realm of the KDC
 *   auth.kerberos.server.N.kdc        host or host:port of the KDC
 * With dns_lookup_kdc and no server entry, one configuration looks up the default realm.
 * </PRE>
 *
 */
public class SJbaseKerberosConfigurationFactory extends SJbaseConfigurationFactory {

	private static SJcLoggerInterface logger = SJcLogUty.getLogger();
	private static final String module = "SJbaseKerberosConfigurationFactory";

	public static final String KEY_DEFAULT_REALM = "auth.kerberos.default_realm";
	public static final String KEY_DNS_LOOKUP_KDC = "auth.kerberos.dns_lookup_kdc";
	public static final String KEY_PREFIX = "auth.kerberos.server.";

	/**
	 * <PRE> load the properties from the configuration file</PRE>
	 */
	public SJbaseKerberosConfigurationFactory() {
		super();
	}

	public SJbaseKerberosConfigurationFactory(Properties properties) {
		super(properties);
	}

	/**
	 * @return the configurations; null when nothing is set
	 */
	@Override
	public SJbaseKerberosConfiguration[] getConfigurations() {
		String method = "getConfigurations";
		if (properties == null) {
			logger.error(module, method, "check the properties", "null");
			return null;
		}
		String defaultRealm = properties.getProperty(KEY_DEFAULT_REALM, "").trim();
		String dnsLookup = properties.getProperty(KEY_DNS_LOOKUP_KDC, "false").trim();

		List<SJbaseKerberosConfiguration> list = new ArrayList<SJbaseKerberosConfiguration>();
		for (int i = 1; properties.getProperty(KEY_PREFIX + i + ".realm") != null
				|| properties.getProperty(KEY_PREFIX + i + ".kdc") != null; i++) {
			list.add(create(defaultRealm, dnsLookup,
					properties.getProperty(KEY_PREFIX + i + ".realm", "").trim(),
					properties.getProperty(KEY_PREFIX + i + ".kdc", "").trim()));
		}
		if (list.isEmpty() && dnsLookup.equalsIgnoreCase("true")) {
			list.add(create(defaultRealm, dnsLookup, "", ""));
		}
		if (list.isEmpty()) {
			logger.error(module, method, "check the properties", "no server");
			return null;
		}
		return list.toArray(new SJbaseKerberosConfiguration[list.size()]);
	}

	private SJbaseKerberosConfiguration create(String defaultRealm, String dnsLookup, String realm, String kdc) {
		SJbaseKerberosConfiguration conf = new SJbaseKerberosConfiguration();
		conf.setDefaul_Realm(defaultRealm);
		conf.setDns_Lookup_Kdc(dnsLookup);
		conf.setRealm(realm);
		conf.setKdc(kdc);
		boolean dns = dnsLookup.equalsIgnoreCase("true");
		// a realm is needed for the login (and for the DNS lookup), a KDC unless it comes from DNS
		if ((realm.length() == 0 && defaultRealm.length() == 0) || (!dns && kdc.length() == 0)) {
			logger.error(module, "create", "check the server", "no realm or KDC");
			conf.setServerErrCode(SJbaseConfiguration.SERVER_ERR_INVALID_SETTING);
		}
		return conf;
	}
}
