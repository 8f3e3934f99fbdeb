package lanvivan.sn2.base.authentication.module.external.kerberos;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseConfiguration;

/**
 *
 * <PRE> The setting of one Kerberos KDC; the names follow the keys of krb5.conf</PRE>
 *
 */
public class SJbaseKerberosConfiguration extends SJbaseConfiguration {

	/* "true": take the KDCs of the realm from DNS SRV records    */
	private String dns_lookup_kdc = "false";
	private String defaul_realm;
	private String realm;
	/* host or host:port    */
	private String kdc;

	public String getDns_Lookup_Kdc() {
		return dns_lookup_kdc;
	}

	public void setDns_Lookup_Kdc(String dns_lookup_kdc) {
		this.dns_lookup_kdc = dns_lookup_kdc;
	}

	public String getDefaul_Realm() {
		return defaul_realm;
	}

	public void setDefaul_Realm(String defaul_realm) {
		this.defaul_realm = defaul_realm;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public String getKdc() {
		return kdc;
	}

	public void setKdc(String kdc) {
		this.kdc = kdc;
	}
}
