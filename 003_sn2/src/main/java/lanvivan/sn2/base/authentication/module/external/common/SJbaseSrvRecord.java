package lanvivan.sn2.base.authentication.module.external.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 *
 * <PRE> Look up the servers of a service by the DNS SRV record _service._udp.domain (then _tcp).
 * The DNS server is the one named by the system property java.naming.provider.url
 * (e.g. dns://127.0.0.1:5353), else the resolver of the system.</PRE>
 *
 */
public class SJbaseSrvRecord {

	/* the instance for getting an logging ability  */
	private static SJcLoggerInterface logger = SJcLogUty.getLogger();
	/* the value for store this module's name  */
	private static final String module = "SJbaseSrvRecord";

	private static final String[] PROTOCOLS = { "_udp", "_tcp" };

	/* the name of the service, e.g. kerberos    */
	private String service;
	/* the domain, e.g. the realm    */
	private String domain;

	public SJbaseSrvRecord(String service, String domain) {
		this.service = service;
		this.domain = domain;
	}

	/**
	 *
	 * <PRE> Get the servers, lowest priority first</PRE>
	 *
	 * @return String[] "priority,weight,port,target." for each record; empty when none is found
	 */
	public String[] getServerList() {

		String method = "getServerList";
		List<String[]> records = new ArrayList<String[]>();

		if (service == null || domain == null || domain.length() == 0) {
			logger.error(module, method, "check the service and domain", "invalid");
			return new String[0];
		}

		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(DirContext.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.dns.DnsContextFactory");

		DirContext ctx = null;
		try {
			ctx = new InitialDirContext(env);
			for (int p = 0; p < PROTOCOLS.length && records.isEmpty(); p++) {
				String name = "_" + service + "." + PROTOCOLS[p] + "." + domain;
				try {
					Attributes attrs = ctx.getAttributes(name, new String[] { "SRV" });
					Attribute srv = attrs.get("SRV");
					if (srv == null) {
						continue;
					}
					NamingEnumeration<?> values = srv.getAll();
					while (values.hasMore()) {
						// "priority weight port target."
						String[] fields = values.next().toString().trim().split("\\s+");
						if (fields.length >= 4) {
							records.add(fields);
						}
					}
				} catch (NamingException e) {
					logger.info(module, method, "look up " + name, "failed :" + e.getMessage());
				}
			}
		} catch (NamingException e) {
			logger.error(module, method, "create the DNS context", "failed", e);
		} finally {
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException e) {
				}
			}
		}

		Collections.sort(records, (a, b) -> Integer.compare(Integer.parseInt(a[0]), Integer.parseInt(b[0])));
		String[] result = new String[records.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = String.join(",", records.get(i));
		}
		logger.info(module, method, "servers of " + service + "." + domain, String.join(" ", result));
		return result;
	}
}
