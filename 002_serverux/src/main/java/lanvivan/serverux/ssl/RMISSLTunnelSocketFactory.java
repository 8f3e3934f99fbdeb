/*
 * Creates an SSL socket to a host, either directly through the given SSLSocketFactory or, when a
 * proxy host is set, by opening a plain socket to the proxy, sending an HTTP CONNECT request,
 * requiring status 200 and then layering SSL over that tunnel. The proxy settings are fixed at
 * construction.
 */
package lanvivan.serverux.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * RMI SSLソケットをHTTPSプロキシ経由(CONNECTトンネル)で作成するファクトリ。
 * プロキシホストが指定されていない場合は接続先へ直接接続する。
 */
public class RMISSLTunnelSocketFactory implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String proxyHost;
	private final String proxyPort;

	/**
	 * @param proxyHost プロキシホスト(nullなら直接接続)
	 * @param proxyPort プロキシポート(nullなら80)
	 */
	public RMISSLTunnelSocketFactory(String proxyHost, String proxyPort) {
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
	}

	/**
	 * SSLソケットを作成する。
	 * @param s 未使用(常にnull)
	 */
	public Socket createSocket(Socket s, String host, int port, boolean autoClose, SSLSocketFactory factory)
			throws IOException {
		// An empty host string counts as no proxy, the same as null.
		if (proxyHost == null || proxyHost.length() == 0) {
			return factory.createSocket(host, port);
		}
		// The port defaults to 80 when null or empty; a non-numeric value throws
		// NumberFormatException before any socket is opened.
		int iProxyPort = (proxyPort == null || proxyPort.length() == 0) ? 80 : Integer.parseInt(proxyPort);
		Socket tunnel = new Socket(proxyHost, iProxyPort);
		try {
			OutputStream out = tunnel.getOutputStream();
			out.write(("CONNECT " + host + ":" + port + " HTTP/1.0\r\n\r\n").getBytes("ISO-8859-1"));
			out.flush();

			// 応答ヘッダ(空行まで)を読み、ステータス200以外はエラー
			InputStream in = tunnel.getInputStream();
			StringBuilder header = new StringBuilder();
			int c;
			while ((c = in.read()) != -1) {
				header.append((char) c);
				// Reading stops at the blank line that ends the headers, so the socket is left
				// positioned at the start of the tunnelled data.
				if (header.length() >= 4 && header.substring(header.length() - 4).equals("\r\n\r\n")) {
					break;
				}
			}
			String statusLine = header.toString().split("\r\n", 2)[0];
			String[] status = statusLine.split(" ");
			// For a reply like "HTTP/1.0 200 Connection established" the second token is 200;
			// anything else closes the tunnel and fails.
			if (status.length < 2 || !status[1].equals("200")) {
				tunnel.close();
				throw new IOException("Unable to tunnel through " + proxyHost + ":" + iProxyPort + ". Proxy returns \"" + statusLine + "\"");
			}
			return factory.createSocket(tunnel, host, port, autoClose);
		} catch (IOException e) {
			try {
				tunnel.close();
			} catch (IOException ignore) {
			}
			throw e;
		} catch (RuntimeException e) {
			try {
				tunnel.close();
			} catch (IOException ignore) {
			}
			throw e;
		}
	}
}
