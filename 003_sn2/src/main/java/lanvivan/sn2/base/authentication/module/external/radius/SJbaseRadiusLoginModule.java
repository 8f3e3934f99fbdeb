/*
 * Authenticates a user id and password against one or more RADIUS servers and returns an account
 * parameter for the first server that accepts. The public authenticate() checks the stored
 * credentials, gets server configurations from the properties through the configuration factory,
 * and calls authenticate(configuration) for each one in array order. That per-server method
 * encodes the credentials, builds a PAP or CHAP access request, sends it through a request handler
 * and turns the response code into a result or an exception. A communication failure moves on to
 * the next server, while an authentication failure ends the whole attempt at once.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseExternalAccountInfo;
import lanvivan.sn2.base.authentication.module.external.common.SJbaseLoginModule;
import lanvivan.sn2.base.authentication.module.external.common.SJbaseParamater;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExAuthenticationException;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExCommunicationException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

public class SJbaseRadiusLoginModule implements SJbaseLoginModule {

	private static SJcLoggerInterface logger = SJcLogUty.getLogger();
	private static final String module = "SJbaseRadiusLoginModule";
		
	/**
	 * Configurations loaded by the last authenticate() call, in the order the servers are tried;
	 * null until that call.
	 */
	SJbaseRadiusConfiguration[] radiusConfAry= null;
	
	private String userId;
	private String password;

	private Properties properties;

	private static final String DEFAULT_ENCODING = "utf-8";

	/**
	 * Stores the credentials and the properties that authenticate() later hands to the
	 * configuration factory; nothing is checked here, so empty values only show up when
	 * authentication runs.
	 */
	public SJbaseRadiusLoginModule(
		String userId
		,String password
		,Properties properties) {

		String method = "constructor";
		logger.info(
			module
			,method
			,"" ,"start" );
		
		this.userId = userId;
		this.password = password;
		this.properties = properties;

		logger.info(
			module
			,method
			, ""
			,"end" );
	}
	
	/**
	 * Leaves the credentials null, so a later authenticate() throws an authentication exception at
	 * the user id check.
	 */
	public SJbaseRadiusLoginModule() {
		
	}
	
	
	
	/**
	 *
	 * 認証処理を実行します。
	 * 
	 * @return SJbaseParamater
	 * @exception SJbaseExAuthenticationException
	 * 認証エラーが発生した場合
	 * @exception SJbaseExCommunicationException
	 * 通信エラーが発生した場合
	**/
	@Override
	public SJbaseParamater authenticate() 
		throws 	
			SJbaseExAuthenticationException
			,SJbaseExCommunicationException
	{
		final String method = "authenticate"; 
		logger.info(
				module
				,method
				,"","start" );
		 		
		// Propertyの検査
		if (this.userId == null || this.userId.length() == 0) {
			logger.error(
				module
				,method
				,"check the user id" ,"invalid" );
			
			// Empty or null credentials are refused here, before any configuration is loaded or
			// any server is contacted.
			throw new SJbaseExAuthenticationException();
		}
		
		if (this.password == null || this.password.length() == 0) {
			logger.error(
				module
				,method
				,"check the password" ,"invalid" );
			throw new SJbaseExAuthenticationException();
		}
		
		//
		// 省略可能な設定値
		//  - サーバを複数登録している場合、２番目以降のサーバでリトライ実行
		//
		this.radiusConfAry = new SJbaseRadiusConfigurationFactory(this.properties).getConfigurations();
		
		// Radius設定値登録数の検査
		if (this.radiusConfAry == null ) {
			logger.error(
					module
					,method
					,"check the configuration objects" ,"invalid" );
			SJbaseExAuthenticationException et = new SJbaseExAuthenticationException();
			// Error code 9999 marks a missing configuration apart from a plain rejection. An empty
			// array passes the null check, skips the loop and ends below as a communication
			// exception.
			et.setErrCode(9999);
			throw et;
		}
			
		//
		// 認証処理を実行します。
		//	
		SJbaseExCommunicationException ex = null;
		// Servers are tried strictly in array order: with three configurations where the first
		// times out and the second accepts, the second host is recorded and the third is never
		// contacted.
		for (int i=0; i < radiusConfAry.length; i++) {		

			SJbaseRadiusConfiguration tmpConf = radiusConfAry[i];

			try {
				SJbaseParamater paramater = this.authenticate(tmpConf);
				
				//認証サーバマーク
				SJbaseExternalAccountInfo account = paramater.getAccount();
				// The accepting server's host and configuration are stored in the result so
				// callers can tell which of several servers authenticated the user.
				account.setAuthServerInfo(tmpConf.getHost());
				paramater.setAccount(account);
				paramater.setRadiusConf(tmpConf);
				logger.info(
					module
					,method
					,"authenticate the user" ,"succeeded" );
				
				logger.info(
					module
					,method
					,"","end" );				
				return paramater;
				
			} catch(SJbaseExCommunicationException e) {
				logger.error(
					module
					,method
					,"authenticate the user" ,"failed, server :[" + i +"]", e );
				// A communication failure is kept so it can be rethrown later, and the loop goes
				// on to the next server.
				ex = e;
			} catch(SJbaseExAuthenticationException e) {
				logger.error(
					module
					,method
					,"authenticate the user" ,"failed, server :[" + i +"]", e );
				// A rejection is rethrown at once, so the remaining servers are not asked to check
				// the same credentials.
				throw e;
			}
		}
		
		logger.info(
			module
			,method
			,"authentication the user" ,"failed at all servers" );
		
		// ex is still null here only when the configuration array was empty.
		if (ex == null) {
			ex = new SJbaseExCommunicationException();
		}
		
		throw ex;
	}
	
	
	/**
	 * Runs one exchange against a single server and returns a parameter holding a new account for
	 * the stored user id. It throws an authentication exception for an unusable configuration, an
	 * unknown protocol or any response other than Access-Accept, and lets communication exceptions
	 * from the handler reach the retry loop in authenticate().
	 */
	public SJbaseParamater  authenticate(
					SJbaseRadiusConfiguration radiusConf)
		throws SJbaseExCommunicationException
				, SJbaseExAuthenticationException {
		
		final String method = "authenticate"; 
		logger.info(
			module
			,method
			,"" ,"start" );
		
		// 設定値のチェックを行います。
		if (radiusConf.getServerErrCode() == 10 ) {
			logger.error(
				module
				,method
				,"check the configuration object" ,"invalid" );
			// A server error code of 10 is rejected with code 9999 before any packet is built;
			// because this is an authentication exception, the outer loop does not try the other
			// servers.
			SJbaseExAuthenticationException et = new SJbaseExAuthenticationException();
			et.setErrCode(9999);
			throw et;
		}
		
		//
		// ユーザ認証処理を実行します。
		//	
		// RADIUS属性値として必要な形のバイト列に格納します。
		byte[] userIdBytes = null;
		
		try {
			// Credentials are sent as UTF-8 bytes; only when that charset is reported unavailable
			// does the code fall back to the platform default encoding.
			userIdBytes = userId.getBytes(DEFAULT_ENCODING);
		} catch(UnsupportedEncodingException e) {
			userIdBytes = userId.getBytes();
			logger.info(
				module
				,method
				,"convert from String to bytes" ,"unsupported encoding :" + DEFAULT_ENCODING, e );
		}
		
		byte[] passwordBytes = null;
		try {
			passwordBytes = password.getBytes(DEFAULT_ENCODING);
		} catch(UnsupportedEncodingException e) {
			logger.info(
				module
				,method
				,"convert from String to bytes" ,"unsupported encoding :" + DEFAULT_ENCODING, e );
			passwordBytes = password.getBytes();
		}
		
		SJbaseAccessRequestPacket request = null;
		// The protocol name is matched case-insensitively, so "pap" also selects PAP. PAP passes
		// the shared secret into request creation, while the CHAP request is built from the
		// credentials and attributes alone; the secret still reaches the handler below in both
		// cases.
		if (radiusConf.getProtocol().equalsIgnoreCase("PAP")) {
			logger.info(
				module
				,method
				,"select a authentication protocol" ,"PAP");
			request = SJbasePapRequest.create(
									userIdBytes 
									,passwordBytes  
									,radiusConf.getSecret()
									,radiusConf.getAttributes());
		} else if (radiusConf.getProtocol().equalsIgnoreCase("CHAP")) {
			logger.info(
				module
				,method
				,"select a authentication protocol" ,"CHAP");
			request = SJbaseChapRequest
						.create(		
							userIdBytes 
							,passwordBytes  
							,radiusConf.getAttributes());
		} else {
			// Any other protocol name is a configuration error and is reported as an
			// authentication exception with code 9999.
			logger.error(
				module
				,method
				,"select a authentication protocol" ,"invalid protocol");
			SJbaseExAuthenticationException et = new SJbaseExAuthenticationException();
			et.setErrCode(9999);
			throw et;
		}
			
		// 送信ハンドラの生成
		SJbaseAccessRequestHandler handler = new SJbaseAccessRequestHandler(
									radiusConf.getProtocol()
									,radiusConf.getHost() 
									,radiusConf.getPort() 
									,radiusConf.getTimeout() 
									,radiusConf.getRetryTimes() 
									,radiusConf.getSecret());
		
		// ユーザ情報を送信します。サーバのレスポンスを受信します。
		SJbaseRadiusPacket response = handler.send(request); 
		
		// 正常応答(Access-Accept)の場合のみ以下の処理を実行します。
		if(response.getCode() == 2 ) {	
			logger.info(
				module
				,method
				,"determine the authentication result" ,"succeeded" );

			// The account is built from the stored user id string, not from anything in the server
			// response.
			SJbaseExternalAccountInfo account = new SJbaseExternalAccountInfo(this.userId);
			SJbaseParamater paramater = new SJbaseParamater(account);
			logger.info(
				module
				,method
				,"","end" );
			
			return paramater;
        	}	else {
			logger.error(
					module
					,method
					,"determine the authentication result" ,"failed" );
			// Any code other than accept becomes an authentication exception, which stops the
			// server loop in authenticate().
			throw new SJbaseExAuthenticationException();
 		}
	}
}
