package lanvivan.sn2.base.authentication.module.external.kerberos;

import java.util.Properties;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseExternalAccountInfo;
import lanvivan.sn2.base.authentication.module.external.common.SJbaseLoginModule;
import lanvivan.sn2.base.authentication.module.external.common.SJbaseParamater;
import lanvivan.sn2.base.authentication.module.external.common.SJbaseSrvRecord;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExAuthenticationException;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExCommunicationException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 *
 * <PRE> Wrapper Class For the Authentication by using Kerberos</PRE>
 *
 */
public class SJbaseKerberosLoginModule implements SJbaseLoginModule{

	/* the instance for getting an logging ability  */
	private static SJcLoggerInterface logger = SJcLogUty.getLogger();
	/* the value for store this module's name  */
	private static final String module = "SJbaseKerberosLoginModule";

	/* the objects for Properties     */
	private Properties properties;
	/* the array for configurations    */
	private SJbaseKerberosConfiguration[] kerberosConfAry = null;
	/* the id for the user    */
	private String userId;
	/* The password for the user    */
	private String password;

	/**
	 *
	 * <PRE> Create a SJbaseKerberosLoginModule instance</PRE>
	 *
	 *
	 * @param userId the value to be set
	 * @param password the value to be set
	 * @param properties the value to be set
	 */
	public SJbaseKerberosLoginModule(String userId, String password, Properties properties) {

		/* for logger    */
		String method = "constructor";
		/* for the logging ability    */
		logger.info(module, method, "", "start");

		/* assigning the id of the user    */
		this.userId = userId;
		/* assigning the password for the user    */
		this.password = password;
		/* assigning the properties     */
		this.properties = properties;

		/* for the logging ability    */
		logger.info(module, method, "", "end");

	}


	/**
	 *
	 * <PRE> Attempt to authenticate the Subject(user), using the user name, password </PRE>
	 *
	 *
	 * @return SJbaseParamater the paramater for the common process of business-logic level
	 * @throws SJbaseExAuthenticationException the exception of the authentication
	 * @throws SJbaseExCommunicationException the exception of the Communication
	 */
	@Override
	public SJbaseParamater authenticate() throws SJbaseExAuthenticationException, SJbaseExCommunicationException {

		/* for logger    */
		String method = "authenticate";
		/* for logging ability   */
		logger.info(module, method, "", "srart");

		// validate the user id
		if(userId == null || userId.length() == 0){
			/* for logger   */
			logger.error(module, method, "check the user id", "invalid");
			// Missing credentials fail as an authentication error before any configuration is
			// loaded or any server is contacted.
			throw new SJbaseExAuthenticationException();
		}

		// validate the password
		if(password == null || password.length() == 0){
			/* for logger   */
			logger.error(module, method, "check the password", "invalid");
			throw new SJbaseExAuthenticationException();
		}

    	// getting the instance of the SJbaseKerberosConfigurationFactory - it have the list of the Configuration
        SJbaseKerberosConfigurationFactory kerberosConfigurationFactory = new SJbaseKerberosConfigurationFactory(properties);
        // get the array of the Configration
        kerberosConfAry = kerberosConfigurationFactory.getConfigurations();

        // if kerberosConf is null -> propety cannot be load
        if(kerberosConfAry == null){
        	// Error code 9999 marks a configuration problem, as does server error code 10 in the
        	// single-configuration method.
        	logger.error(module, method, "check the configuration objectes", "invalid");
        	SJbaseExAuthenticationException et = new SJbaseExAuthenticationException();
        	et.setErrCode(9999);
        	throw et;
        }

        String[] kdcList = null;
        SJbaseKerberosConfiguration tmpConf = null;
        
        // get kdc list by dns-srv and next by setting
        for(int i = 0; i < kerberosConfAry.length; i ++){

        	// target is the configuration as SRV
        	tmpConf = kerberosConfAry[i]; 

        	// Log
            logger.info(module, method, "start the authentication process", "server :[" + i + "]");
            // Communication errors are caught inside and move on to the next KDC or configuration.
            // An authentication error is rethrown, so a rejected password stops all further
            // attempts.
            try{
            	SJbaseParamater paramater;
            	// getDns_Lookup_Kdc() must not be null. Any value other than "true", ignoring
            	// case, uses the configured KDC directly.
            	if (tmpConf.getDns_Lookup_Kdc().equalsIgnoreCase("true")) {
            		
            		// Get KDC list
            		// If realm setting
            		if(tmpConf.getRealm() == null || tmpConf.getRealm().length() == 0){
                		// An empty or null realm falls back to the default realm for the SRV
                		// lookup.
                		kdcList = new SJbaseSrvRecord("kerberos", tmpConf.getDefaul_Realm()).getServerList();
            		}else{
            			kdcList = new SJbaseSrvRecord("kerberos", tmpConf.getRealm()).getServerList();
            		}

            		String[] tmpList;
            		// An empty list tries no KDC and moves on to the next configuration.
            		for(int r = 0; r < kdcList.length; r++){
            			
            			// Set the KDC
            			tmpList = kdcList[r].split(",");
            			// Each entry must have at least four comma-separated fields. The last
            			// character of the fourth is dropped and the port of the third is kept, so
            			// "0,100,88,a.b." gives KDC "a.b:88".
            			tmpConf.setKdc(tmpList[3].substring(0,tmpList[3].length()-1) + ":" + tmpList[2]);
            			// An empty realm is filled with the default realm on the configuration
            			// object itself, so the change stays on it after the loop.
            			if(tmpConf.getRealm() == null || tmpConf.getRealm().length() == 0){
            				tmpConf.setRealm(tmpConf.getDefaul_Realm());
            			}

                		// A communication failure here only skips this KDC.
                		try {
                	        // try to authenticate
                	        paramater = authenticate(tmpConf);
                			logger.info(module, method, "authenticate the user", "succeeded, KDC get from DNS :[" + tmpConf.getKdc() +"]");
                			logger.info(module, method, "", "end");
                			return paramater;

                		} catch (SJbaseExCommunicationException e) {
                			  //  expected exception -> try the next KDC
                              logger.error(module, method, "authenticate the user", "failed, KDC get from DNS :[" + tmpConf.getKdc() +"]");
                		}
            		}
            	// tmpConf.getDns_Lookup_Kdc().equalsIgnoreCase("true") 
            	}else{

            		// Without DNS lookup, each configuration gets exactly one attempt with its own
            		// KDC and realm.
            		try {
            	        // try to authenticate
            	        paramater = authenticate(tmpConf);
            			logger.info(module, method, "authenticate the user", "succeeded, server :[" + i +"]");
            			logger.info(module, method, "", "end");
            			return paramater;

            		} catch (SJbaseExCommunicationException e) {
            			  //  expected exception -> try the next configuration
            			logger.error(module, method, "authenticate the user", "failed, KDC :[" + i +"]", e);
            		}              		
            	}

            }catch(SJbaseExAuthenticationException e){
                // unexpected exception -> stop the authentication
                logger.error(module, method, "authenticate the user", "failed, KDC :[" + i +"]", e);
                throw e;
            }

        }
        
		// At this point, no authentication server can be communicated
		logger.error(module, method, "authentication the user", "failed at all servers");
		// This is reached when every configuration failed to communicate, or when the array is
		// empty.
		throw new SJbaseExCommunicationException();
		
	}
	
