/*
 * Starts the web application test server and checks that SanRmiMultiDKCUtility.getPortNum reads
 * the RMI port from the port program's table. The port is 51100 with the table as set up, and
 * 51234 after a PreRMIServer line is appended. The table's original bytes are written back in
 * finally, so later tests see the original port.
 */
package lanvivan.sn2.servlet;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

import lanvivan.serverux.data.SanRmiMultiDKCUtility;

/** The port manager (SJsncPortManager) asks the port program, as the RMI client's port lookup does. */
public class SJsvlPortManagerTest {

	@Test
	public void rmiPortComesFromThePortProgramElseTheDefault() throws Exception {
		SJsvlWebAppTestServer.start();
		Path table = SJsvlWebAppTestServer.ROOT.resolve("supervisor/portmanager/portno.properties");
		assertEquals(51100, SanRmiMultiDKCUtility.getPortNum());
		byte[] before = Files.readAllBytes(table);
		Files.write(table, "PreRMIServer=51234\n".getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
		try {
			assertEquals(51234, SanRmiMultiDKCUtility.getPortNum());
		} finally {
			Files.write(table, before);
		}
	}
}
