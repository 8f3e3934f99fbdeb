/*
 * Sends one RADIUS Access-Request over a connected UDP socket and returns the first reply that
 * matches it. send gives the request a random Identifier and then sends it up to retry+1 times,
 * waiting timeout seconds for each try. A resolve or socket failure, or running out of tries, ends
 * in SJbaseExCommunicationException.
 */
package lanvivan.sn2.base.authentication.module.external.radius;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;

import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExCommunicationException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * Access-RequestをUDPでRADIUSサーバに送信し、応答を受信する。
 * 応答がない場合は retry 回まで再送する (待ち時間は timeout 秒)。
 * Identifier と Response Authenticator が一致しない応答は捨てる。
 */
public class SJbaseAccessRequestHandler {

	private static SJcLoggerInterface logger = SJcLogUty.getLogger();
	private static final String module = "SJbaseAccessRequestHandler";

	private String protocol;
	private String host;
	private int port;
	private int timeout;
	private int retry;
	private byte[] secret;

	public SJbaseAccessRequestHandler(String protocol, String host, int port, int timeout, int retry, byte[] secret) {
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		this.retry = retry;
		this.secret = secret;
	}

	/**
	 * 送信して応答を返す。応答がない場合は通信エラー。
	 */
	public SJbaseRadiusPacket send(SJbaseAccessRequestPacket request) throws SJbaseExCommunicationException {
		final String method = "send";
		logger.info(module, method, "", "start. " + protocol + " " + host + ":" + port);

		// The Identifier has to be set before toBytes so that the bytes sent carry it. Masking
		// with 0xff keeps it in 0..255; for example, the byte -3 becomes 253.
		request.setIdentifier(SJbaseRadUtils.createRandom(1)[0] & 0xff);
		byte[] data = request.toBytes();

		DatagramSocket socket = null;
		try {
			InetAddress address = InetAddress.getByName(host);
			socket = new DatagramSocket();
			// connected: only the server's answers are received, and a closed port is reported at once
			socket.connect(address, port);
			// Seconds are turned into milliseconds, so 3 gives 3000; a timeout of 0 makes receive
			// wait without limit.
			socket.setSoTimeout(timeout * 1000);
			DatagramPacket out = new DatagramPacket(data, data.length, address, port);

			// i runs from 0 up to retry inclusive, so retry 2 sends the same bytes three times.
			for (int i = 0; i <= retry; i++) {
				try {
					socket.send(out);
					// A discarded packet does not end the try; only a matching reply, a timeout or
					// an I/O error leaves this loop.
					while (true) {
						// A new buffer is used for each read so that the check works only on this
						// packet's bytes.
						byte[] buf = new byte[SJbaseRadiusPacket.MAX_LENGTH];
						DatagramPacket in = new DatagramPacket(buf, buf.length);
						socket.receive(in);
						SJbaseRadiusPacket response = SJbaseRadiusPacket.parse(buf, in.getLength());
						if (response != null
								&& response.getIdentifier() == request.getIdentifier()
								&& checkResponseAuthenticator(buf, response, request.getAuthenticator())) {
							logger.info(module, method, "", "end. code:" + response.getCode());
							return response;
						}
						logger.warn(module, method, "receive the response", "invalid packet, discarded");
					}
				} catch (SocketTimeoutException e) {
					logger.warn(module, method, "receive the response", "timeout [" + i + "]");
				} catch (IOException e) {
					logger.warn(module, method, "send the request", "failed [" + i + "] " + e.getMessage());
				}
			}
		} catch (IOException e) {
			logger.error(module, method, "connect to the server", "failed", e);
			throw new SJbaseExCommunicationException(host + ":" + port, e);
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		// This is reached only after every try timed out or failed without a matching reply.
		logger.error(module, method, "receive the response", "no response from " + host + ":" + port);
		throw new SJbaseExCommunicationException(host + ":" + port, null);
	}

	/**
	 * Response Authenticator = MD5(Code + Identifier + Length + Request Authenticator + Attributes + 共有鍵)
	 */
	private boolean checkResponseAuthenticator(byte[] buf, SJbaseRadiusPacket response, byte[] requestAuthenticator) {
		// The Length field is bytes 2-3, big-endian; for example, 0x00 0x26 gives 38 bytes of
		// packet to digest.
		int length = ((buf[2] & 0xff) << 8) | (buf[3] & 0xff);
		byte[] digestInput = new byte[length + secret.length];
		System.arraycopy(buf, 0, digestInput, 0, length);
		// Overwrites bytes 4-19, the Response Authenticator, with the Request Authenticator, so
		// the digest covers what the server signed.
		System.arraycopy(requestAuthenticator, 0, digestInput, 4, 16);
		System.arraycopy(secret, 0, digestInput, length, secret.length);
		// isEqual compares the whole 16-byte arrays.
		return MessageDigest.isEqual(SJbaseRadUtils.createMD5(digestInput), response.getAuthenticator());
	}
}
