/*
 * Tests the Kerberos login module against an Apache Kerby KDC that is started once per class on
 * loopback and holds one principal, alice. conf turns KDC addresses into numbered settings under a
 * default realm. The tests cover password checking, moving on to the next KDC when one is down,
 * finding the KDC through DNS SRV records from a local DNS stub, and refusing empty credentials or
 * missing settings. The KDC and its work folder are removed after the class.
 */
package lanvivan.sn2.base.authentication.module.external;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.Properties;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseParamater;
import lanvivan.sn2.base.authentication.module.external.common.SJbaseSrvRecord;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExAuthenticationException;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExCommunicationException;
import lanvivan.sn2.base.authentication.module.external.kerberos.SJbaseKerberosLoginModule;
import lanvivan.sn2.com.SJcTestEnv;
import stubs.dns.DnsSrvServer;

/** Kerberos login against an in-process KDC (Apache Kerby) and DNS SRV from the DNS stand-in, all on loopback. */
public class SJbaseKerberosLoginModuleTest {

	/**
	 * The same realm is used for the KDC, the principal names and the SRV record names.
	 */
	private static final String REALM = "EXAMPLE.COM";
	private static SimpleKdcServer kdc;
	private static int kdcPort;
	private static Path dir;

	@BeforeClass
	public static void start() throws Exception {
		SJcTestEnv.setUp();
		dir = Files.createTempDirectory("kdc");
		// Binding to port 0 finds a port that is free at that moment. The socket is closed before
		// the KDC takes the port.
		try (ServerSocket s = new ServerSocket(0)) {
			kdcPort = s.getLocalPort();
		}
		kdc = new SimpleKdcServer();
		kdc.setWorkDir(dir.toFile());
		kdc.setKdcHost("127.0.0.1");
		kdc.setKdcRealm(REALM);
		kdc.setKdcTcpPort(kdcPort);
		kdc.setAllowUdp(true);
		// The KDC answers UDP and TCP on the same port, so the single host:port given in conf
		// reaches it either way.
		kdc.setKdcUdpPort(kdcPort);
		kdc.init();
		kdc.start();
		// bob is never created, so he counts as an unknown principal below.
		kdc.createPrincipal("alice@" + REALM, "alice-pw");
	}

	@AfterClass
	public static void stop() throws Exception {
		kdc.stop();
		try (Stream<Path> walk = Files.walk(dir)) {
			walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/**
	 * Servers are numbered from 1. For example, conf("a", "b") sets server.1.kdc=a and
	 * server.2.kdc=b, both with REALM. With no arguments only the default realm is set.
	 */
	private static Properties conf(String... kdcs) {
		Properties p = new Properties();
		p.setProperty("auth.kerberos.default_realm", REALM);
		for (int i = 0; i < kdcs.length; i++) {
			p.setProperty("auth.kerberos.server." + (i + 1) + ".realm", REALM);
			p.setProperty("auth.kerberos.server." + (i + 1) + ".kdc", kdcs[i]);
		}
		return p;
	}

	/**
	 * The UDP port is released on return, so nothing listens there and it serves as a KDC that is
	 * down.
	 */
	private static int closedPort() throws Exception {
		try (DatagramSocket s = new DatagramSocket()) {
			return s.getLocalPort();
		}
	}

	@Test
	public void theKdcGivesATicketForTheRightPasswordOnly() throws Exception {
		SJbaseParamater p = new SJbaseKerberosLoginModule("alice", "alice-pw", conf("127.0.0.1:" + kdcPort)).authenticate();
		assertEquals("alice", p.getAccount().getUserId());
		// A wrong password and an unknown principal must both end in an authentication exception,
		// not a communication error.
		for (String[] bad : new String[][] { { "alice", "wrong" }, { "bob", "alice-pw" } }) {
			try {
				new SJbaseKerberosLoginModule(bad[0], bad[1], conf("127.0.0.1:" + kdcPort)).authenticate();
				fail(bad[0] + " got a ticket");
			} catch (SJbaseExAuthenticationException e) {
				// refused
			}
		}
	}

	@Test
	public void aKdcDownGivesTheNextAndAllDownIsACommunicationError() throws Exception {
		String down = "127.0.0.1:" + closedPort();
		// The first KDC gets no answer, so the module moves on. getKerberosConf records the KDC
		// that actually answered.
		SJbaseParamater p = new SJbaseKerberosLoginModule("alice", "alice-pw", conf(down, "127.0.0.1:" + kdcPort)).authenticate();
		assertEquals("127.0.0.1:" + kdcPort, p.getKerberosConf().getKdc());
		try {
			// When no listed KDC answers, the failure is a communication error rather than a
			// refusal.
			new SJbaseKerberosLoginModule("alice", "alice-pw", conf(down)).authenticate();
			fail();
		} catch (SJbaseExCommunicationException e) {
			// no KDC answered
		}
	}

	@Test
	public void withDnsLookupTheKdcComesFromTheSrvRecord() throws Exception {
		// The JNDI DNS provider URL is saved so the finally block can restore it.
		String old = System.getProperty("java.naming.provider.url");
		try (DnsSrvServer dns = new DnsSrvServer(0).start()) {
			// The fields follow SRV order: priority, weight, port, target. The closed port has the
			// lower priority number, 10, against 20 for the live KDC.
			dns.addSrv("_kerberos._udp." + REALM, "10,100," + closedPort() + ",127.0.0.1.");
			dns.addSrv("_kerberos._udp." + REALM, "20,100," + kdcPort + ",127.0.0.1.");
			// JNDI DNS lookups in this JVM now go to the local stub.
			System.setProperty("java.naming.provider.url", "dns://127.0.0.1:" + dns.getPort());

			assertEquals(2, new SJbaseSrvRecord("kerberos", REALM).getServerList().length);
			// An unknown realm gives an empty array, not null.
			assertArrayEquals(new String[0], new SJbaseSrvRecord("kerberos", "NO.SUCH.REALM").getServerList());

			// No KDC is listed, so the module can reach the live KDC only through the SRV records.
			Properties p = conf();
			p.setProperty("auth.kerberos.dns_lookup_kdc", "true");
			SJbaseParamater result = new SJbaseKerberosLoginModule("alice", "alice-pw", p).authenticate();
			assertEquals("127.0.0.1:" + kdcPort, result.getKerberosConf().getKdc());
		} finally {
			if (old == null) {
				System.clearProperty("java.naming.provider.url");
			} else {
				System.setProperty("java.naming.provider.url", old);
			}
		}
	}

	@Test
	public void emptyCredentialsOrNoSettingAreRefusedBeforeAnyKdc() throws Exception {
		// The first case has an empty user id with a working KDC. The second has good credentials
		// but empty settings. Both must be refused with an authentication exception.
		for (SJbaseKerberosLoginModule m : new SJbaseKerberosLoginModule[] {
				new SJbaseKerberosLoginModule("", "pw", conf("127.0.0.1:" + kdcPort)),
				new SJbaseKerberosLoginModule("alice", "alice-pw", new Properties()) }) {
			try {
				m.authenticate();
				fail();
			} catch (SJbaseExAuthenticationException e) {
				// refused
			}
		}
	}
}
