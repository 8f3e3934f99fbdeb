/*
 * Checks that the TLS socket factory trusts the keystore named by the KEY_SNBASE_KEYSTORE system
 * property and enables exactly the cipher suites in SUITES. The test builds a temporary folder
 * that holds the shipped SSL properties and a symbolic link to the compiled classes, then loads
 * the factory through a separate class loader. It generates an RSA key pair with keytool, serves
 * it from a loopback TLS server, and reads one byte through a socket from the factory. It then
 * checks that the wrapper factory enables the same suites, and that an unreadable keystore raises
 * a communication exception. The finally block deletes the folder and restores the property.
 */
package lanvivan.sn2.base.authentication.module.external;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseCustomSocketFactory;
import lanvivan.sn2.com.SJcTestEnv;

/**
 * The TLS socket factories with the keystore of KEY_SNBASE_KEYSTORE and SSLUty's settings. SSLUty
 * finds its settings only from classes installed under wk/&lt;id&gt;/dkc200/, so the classes are
 * loaded from such a folder of a layout that holds the shipped MappSsl.properties.
 */
public class SJbaseCustomSocketFactoryTest {

	/**
	 * assertArrayEquals compares position by position, so the factory must enable these suites in
	 * exactly this order.
	 */
	private static final String[] SUITES = { "TLS_AES_256_GCM_SHA384", "TLS_AES_128_GCM_SHA256",
			"TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256" };

	@Test(timeout = 60000)
	public void socketsTrustTheKeystoreAndGetSslUtysSuites() throws Exception {
		SJcTestEnv.setUp();
		String base = System.getProperty("basedir", ".");
		Path root = Files.createTempDirectory("tlsroot");
		Path ssl = root.resolve("wk/Supervisor/MappIniSet/MpSsl/def/MappSsl.properties");
		Files.createDirectories(ssl.getParent());
		Files.copy(Paths.get(base, "dkc200/wk/Supervisor/MappIniSet/MpSsl/def/MappSsl.properties"), ssl);
		// The link sits at wk/<DKC_ID>/dkc200/classes, so the loaded classes resolve their
		// location inside this temporary layout.
		Path classes = root.resolve("wk/" + SJcTestEnv.DKC_ID + "/dkc200/classes");
		Files.createDirectories(classes.getParent());
		// The link target is the folder or jar that SJbaseCustomSocketFactory was loaded from.
		// Creating the link needs a file system that supports symbolic links, and it fails if the
		// link already exists.
		Files.createSymbolicLink(classes,
				Paths.get(SJbaseCustomSocketFactory.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		List<URL> urls = new ArrayList<URL>();
		// The trailing slash makes URLClassLoader treat the URL as a directory. A URL without it
		// is opened as a jar.
		urls.add(new URL(classes.toUri() + "/"));
		// Only jar entries of the test class path are added. Class folders are left out, so the
		// factory classes can come only from the linked folder.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (entry.endsWith(".jar")) {
				urls.add(new File(entry).toURI().toURL());
			}
		}

		File jks = root.resolve("server.jks").toFile();
		// The JDK's own keytool writes a self-signed RSA key under alias srv, with both passwords
		// set to changeit. inheritIO sends its output to the test log.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
				jks.getPath(), "-storetype", "JKS", "-storepass", "changeit", "-keypass", "changeit", "-alias", "srv",
				"-keyalg", "RSA", "-dname", "CN=127.0.0.1").inheritIO().start();
		// A non-zero exit means no keystore was written, and everything after this would fail less
		// clearly.
		assertEquals(0, keytool.waitFor());
		KeyStore ks = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(jks)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "changeit".toCharArray());
		SSLContext sc = SSLContext.getInstance("TLS");
		// The server uses the keystore as its key material, with default trust managers and the
		// default random source.
		sc.init(kmf.getKeyManagers(), null, null);

		// The previous value is kept so the finally block can put it back.
		String old = System.getProperty("KEY_SNBASE_KEYSTORE");
		// The platform loader as parent keeps the application class path out, so every project
		// class is loaded again from the URLs. The server listens on an ephemeral loopback port
		// with a backlog of 5.
		try (URLClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
				SSLServerSocket server = (SSLServerSocket) sc.getServerSocketFactory().createServerSocket(0, 5,
						InetAddress.getLoopbackAddress())) {
			// The server thread accepts one connection, sends the byte 42, then blocks on read so
			// the socket stays open until the client closes it. Any failure is swallowed because
			// the client ends the exchange.
			Thread t = new Thread(() -> {
				try (Socket c = server.accept(); OutputStream out = c.getOutputStream()) {
					out.write(42);
					out.flush();
					c.getInputStream().read();
				} catch (Exception e) {
					// the client went away
				}
			});
			// As a daemon, a thread still blocked in accept does not keep the JVM alive.
			t.setDaemon(true);
			t.start();

			// The property is set before the class is loaded and before getDefault runs.
			System.setProperty("KEY_SNBASE_KEYSTORE", jks.getPath());
			Class<?> factoryClass = cl.loadClass(SJbaseCustomSocketFactory.class.getName());
			// Reflection is needed because the class belongs to the other loader. The cast still
			// works because javax.net.ssl types come from the platform and are shared by both
			// loaders.
			SSLSocketFactory factory = (SSLSocketFactory) factoryClass.getMethod("getDefault").invoke(null);
			try (SSLSocket s = (SSLSocket) factory.createSocket("127.0.0.1", server.getLocalPort())) {
				// Enabled suites are checked before any handshake. Reading 42 forces the
				// handshake, so it passes only if the factory trusts the self-signed key.
				assertArrayEquals(SUITES, s.getEnabledCipherSuites());
				assertEquals(42, s.getInputStream().read());
			}

			// The wrapper comes from the same loader and wraps the JDK default factory. Even an
			// unconnected socket must already carry the restricted suites.
			SSLSocketFactory hcs = (SSLSocketFactory) cl.loadClass("lanvivan.sn2.base.authentication.plugin.SJbaseHCSCustomSocketFactory")
					.getConstructor(SSLSocketFactory.class).newInstance(SSLContext.getDefault().getSocketFactory());
			try (SSLSocket s = (SSLSocket) hcs.createSocket()) {
				assertArrayEquals(SUITES, s.getEnabledCipherSuites());
			}

			// a keystore that cannot be read is a communication error
			System.setProperty("KEY_SNBASE_KEYSTORE", root.resolve("none.jks").toString());
			try {
				// After the property changes, this call is expected to read the missing keystore
				// again and throw.
				factoryClass.getMethod("getDefault").invoke(null);
				fail();
			} catch (InvocationTargetException e) {
				// The exception is matched by simple name because its class comes from the other
				// loader, so a catch of the test's own class would not match it.
				assertEquals("SJbaseExCommunicationException", e.getCause().getClass().getSimpleName());
			}
		} finally {
			// Deleting in reverse order removes files before their folders. Files.walk does not
			// follow the symbolic link, so only the link is removed, not the classes it points to.
			try (Stream<Path> walk = Files.walk(root)) {
				walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
			if (old == null) {
				System.clearProperty("KEY_SNBASE_KEYSTORE");
			} else {
				System.setProperty("KEY_SNBASE_KEYSTORE", old);
			}
		}
	}
}
