/*
 * Tests the RADIUS login module against two loopback RADIUS stubs that hold the same user but sign
 * with different shared secrets. conf gives every listed server the secret s3cret, a timeout of 1
 * and no retries. An answer from the stub using "other" therefore cannot be verified. The tests
 * cover PAP and CHAP, moving past a closed port, a reject that ends the login, communication
 * errors when no valid answer arrives, configuration errors with code 9999, and the factory that
 * reads the encrypted settings file.
 */
package lanvivan.sn2.base.authentication.module.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseParamater;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExAuthenticationException;
import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExCommunicationException;
import lanvivan.sn2.base.authentication.module.external.radius.SJbaseRadiusConfiguration;
import lanvivan.sn2.base.authentication.module.external.radius.SJbaseRadiusConfigurationFactory;
import lanvivan.sn2.base.authentication.module.external.radius.SJbaseRadiusLoginModule;
import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.com.utility.SJcFileUty;
import stubs.radius.RadiusServer;

/** RADIUS login against the RADIUS stand-in on loopback. */
public class SJbaseRadiusLoginModuleTest {

	/**
	 * This server signs with s3cret, which matches conf.
	 */
	private static RadiusServer server;
	/**
	 * This server signs with "other", which never matches the secret that conf writes.
	 */
	private static RadiusServer otherSecret;

	@BeforeClass
	public static void start() throws Exception {
		SJcTestEnv.setUp();
		// Port 0 gives an ephemeral port, which getPort reports. The password is longer than 16
		// characters.
		server = new RadiusServer(0, "s3cret", Collections.singletonMap("alice", "a-long-password-of-20+chars")).start();
		otherSecret = new RadiusServer(0, "other", Collections.singletonMap("alice", "a-long-password-of-20+chars")).start();
	}

	@AfterClass
	public static void stop() {
		server.close();
		otherSecret.close();
	}

	private static Properties conf(String protocol, String... hostPorts) {
		Properties p = new Properties();
		for (int i = 0; i < hostPorts.length; i++) {
			String key = "auth.radius.server." + (i + 1) + ".";
			p.setProperty(key + "host", hostPorts[i].split(":")[0]);
			p.setProperty(key + "port", hostPorts[i].split(":")[1]);
			p.setProperty(key + "secret", "s3cret");
			p.setProperty(key + "protocol", protocol);
			// Timeout 1 and retry 0 limit a dead server to a single short attempt, which keeps the
			// failover tests quick.
			p.setProperty(key + "timeout", "1");
			p.setProperty(key + "retry", "0");
		}
		return p;
	}

	/**
	 * The UDP port is released on return, so requests sent there get no answer.
	 */
	private static int closedPort() throws Exception {
		try (DatagramSocket s = new DatagramSocket()) {
			return s.getLocalPort();
		}
	}

	@Test
	public void papAndChapAcceptTheRightPasswordAndRejectAWrongOne() throws Exception {
		for (String protocol : new String[] { "PAP", "CHAP" }) {
			SJbaseParamater p = new SJbaseRadiusLoginModule("alice", "a-long-password-of-20+chars",
					conf(protocol, "127.0.0.1:" + server.getPort())).authenticate();
			assertEquals("alice", p.getAccount().getUserId());
			try {
				new SJbaseRadiusLoginModule("alice", "wrong", conf(protocol, "127.0.0.1:" + server.getPort())).authenticate();
				fail(protocol + " accepted a wrong password");
			} catch (SJbaseExAuthenticationException e) {
				// A reject carries error code 0, unlike the 9999 of configuration errors below.
				assertEquals(0, e.getErrCode());
			}
		}
	}

	@Test
	public void aServerDownGivesTheNextServerWhichIsRecorded() throws Exception {
		// localhost points at a closed port, so the module must move on to the second server.
		SJbaseParamater p = new SJbaseRadiusLoginModule("alice", "a-long-password-of-20+chars",
				conf("PAP", "localhost:" + closedPort(), "127.0.0.1:" + server.getPort())).authenticate();
		// The recorded server is the second one: its host in the account and its port in
		// getRadiusConf.
		assertEquals("127.0.0.1", p.getAccount().getAuthServerInfo());
		assertEquals(server.getPort(), p.getRadiusConf().getPort());
	}

	@Test
	public void aRejectEndsTheLoginWithoutAskingTheNextServer() throws Exception {
		// The request count is read first so the test can show that no request reached the second
		// server.
		int before = otherSecret.getRequests();
		Properties p = conf("PAP", "127.0.0.1:" + server.getPort(), "127.0.0.1:" + otherSecret.getPort());
		try {
			new SJbaseRadiusLoginModule("alice", "wrong", p).authenticate();
			fail();
		} catch (SJbaseExAuthenticationException e) {
			// The unchanged count shows that a reject from the first server is final.
			assertEquals(before, otherSecret.getRequests());
		}
	}

	@Test
	public void anAnswerSignedWithAnotherSecretOrNoAnswerIsACommunicationError() throws Exception {
		try {
			// The first server answers with a signature made from another secret, and the second
			// never answers. Both count as communication failures, not as a reject.
			new SJbaseRadiusLoginModule("alice", "a-long-password-of-20+chars",
					conf("PAP", "127.0.0.1:" + otherSecret.getPort(), "127.0.0.1:" + closedPort())).authenticate();
			fail();
		} catch (SJbaseExCommunicationException e) {
			// both failed
		}
	}

	@Test
	public void aMissingOrInvalidSettingIsAConfigurationError() throws Exception {
		Properties bad = conf("PAP", "127.0.0.1:" + server.getPort());
		// The protocol is replaced with one other than PAP or CHAP.
		bad.setProperty("auth.radius.server.1.protocol", "EAP");
		// An empty configuration and an unsupported protocol must both give code 9999.
		for (Properties p : new Properties[] { new Properties(), bad }) {
			try {
				new SJbaseRadiusLoginModule("alice", "a-long-password-of-20+chars", p).authenticate();
				fail();
			} catch (SJbaseExAuthenticationException e) {
				assertEquals(9999, e.getErrCode());
			}
		}
	}

	@Test
	public void theFactoryReadsTheEncryptedSettingsFile() throws Exception {
		// The plain file is written under the copied data folder and encrypted to
		// ExtarnalAuth_Config.properties. It is then deleted, so the factory can read only the
		// encrypted file.
		File plain = new File(SJcTestEnv.dataDir(), "base/setting/extAuth/plain.properties");
		plain.getParentFile().mkdirs();
		Files.write(plain.toPath(), ("auth.server.type=radius\nauth.radius.server.1.host=127.0.0.1\nauth.radius.server.1.port="
						+ server.getPort() + "\nauth.radius.server.1.secret=s3cret\n").getBytes(StandardCharsets.UTF_8));
		SJcFileUty.encryptFile("base/setting/extAuth/", "plain.properties", "base/setting/extAuth/", "ExtarnalAuth_Config.properties");
		plain.delete();

		SJbaseRadiusConfiguration[] confs = new SJbaseRadiusConfigurationFactory().getConfigurations();
		assertEquals(1, confs.length);
		assertEquals(server.getPort(), confs[0].getPort());
		// The file sets no protocol, so PAP is the value the factory supplies.
		assertEquals("PAP", confs[0].getProtocol());
	}
}
