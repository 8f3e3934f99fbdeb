package stubs.dns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for a DNS server that holds SRV records, on a loopback UDP port (never the system
 * resolver). Answers SRV queries (type 33) for the names in its table; other names get NXDOMAIN,
 * other types of a known name an empty answer.
 *
 * Start: java stubs.dns.DnsSrvServer &lt;port&gt; &lt;name&gt;=&lt;priority&gt;,&lt;weight&gt;,&lt;port&gt;,&lt;target&gt; ...
 * e.g.   java stubs.dns.DnsSrvServer 5353 _kerberos._udp.EXAMPLE.COM=0,100,8888,127.0.0.1
 * Clients point at it with dns://127.0.0.1:&lt;port&gt; (JNDI: -Djava.naming.provider.url).
 */
public class DnsSrvServer implements Runnable, AutoCloseable {

	private static final int TYPE_SRV = 33;

	private final DatagramSocket socket;
	/** lower-case name without trailing dot -> records {priority, weight, port, target} */
	private final Map<String, List<String[]>> records = new LinkedHashMap<String, List<String[]>>();

	public DnsSrvServer(int port) throws SocketException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	/** adds an SRV record: name, "priority,weight,port,target" */
	public synchronized DnsSrvServer addSrv(String name, String value) {
		records.computeIfAbsent(key(name), k -> new ArrayList<String[]>()).add(value.split(","));
		return this;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public DnsSrvServer start() {
		Thread t = new Thread(this, "dns-stand-in");
		t.setDaemon(true);
		t.start();
		return this;
	}

	@Override
	public void run() {
		byte[] buf = new byte[512];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				byte[] reply = answer(Arrays.copyOf(buf, in.getLength()));
				if (reply != null) {
					socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
				}
			} catch (IOException | RuntimeException e) {
				// closed or malformed query
			}
		}
	}

	private synchronized byte[] answer(byte[] q) {
		if (q.length < 12 || (q[2] & 0x80) != 0) {
			return null;
		}
		// the question: labels, type, class
		StringBuilder name = new StringBuilder();
		int p = 12;
		while (q[p] != 0) {
			int len = q[p] & 0xff;
			if (name.length() > 0) {
				name.append('.');
			}
			name.append(new String(q, p + 1, len, java.nio.charset.StandardCharsets.US_ASCII));
			p += len + 1;
		}
		int qEnd = p + 5;
		int type = ((q[p + 1] & 0xff) << 8) | (q[p + 2] & 0xff);
		List<String[]> found = records.get(key(name.toString()));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(q[0]);
		out.write(q[1]);
		out.write(0x84 | (q[2] & 0x01));          // answer, authoritative, RD copied
		out.write(found == null ? 0x83 : 0x80);    // RA, NXDOMAIN or no error
		List<String[]> answers = (found != null && type == TYPE_SRV) ? found : new ArrayList<String[]>();
		writeShort(out, 1);
		writeShort(out, answers.size());
		writeShort(out, 0);
		writeShort(out, 0);
		out.write(q, 12, qEnd - 12);
		for (String[] r : answers) {
			writeShort(out, 0xc00c);               // the name of the question
			writeShort(out, TYPE_SRV);
			writeShort(out, 1);
			writeShort(out, 0);
			writeShort(out, 60);                   // TTL
			byte[] target = encodeName(r[3].trim());
			writeShort(out, 6 + target.length);
			writeShort(out, Integer.parseInt(r[0].trim()));
			writeShort(out, Integer.parseInt(r[1].trim()));
			writeShort(out, Integer.parseInt(r[2].trim()));
			out.writeBytes(target);
		}
		return out.toByteArray();
	}

	private static byte[] encodeName(String name) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String label : name.split("\\.")) {
			if (!label.isEmpty()) {
				out.write(label.length());
				out.writeBytes(label.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
			}
		}
		out.write(0);
		return out.toByteArray();
	}

	private static void writeShort(ByteArrayOutputStream out, int v) {
		out.write((v >> 8) & 0xff);
		out.write(v & 0xff);
	}

	private static String key(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		return n.endsWith(".") ? n.substring(0, n.length() - 1) : n;
	}

	@Override
	public void close() {
		socket.close();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: DnsSrvServer <port> <name>=<priority>,<weight>,<port>,<target> ...");
			System.exit(2);
		}
		DnsSrvServer server = new DnsSrvServer(Integer.parseInt(args[0]));
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			server.addSrv(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		System.out.println("DNS SRV stand-in on 127.0.0.1:" + server.getPort());
		server.run();
	}
}
