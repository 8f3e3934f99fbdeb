/*
 * Runs the command-line tools the way their users do, each as its own JVM on the test classpath,
 * with SN_BasePath pointing into a temporary copy of the shipped dkc200 layout. Each call is
 * judged by its trimmed console output, plus a "|exit=N" suffix when the exit code is not zero.
 * Setup uses a shell script to build two update packages from a minimal bundle folder: one with
 * the script's own settings, and one with SIGNING_KEY set to a freshly generated RSA key. It also
 * writes a file that is not a package. The tests check the version reader's "0,version" and
 * "1,code" answers, the uploader's installation and rollback, and the SMIS configuration check's
 * exit status.
 */
package lanvivan.sn2.systemcall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command-line tools of 005 run as their users run them: a separate java process per call,
 * on a private copy of the shipped installation layout (dkc200/), with update packages built at
 * test time by the stand-in producer stubs/captivebundle-update/make-cb-update.sh (Debian's openssl).
 */
public class SJcmdSystemCallTest {
	private static final String DKC_ID = "834000412345";
	private static final String VERSION = "20261201120000";
	private static Path dir;
	private static Path base;

	private static String run(Path workDir, String... cmd) throws Exception {
		// Stderr is merged, and the output is read to its end before waitFor, so a process that
		// fills the pipe cannot block. For example, a silent exit 1 gives "|exit=1" and a silent
		// exit 0 gives "".
		Process p = new ProcessBuilder(cmd).directory(workDir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes()).trim();
		p.waitFor();
		return out + (p.exitValue() == 0 ? "" : "|exit=" + p.exitValue());
	}

	private static String java(Path workDir, String mainClass, String... args) throws Exception {
		// The child JVM reuses this JVM's java binary and classpath; SN_BasePath ends in a
		// separator.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-DSN_BasePath=" + base + File.separator, mainClass));
		cmd.addAll(Arrays.asList(args));
		return run(workDir, cmd.toArray(new String[0]));
	}

	private static String getVersion(String... args) throws Exception {
		return java(dir, SJcmdGetCaptiveBundleVersion.class.getName(), args);
	}

	private static String upload(String pkg) throws Exception {
		return java(dir, SJcmdUploadCaptiveBundleFile.class.getName(), dir.resolve(pkg).toString(), DKC_ID);
	}

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("cmdt");
		Path src = new File(System.getProperty("basedir", "."), "dkc200").toPath();
		try (Stream<Path> walk = Files.walk(src)) {
			for (Path p : (Iterable<Path>) walk::iterator) {
				Path to = dir.resolve(src.relativize(p).toString());
				// The first walked path is dkc200 itself, which maps to the already existing temp
				// folder and is skipped. Walking is parent-first, so folders are created before
				// their contents, and symbolic links are copied as links.
				if (!Files.exists(to)) {
					Files.copy(p, to, StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);
				}
			}
		}
		base = dir.resolve("wk/" + DKC_ID + "/dkc200");

		Files.createDirectories(dir.resolve("bundle/captivebundle"));
		// The version written into cb.inf is what a good package must report and what the uploader
		// must install.
		Files.write(dir.resolve("bundle/captivebundle/cb.inf"), (VERSION + "\n").getBytes());
		Files.write(dir.resolve("bundle/captivebundle/startair.exe"), "#!/bin/sh\n".getBytes());
		String script = new File(System.getProperty("basedir", "."), "stubs/captivebundle-update/make-cb-update.sh")
				.getAbsolutePath();
		// Each command runs in dir, so the generated key and packages land there; any non-zero
		// exit fails setup with the command's output.
		for (String[] cmd : new String[][] {{"sh", script, "bundle", "good.bin"},
				{"openssl", "genpkey", "-algorithm", "RSA", "-out", "other.pem"},
				{"env", "SIGNING_KEY=other.pem", "sh", script, "bundle", "othersig.bin"}}) {
			String out = run(dir, cmd);
			assertTrue(out, !out.contains("|exit="));
		}
		Files.write(dir.resolve("garbage.bin"), "not an update package".getBytes());
	}

	@Test
	public void getVersionReadsSignedPackage() throws Exception {
		assertEquals("0," + VERSION, getVersion(dir.resolve("good.bin").toString(), DKC_ID));
		// the work folder is removed afterwards
		assertTrue(Files.exists(base.resolve("san/SN2/SN2Files/data/base/air/conf/app.dat")));
		assertTrue(!Files.exists(base.resolve("san/SN2/SN2Files/data/base/air/work")));
	}

	@Test
	public void getVersionFailureCodes() throws Exception {
		// Failure codes by cause: 0004 for a package signed with another key, 0003 for a file that
		// is no package, 0002 for a missing file, and 0001 when the DKC id argument is missing.
		assertEquals("1,0004", getVersion(dir.resolve("othersig.bin").toString(), DKC_ID));
		assertEquals("1,0003", getVersion(dir.resolve("garbage.bin").toString(), DKC_ID));
		assertEquals("1,0002", getVersion(dir.resolve("missing.bin").toString(), DKC_ID));
		assertEquals("1,0001", getVersion(dir.resolve("good.bin").toString()));
	}

	@Test
	public void uploadInstallsBundleAndRestoresOldFilesOnFailure() throws Exception {
		Path zip = base.resolve("san/htdocs/download/captivebundle.zip");
		Path inf = base.resolve("mp/pc/cb.inf");

		// A good upload prints just 0, then both the zip and cb.inf hold the new bundle.
		assertEquals("0", upload("good.bin"));
		assertEquals(VERSION, new String(Files.readAllBytes(inf)).trim());
		try (ZipFile z = new ZipFile(zip.toFile())) {
			assertTrue(z.getEntry("captivebundle/cb.inf") != null);
		}

		// a package that fails the signature check leaves the installed files alone
		byte[] installed = Files.readAllBytes(zip);
		assertEquals("1,0004", upload("othersig.bin"));
		assertArrayEquals(installed, Files.readAllBytes(zip));

		// cb.inf cannot be replaced (a folder stands there): the zip already copied is rolled back
		Files.write(zip, "old bundle".getBytes());
		Files.delete(inf);
		Files.createDirectory(inf);
		// Code 9998 reports the failed replacement of cb.inf, after which the zip copied before it
		// holds its old bytes again.
		assertEquals("1,9998", upload("good.bin"));
		assertEquals("old bundle", new String(Files.readAllBytes(zip)));
		Files.delete(inf);
	}

	@Test
	public void smisConfCheck() throws Exception {
		Path root = Files.createTempDirectory(dir, "smis");
		// On a Unix file system C: is an ordinary folder name, so both files land under root,
		// which is also the tool's working folder below.
		Path keys = root.resolve("C:/DKC200/san/conf/user-defined-key.properties");
		Path conf = root.resolve("C:/DKC200/HOME/java/user-defined.properties");
		Files.createDirectories(keys.getParent());
		Files.createDirectories(conf.getParent());
		// The key file marks each allowed property as required or optional.
		Files.write(keys, "smis.port=required\nsmis.host=required\nsmis.timeout=optional\n".getBytes());
		String main = SJcmdCheckSmisConfForCGI.class.getName();

		Files.write(conf, "smis.port=5989\nsmis.host=localhost\n".getBytes());
		// Both required keys present gives no output and exit 0; a missing required key or a key
		// absent from the key file each gives exit 1.
		assertEquals("", java(root, main));
		Files.write(conf, "smis.host=localhost\nsmis.timeout=30\n".getBytes());
		assertEquals("|exit=1", java(root, main));
		Files.write(conf, "smis.port=5989\nsmis.host=localhost\nsmis.unknown=1\n".getBytes());
		assertEquals("|exit=1", java(root, main));
	}
}
