package lanvivan.sn2.com.utility.openssl;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyFileNotExistException;
import lanvivan.sn2.com.utility.openssl.exception.SJcOpenSSLUtyParamErrorException;

/**
 * The path checks ahead of the openssl runs. Verifying and decrypting with openssl, a tampered
 * bundle, a package that does not decrypt and a missing file are run through the captive-bundle
 * commands (SJcmdSystemCallTest).
 */
public class SJcOpenSSLUtyTest {

	@Test
	public void refusesUpperDirectoryAndFolderPaths() throws Exception {
		SJcTestEnv.setUp();
		Path dir = Files.createTempDirectory("sslt");
		Files.write(dir.resolve("captivebundle.zip"), "bundle content".getBytes());
		try {
			SJcOpenSSLUty.checkCBFileFormat(dir + "/../x/captivebundle.zip", dir.toString() + File.separator);
			fail();
		} catch (SJcOpenSSLUtyParamErrorException expected) {
		}
		// a folder where the public key must be
		try {
			SJcOpenSSLUty.checkCBFileFalsification(dir.resolve("captivebundle.zip").toString(),
					dir.resolve("captivebundle.zip").toString(), dir.toString());
			fail();
		} catch (SJcOpenSSLUtyFileNotExistException expected) {
		}
	}
}
