package stubs.svp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import lanvivan.sn2.com.utility.SJcSecureUty;
import lanvivan.sn2.com.utility.SJcStringUty;

/**
 * Stand-in for the service processor's (SVP) part of the SVP launch: when its user starts the client,
 * the SVP writes the credential file &lt;SN_BasePath&gt;config/SVPCred.dat that SJbaseAuthenticetionSVP
 * reads for the user DKCMaintenance, whose password is the session ID. Layout in bytes, each field
 * NUL-padded: user name at 0 and password at 1025 (the project's SJcSecureUty cipher, as hex text),
 * session ID at 2050, client IP at 2115, four 4-byte counters at 2372 (left 0), role bits at 2388 (hex
 * text, role 0 the top bit of the first digit), resource group map at 2432 to 2559 (every group).
 *
 * Start: java stubs.svp.SvpCredentialFile &lt;SN_BasePath&gt; &lt;user&gt; &lt;password&gt; &lt;session ID&gt;
 *        &lt;client IP&gt; &lt;role bits as hex&gt;
 */
public final class SvpCredentialFile {

	private SvpCredentialFile() {
	}

	/** writes basePath/config/SVPCred.dat and answers it */
	public static File write(String basePath, String user, String password, String sessionId, String clientIp,
			String roleBits) throws IOException {
		byte[] rec = new byte[2560];
		put(rec, 0, SJcStringUty.byteToHexString(SJcSecureUty.encryptString(user)));
		put(rec, 1025, SJcStringUty.byteToHexString(SJcSecureUty.encryptString(password)));
		put(rec, 2050, sessionId);
		put(rec, 2115, clientIp);
		put(rec, 2388, roleBits);
		Arrays.fill(rec, 2432, 2560, (byte) 0xff);
		File cred = new File(basePath, "config/SVPCred.dat");
		cred.getParentFile().mkdirs();
		Files.write(cred.toPath(), rec);
		return cred;
	}

	private static void put(byte[] rec, int off, String text) {
		byte[] b = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(b, 0, rec, off, b.length);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 6) {
			System.err.println("usage: SvpCredentialFile <SN_BasePath> <user> <password> <session ID> <client IP> <role bits hex>");
			System.exit(1);
		}
		System.out.println(write(args[0], args[1], args[2], args[3], args[4], args[5]));
	}
}
