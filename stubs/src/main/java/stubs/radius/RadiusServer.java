/*
 * Answers RADIUS Access-Requests on a loopback UDP socket, with run handling one datagram at a
 * time on one thread. For each request, answer parses the header and attributes, checks a PAP or
 * CHAP password against the user table and sends back a 20-byte Accept or Reject.
 */
package stubs.radius;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a RADIUS server (RFC 2865), on a loopback UDP port.
 * Answers Access-Request packets: checks the User-Name and the PAP User-Password (hidden with the
 * shared secret) or the CHAP-Password (challenge = CHAP-Challenge or the Request Authenticator)
 * against its user table and replies Access-Accept or Access-Reject with the Response
 * Authenticator. Packets from another secret fail the password check.
 *
 * Start: java stubs.radius.RadiusServer &lt;port&gt; &lt;secret&gt; &lt;user&gt;=&lt;password&gt; ...
 */
public class RadiusServer implements Runnable, AutoCloseable {

	private final DatagramSocket socket;
	private final byte[] secret;
	private final Map<String, String> users;
	private int requests = 0;

	public RadiusServer(int port, String secret, Map<String, String> users) throws SocketException {
		this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		this.secret = secret.getBytes(StandardCharsets.UTF_8);
		this.users = new HashMap<String, String>(users);
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** number of Access-Requests answered */
	public synchronized int getRequests() {
		return requests;
	}

	public RadiusServer start() {
		Thread t = new Thread(this, "radius-stand-in");
		t.setDaemon(true);
		t.start();
		return this;
	}

	@Override
	public void run() {
		byte[] buf = new byte[4096];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				byte[] reply = answer(Arrays.copyOf(buf, in.getLength()));
				if (reply != null) {
					socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
				}
			} catch (IOException e) {
				// closed
			}
		}
	}

	private byte[] answer(byte[] req) {
		if (req.length < 20 || req[0] != 1) {
			return null;
		}
		int length = ((req[2] & 0xff) << 8) | (req[3] & 0xff);
		if (length < 20 || length > req.length) {
			return null;
		}
		byte[] reqAuth = Arrays.copyOfRange(req, 4, 20);
		Map<Integer, byte[]> attrs = new HashMap<Integer, byte[]>();
		for (int p = 20; p + 2 <= length; ) {
			int len = req[p + 1] & 0xff;
			if (len < 2 || p + len > length) {
				return null;
			}
			attrs.put(req[p] & 0xff, Arrays.copyOfRange(req, p + 2, p + len));
			p += len;
		}
		boolean ok = false;
		byte[] name = attrs.get(1);
		String password = name == null ? null : users.get(new String(name, StandardCharsets.UTF_8));
		if (password != null) {
			byte[] pw = password.getBytes(StandardCharsets.UTF_8);
			if (attrs.containsKey(2)) {
				ok = Arrays.equals(pw, unhide(attrs.get(2), reqAuth));
			} else if (attrs.containsKey(3) && attrs.get(3).length == 17) {
				byte[] chap = attrs.get(3);
				byte[] challenge = attrs.containsKey(60) ? attrs.get(60) : reqAuth;
				ok = Arrays.equals(Arrays.copyOfRange(chap, 1, 17),
						md5(new byte[] { chap[0] }, pw, challenge));
			}
		}
		synchronized (this) {
			requests++;
		}
		// Replies carry no attributes, so the length stays 20, unlike RADIUS servers, which may
		// add attributes such as Reply-Message.
		byte[] reply = new byte[20];
		reply[0] = (byte) (ok ? 2 : 3);
		reply[1] = req[1];
		reply[3] = 20;
		System.arraycopy(md5(new byte[] { reply[0], reply[1], 0, 20 }, reqAuth, secret), 0, reply, 4, 16);
		return reply;
	}

	/** the clear text of a User-Password: b(i) = MD5(secret + c(i-1)), p(i) = c(i) xor b(i), padding cut */
	private byte[] unhide(byte[] hidden, byte[] reqAuth) {
		if (hidden.length == 0 || hidden.length % 16 != 0) {
			return null;
		}
		byte[] clear = new byte[hidden.length];
		byte[] prev = reqAuth;
		for (int i = 0; i < hidden.length; i += 16) {
			byte[] b = md5(secret, prev);
			for (int j = 0; j < 16; j++) {
				clear[i + j] = (byte) (hidden[i + j] ^ b[j]);
			}
			prev = Arrays.copyOfRange(hidden, i, i + 16);
		}
		int end = clear.length;
		while (end > 0 && clear[end - 1] == 0) {
			end--;
		}
		return Arrays.copyOf(clear, end);
	}

	private static byte[] md5(byte[]... parts) {
		try {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			for (byte[] part : parts) {
				all.writeBytes(part);
			}
			return MessageDigest.getInstance("MD5").digest(all.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void close() {
		socket.close();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: RadiusServer <port> <secret> <user>=<password> ...");
			System.exit(2);
		}
		Map<String, String> users = new HashMap<String, String>();
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			users.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		RadiusServer server = new RadiusServer(Integer.parseInt(args[0]), args[1], users);
		System.out.println("RADIUS stand-in on 127.0.0.1:" + server.getPort());
		server.run();
	}
}
