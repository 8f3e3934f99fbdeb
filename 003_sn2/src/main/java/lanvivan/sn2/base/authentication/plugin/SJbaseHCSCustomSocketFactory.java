/*
 * Wraps another SSLSocketFactory so that every socket it creates has its protocols and cipher
 * suites set through SSLUty before it is returned. Each createSocket overload delegates to the
 * wrapped factory and then passes the new socket to customSocket, which applies the settings and
 * logs what ended up enabled. The cipher-suite queries go straight to the wrapped factory.
 */
package lanvivan.sn2.base.authentication.plugin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import lanvivan.serverux.ssl.uty.SSLUty;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

public class SJbaseHCSCustomSocketFactory extends SSLSocketFactory {
	private static SJcLoggerInterface logger = SJcLogUty.getLogger();
	private static final String module = "SJbaseHCSCustomSocketFactory";

	private SSLSocketFactory src = null;

	/**
	 * Runs on every socket from every overload, so the SSLUty settings apply however the socket
	 * was created.
	 */
	public void customSocket(SSLSocket socket) throws IOException {
		// プロトコル・暗号スイートの設定
		SSLUty.setEnabledProtocols(socket);
		SSLUty.setEnabledCipherSuites(socket);

		// プロトコル・暗号スイートのログ記録
		String [] enabledProtocols = socket.getEnabledProtocols();
		String [] enabledCipherSuites = socket.getEnabledCipherSuites();
		
		logger.info(module, "customSocket", "Protocol", Arrays.toString(enabledProtocols));
		logger.info(module, "customSocket", "CipherSuite", Arrays.toString(enabledCipherSuites));
		
	}
	@Override
	public Socket createSocket() throws IOException {
		// The wrapped factory must return SSLSocket instances, or this cast throws
		// ClassCastException.
		SSLSocket socket = (SSLSocket)src.createSocket();
		customSocket(socket);
		return socket;
	}
	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose)
			throws IOException {
		SSLSocket socket = (SSLSocket)src.createSocket(s, host, port, autoClose);
		customSocket(socket);
		return socket;
	}
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		SSLSocket socket = (SSLSocket)src.createSocket(host, port);
		customSocket(socket);
		return socket;
	}
	@Override
	public Socket createSocket(String host, int port, InetAddress clientHost,
			int clientPort) throws IOException {
		SSLSocket socket = (SSLSocket)src.createSocket(host, port, clientHost, clientPort);
		customSocket(socket);
		return socket;
	}
	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		SSLSocket socket = (SSLSocket)src.createSocket(host, port);
		customSocket(socket);
		return socket;
	}
	@Override
	public Socket createSocket(InetAddress address, int port,
			InetAddress clientAddress, int clientPort) throws IOException {
		SSLSocket socket = (SSLSocket)src.createSocket(address, port, clientAddress, clientPort);
		customSocket(socket);
		return socket;
	}
	@Override
	public String[] getDefaultCipherSuites() {
		// Returned unchanged from the wrapped factory; customSocket does not take part in these
		// queries.
		return src.getDefaultCipherSuites();
	}
	@Override
	public String[] getSupportedCipherSuites() {
		return src.getSupportedCipherSuites();
	}
	/**
	 * A null factory causes a NullPointerException on the first call to any method.
	 */
	public SJbaseHCSCustomSocketFactory(SSLSocketFactory src)	{ this.src = src; }
}
