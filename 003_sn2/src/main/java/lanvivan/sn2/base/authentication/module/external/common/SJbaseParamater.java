/*
 * Holds the result of one external login: the accepted account and the setting of the server that
 * accepted it. Only the account is set by the constructor. kerberosConf and radiusConf stay null
 * until their setters are called, so readers must handle null for either.
 */
package lanvivan.sn2.base.authentication.module.external.common;

import lanvivan.sn2.base.authentication.module.external.kerberos.SJbaseKerberosConfiguration;
import lanvivan.sn2.base.authentication.module.external.radius.SJbaseRadiusConfiguration;

/**
 *
 * <PRE> The result of the external authentication: the account and the setting of the server that accepted it</PRE>
 *
 */
public class SJbaseParamater {

	private SJbaseExternalAccountInfo account;
	private SJbaseKerberosConfiguration kerberosConf;
	private SJbaseRadiusConfiguration radiusConf;

	public SJbaseParamater(SJbaseExternalAccountInfo account) {
		this.account = account;
	}

	public SJbaseExternalAccountInfo getAccount() {
		return account;
	}

	public void setAccount(SJbaseExternalAccountInfo account) {
		this.account = account;
	}

	public SJbaseKerberosConfiguration getKerberosConf() {
		return kerberosConf;
	}

	public void setKerberosConf(SJbaseKerberosConfiguration kerberosConf) {
		this.kerberosConf = kerberosConf;
	}

	public SJbaseRadiusConfiguration getRadiusConf() {
		return radiusConf;
	}

	public void setRadiusConf(SJbaseRadiusConfiguration radiusConf) {
		this.radiusConf = radiusConf;
	}
}
