package lanvivan.sn2.com.utility.openssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyDigestVerifyErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyFileNotExistException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyFormatErrorException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyParamErrorException;

/** Runs Debian's openssl through the shipped layout's OSS/apache/bin/openssl.exe link. */
public class SJcOpenSSLUtyTest {
	private static Path dir;

	private static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
	}

	@BeforeClass
	public static void setUp() throws Exception {
		SJcTestEnv.setUp();
		dir = Files.createTempDirectory("sslt");
		run("openssl", "genpkey", "-algorithm", "RSA", "-pkeyopt", "rsa_keygen_bits:2048", "-out", "key.pem");
		run("openssl", "pkey", "-in", "key.pem", "-pubout", "-out", "pub.pem");
		Files.write(dir.resolve("captivebundle.zip"), "bundle content".getBytes());
		run("openssl", "dgst", "-sha256", "-sign", "key.pem", "-out", "captivebundle.zip.sig", "captivebundle.zip");
	}

	private static String f(String name) {
		return dir.resolve(name).toString();
	}

	@Test
	public void verifiesSignedBundleAndReportsTamperedOne() throws Exception {
		SJcOpenSSLUty.checkCBFileFalsification(f("captivebundle.zip"), f("captivebundle.zip.sig"), f("pub.pem"));

		Files.write(dir.resolve("tampered.zip"), "bundle c0ntent".getBytes());
		try {
			SJcOpenSSLUty.checkCBFileFalsification(f("tampered.zip"), f("captivebundle.zip.sig"), f("pub.pem"));
			fail("tampered bundle passed");
		} catch (SJcOpenSSLUtyDigestVerifyErrorException expected) {
		}
		try {
			SJcOpenSSLUty.checkCBFileFalsification(f("missing.zip"), f("captivebundle.zip.sig"), f("pub.pem"));
			fail();
		} catch (SJcOpenSSLUtyFileNotExistException expected) {
		}
	}

	@Test
	public void checkFormatReportsTheCodesErrors() throws Exception {
		String out = dir.toString() + File.separator;
		// not an encrypted bundle: openssl exits non-zero
		try {
			SJcOpenSSLUty.checkCBFileFormat(f("captivebundle.zip"), out);
			fail();
		} catch (SJcOpenSSLUtyFormatErrorException expected) {
		}
		try {
			SJcOpenSSLUty.checkCBFileFormat(f("missing.cb"), out);
			fail();
		} catch (SJcOpenSSLUtyFileNotExistException expected) {
		}
		try {
			SJcOpenSSLUty.checkCBFileFormat(dir + "/../x/captivebundle.zip", out);
			fail();
		} catch (SJcOpenSSLUtyParamErrorException expected) {
		}
	}
}
