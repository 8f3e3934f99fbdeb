/*
 * Turns numbered auth.radius.server.N entries from the properties held by the base factory into
 * RADIUS server settings, in order of N. A server with a bad number or with no host or secret is
 * kept in the list but marked with SERVER_ERR_INVALID_SETTING, so callers must check
 * getServerErrCode.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseConfiguration;
import lanvivan.sn2.base.authentication.module.external.common.SJbaseConfigurationFactory;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 *
 * <PRE> Create the SJbaseRadiusConfiguration objects from the properties.
 * One server for each N = 1, 2, ... while auth.radius.server.N.host is set:
 *   auth.radius.server.N.host           host name or address
 *   auth.radius.server.N.port           (1812)
 *   auth.radius.server.N.secret         shared secret
 *   auth.radius.server.N.protocol       PAP or CHAP (PAP)
 *   auth.radius.server.N.timeout        seconds (3)
 *   auth.radius.server.N.retry          times to send again (2)
 *   auth.radius.server.N.nas_identifier NAS-Identifier sent with the request (optional)
 * </PRE>
 *
 */
public class SJbaseRadiusConfigurationFactory extends SJbaseConfigurationFactory {

	private static SJcLoggerInterface logger = SJcLogUty.getLogger();
	private static final String module = "SJbaseRadiusConfigurationFactory";

	public static final String KEY_PREFIX = "auth.radius.server.";

	/**
	 * <PRE> load the properties from the configuration file</PRE>
	 */
	public SJbaseRadiusConfigurationFactory() {
		super();
	}

	public SJbaseRadiusConfigurationFactory(Properties properties) {
		super(properties);
	}

	/**
	 * @return the configurations; null when no server is set
	 */
	@Override
	public SJbaseRadiusConfiguration[] getConfigurations() {
		String method = "getConfigurations";
		// A null result here looks the same to the caller as having no server; only the log tells
		// the two cases apart.
		if (properties == null) {
			logger.error(module, method, "check the properties", "null");
			return null;
		}
		List<SJbaseRadiusConfiguration> list = new ArrayList<SJbaseRadiusConfiguration>();
		// Scanning stops at the first N without a host; for example, hosts at 1, 2 and 4 give only
		// two servers.
		for (int i = 1; properties.getProperty(KEY_PREFIX + i + ".host") != null; i++) {
			list.add(create(i));
		}
		if (list.isEmpty()) {
			logger.error(module, method, "check the properties", "no server");
			return null;
		}
		return list.toArray(new SJbaseRadiusConfiguration[list.size()]);
	}

	private SJbaseRadiusConfiguration create(int i) {
		String key = KEY_PREFIX + i + ".";
		SJbaseRadiusConfiguration conf = new SJbaseRadiusConfiguration();
		// The loop condition makes sure host is not null; trimming turns a host of only spaces
		// into "", which the check below rejects.
		conf.setHost(properties.getProperty(key + "host").trim());
		conf.setProtocol(properties.getProperty(key + "protocol", "PAP").trim());
		// Unlike the other values, the secret is not trimmed, so spaces count as part of it; it is
		// sent as UTF-8 bytes.
		String secret = properties.getProperty(key + "secret", "");
		conf.setSecret(secret.getBytes(StandardCharsets.UTF_8));
		String nasId = properties.getProperty(key + "nas_identifier");
		if (nasId != null) {
			// This replaces the default empty array, even when the value is an empty string.
			conf.setAttributes(new SJbaseRadiusAttribute[] {
				new SJbaseRadiusAttribute(SJbaseRadiusAttribute.NAS_IDENTIFIER, nasId.getBytes(StandardCharsets.UTF_8)) });
		}
		// All three numbers are parsed in one try, so the first bad value skips the rest; for
		// example, port "abc" leaves port, timeout and retry at 0.
		try {
			conf.setPort(Integer.parseInt(properties.getProperty(key + "port", "1812").trim()));
			conf.setTimeout(Integer.parseInt(properties.getProperty(key + "timeout", "3").trim()));
			conf.setRetryTimes(Integer.parseInt(properties.getProperty(key + "retry", "2").trim()));
		} catch (NumberFormatException e) {
			logger.error(module, "create", "check the server [" + i + "]", "invalid number", e);
			conf.setServerErrCode(SJbaseConfiguration.SERVER_ERR_INVALID_SETTING);
		}
		// This runs even after a number error, so both checks may set the same error code.
		if (conf.getHost().length() == 0 || secret.length() == 0) {
			logger.error(module, "create", "check the server [" + i + "]", "no host or secret");
			conf.setServerErrCode(SJbaseConfiguration.SERVER_ERR_INVALID_SETTING);
		}
		// The setting is returned whether or not it is marked invalid.
		return conf;
	}
}
