package lanvivan.sn2.base.authentication.module.external.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import lanvivan.serverux.ssl.uty.SSLUty;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExCommunicationException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 *
 * <PRE> Customize the SSLSocketFactory </PRE>
 *
 */
public class SJbaseCustomSocketFactory extends SSLSocketFactory {
    
    /* the instance for getting an logging ability  */
    private static SJcLoggerInterface logger = SJcLogUty.getLogger();
    /* the value for store this module's name  */
    private static final String module = "SJbaseCustomSocketFactory";

    /* the instance to be setted   */
	private SSLSocketFactory src = null;
	    
	/**
	 * 
	 * <PRE> set the detail information for socket - this socket will be appear the custom socket  </PRE> 
	 *
	 */
	public void customSocket(SSLSocket s) throws IOException{

		// set the enabled protocols
		SSLUty.setEnabledProtocols(s);

		// set the enabled cipher suites
		SSLUty.setEnabledCipherSuites(s);
		
        // These are read after the SSLUty calls, so the log shows the lists actually in force on
        // this socket.
        String[] protcol = s.getEnabledProtocols();
        String[] suit = s.getEnabledCipherSuites();
        logger.info(module,"customSocket", "Protocol", Arrays.toString(protcol));
        logger.info(module,"customSocket", "CipherSuite", Arrays.toString(suit));
		
	}
	    
	/**
	 * 
	 * <PRE> create the customized socket   </PRE> 
	 *
	 */
	@Override
	public Socket createSocket() throws IOException {
		// Every createSocket variant casts to SSLSocket and runs customSocket before returning. No
		// socket leaves this factory without the protocol and cipher settings. Here the socket is
		// still unconnected, so the settings apply at the first handshake.
		SSLSocket s = (SSLSocket)src.createSocket();
		customSocket(s);
		return s;
	}
	
	/**
	 * 
	 * <PRE> create the customized socket   </PRE> 
	 *
	 */
	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		// This layers TLS over the already connected socket s. With autoClose true, closing the
		// returned socket also closes s.
		SSLSocket ss = (SSLSocket)src.createSocket(s, host, port, autoClose);
		customSocket(ss);
		return ss;
	}

	/**
	 * 
	 * <PRE> create the customized socket   </PRE> 
	 *
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		SSLSocket ss = (SSLSocket)src.createSocket(host, port);
		customSocket(ss);
		return ss;
	}
	
	/**
	 * 
	 * <PRE> create the customized socket   </PRE> 
	 *
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		SSLSocket ss = (SSLSocket) src.createSocket(host, port, localHost, localPort);
		customSocket(ss);
		return ss;
	}

	/**
	 * 
	 * <PRE> create the customized socket   </PRE> 
	 *
	 */
	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		SSLSocket ss = (SSLSocket) src.createSocket(host, port);
		customSocket(ss);
		return ss ;
	}
	
	/**
	 * 
	 * <PRE> create the customized socket   </PRE> 
	 *
	 */
	@Override
	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {
		SSLSocket ss = (SSLSocket) src.createSocket(address, port, localAddress, localPort);
		customSocket(ss);
		return ss;
	}

	/**
	 * 
	 * <PRE> get the default cipher suites of the wrapped factory   </PRE> 
	 *
	 */
	@Override
	public String[] getDefaultCipherSuites() {
		// These lists come from the wrapped factory, not from the narrowed lists customSocket sets
		// on each socket.
		return src.getDefaultCipherSuites();
	}


	/**
	 * 
	 * <PRE> get the supported cipher suites of the wrapped factory   </PRE> 
	 *
	 */
	@Override
	public String[] getSupportedCipherSuites() {
		return src.getSupportedCipherSuites();
	}
	
	/**
	 * 
	 * <PRE> wrap the given socket factory   </PRE> 
	 *
	 */
	public SJbaseCustomSocketFactory (SSLSocketFactory src){
		// src must not be null, since every method calls it without a check.
		this.src = src;
	}
	
    /**
     * 
     * <PRE> create the socket factory trusting the configured keystore   </PRE> 
     *
     *
     * @return SJbaseCustomSocketFactory the socket factory
     */
    public static synchronized SSLSocketFactory getDefault(){
    	// A new keystore, context and factory are built on every call; nothing is cached between
    	// calls.
    	String method = "getDefault";
    	logger.info(module, method, "", "start");
    	
    	/* stream for the keystore file */
        FileInputStream is = null;
        /* the socket factory to be returned */
        SJbaseCustomSocketFactory sslSocketFactory;

        // If KEY_SNBASE_KEYSTORE is unset, the path is null and the NullPointerException from
        // FileInputStream is not among the caught exceptions. Loading a JKS with a null password
        // skips the integrity check but still reads the trusted certificates.
        try{
        	
			/* path of the keystore file    */
			String keystoreFilepath = System.getProperty("KEY_SNBASE_KEYSTORE");
			/* getting the instance of the  TrustStore        */
			KeyStore keystore = KeyStore.getInstance("JKS");
			/* storing the file to the stream        */
			is = new FileInputStream(keystoreFilepath);
			/* loading the keystore without a password    */
			keystore.load(is, null);
			
    		logger.info(module, method, "keystoreFileName=", System.getProperty("KEY_SNBASE_KEYSTORE"));
        	
            /* prepair the trustmanagerfactory using the SunX509 algorithm    */
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
            /* initialize with the store    */
            tmf.init(keystore);
            /* prepair the sslcontext by using TLS    */
            SSLContext sc = SSLContext.getInstance("TLS");
            // With no key managers, no client certificate is offered. Server certificates are
            // accepted only if they chain to an entry in the keystore, and the null SecureRandom
            // selects the default source.
            sc.init(null, tmf.getTrustManagers(),null);
            sslSocketFactory = new SJbaseCustomSocketFactory(sc.getSocketFactory());
        	
		/* catching for the KeyStore    */
		} catch (KeyStoreException e) {
			// All five failures become the same exception with no cause attached. Only the logged
			// text tells them apart.
			logger.info(module, method, "try to create SocketFactory for TLS", "failed by KeyStoreException");
			throw new SJbaseExCommunicationException();
		/* catching for the algorithm    */
		} catch (NoSuchAlgorithmException e) {
			logger.info(module, method, "try to create SocketFactory for TLS", "failed by NoSuchAlgorithmException");
			throw new SJbaseExCommunicationException();
		/* catching for the  certificate    */			
		} catch (CertificateException e) {
			logger.info(module, method, "try to create SocketFactory for TLS", "failed by CertificateException");
			throw new SJbaseExCommunicationException();
		/* catching for the KeyManagement    */
		}catch (KeyManagementException e) {
			logger.info(module, method, "try to create SocketFactory for TLS", "failed by KeyManagementException");
			throw new SJbaseExCommunicationException();
		/* catching for the IO    */
		} catch (IOException e) {
			logger.info(module, method, "try to create SocketFactory for TLS", "failed by IOException");
			throw new SJbaseExCommunicationException();
		}finally{
			// The stream is closed whether or not loading succeeded, and close errors are ignored.
			try{
				if(is != null){
					is.close();
				}
			}catch(IOException e){};
		}
		logger.info(module, method, "", "end");
		// sslSocketFactory is always assigned here, because every catch branch throws.
		return sslSocketFactory;
    }		
		
}
