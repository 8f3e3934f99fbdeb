package lanvivan.sn2.base.authentication.module.external.common;

import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExAuthenticationException;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExCommunicationException;

/**
 *
 * <PRE> The login module of the external authentication server</PRE>
 *
 */
public interface SJbaseLoginModule {

	/**
	 * <PRE> Attempt to authenticate the user</PRE>
	 *
	 * @return SJbaseParamater the paramater for the common process of business-logic level
	 */
	public SJbaseParamater authenticate() throws SJbaseExAuthenticationException, SJbaseExCommunicationException;
}
