/*
 * Saves a JAXB-bound SVP request through SJcFileUty, parses the written file with a
 * namespace-aware DOM parser to check the element namespace, then loads it back and compares every
 * field that was set. An empty ApplicationProfile is then round-tripped the same way. Both files
 * go to test/generated under the test data folder that SJcTestEnv.setUp prepares first.
 */
package lanvivan.sn2.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.generated.launch.controller.ApplicationProfile;
import lanvivan.sn2.generated.svp.ObjectFactory;
import lanvivan.sn2.generated.svp.Request;

/** The JAXB bindings written and read back through SJcFileUty's XML store. */
public class SJcFileUtyBindingTest {

	@Test
	public void svpRequestRoundTripsInItsNamespace() throws Exception {
		SJcTestEnv.setUp();
		Request req = new ObjectFactory().createRequest();
		req.setIP("127.0.0.1");
		// The port is a BigInteger, so the check after loading compares against BigInteger.valueOf
		// rather than an int.
		req.setPort(BigInteger.valueOf(636));
		req.setSearchDn("dc=example");
		SJcFileUty.saveXMLData("test/generated", "request.xml", req);

		// the schema's namespace holds the root and, qualified, its child elements
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getNamespaceURI returns null and getElementsByTagNameNS
		// finds nothing, so both namespace assertions depend on this setting.
		dbf.setNamespaceAware(true);
		Element root = dbf.newDocumentBuilder()
				.parse(new File(SJcTestEnv.dataDir(), "test/generated/request.xml")).getDocumentElement();
		assertEquals("http://svp.generated.sn2.lanvivan", root.getNamespaceURI());
		assertEquals(1, root.getElementsByTagNameNS("http://svp.generated.sn2.lanvivan", "IP").getLength());
		Request back = (Request) SJcFileUty.loadXMLData("test/generated", "request.xml", Request.class);
		assertEquals("127.0.0.1", back.getIP());
		assertEquals(BigInteger.valueOf(636), back.getPort());
		assertEquals("dc=example", back.getSearchDn());

		// An object with no fields set must still save, and load back as its own type.
		SJcFileUty.saveXMLData("test/generated", "profile.xml", new ApplicationProfile());
		assertTrue(SJcFileUty.loadXMLData("test/generated", "profile.xml", ApplicationProfile.class)
				instanceof ApplicationProfile);
	}
}