	/**
	 *
	 * <PRE> Attempt to authenticate the Subject(user), using the user name, password </PRE>
	 *
	 *
	 * @param kerberosConf the configuration for authenticate the user
	 * @return SJbaseParamater the paramater for the common process of business-logic level
	 * @throws SJbaseExAuthenticationException the exception of the authentication
	 * @throws SJbaseExCommunicationException the exception of the Communication
	 */
	public SJbaseParamater authenticate(SJbaseKerberosConfiguration kerberosConf) throws SJbaseExAuthenticationException, SJbaseExCommunicationException {

		/* for logger    */
		String method = "authenticate";
		/* for logging ability   */
		logger.info(module, method, "", "start");

       	// check the server error
       	if(kerberosConf.getServerErrCode() == 10){
       		// Throwing an authentication error rather than a communication error makes the
       		// caller's loop stop instead of trying the next configuration.
       		logger.error(module, method, "check the configuration object", "invalid");
        	SJbaseExAuthenticationException et = new SJbaseExAuthenticationException();
        	et.setErrCode(9999);       			
        	throw et;      		
       	}

       	// try to perform authenticate
		SJbaseKerberosGetInitialTicket kerberosGetInitialTicket = new SJbaseKerberosGetInitialTicket();
		
		// execute signals failure only by throwing, so a returned account means success.
		SJbaseExternalAccountInfo account = kerberosGetInitialTicket.execute(kerberosConf, userId, password);

		// no exception was thrown by execute -> the authentication succeeded
		SJbaseParamater paramater = new SJbaseParamater(account);
		// The result carries the configuration with any KDC and realm set from DNS, so later steps
		// see the server that accepted the login.
		paramater.setKerberosConf(kerberosConf);
		
        logger.info(module, method, "", "end");
        return paramater;
		
	}
}
