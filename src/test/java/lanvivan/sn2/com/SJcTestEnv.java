package lanvivan.sn2.com;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Test set-up: a copy of the shipped installation layout (dkc200/) in a temporary folder, with
 * SN_BasePath, Cmn_BasePath and SN_DataPath pointing into it. Copied once per test JVM.
 */
public final class SJcTestEnv {
	/** DKC id of the shipped layout. */
	public static final String DKC_ID = "834000412345";
	private static Path root;

	private SJcTestEnv() {
	}

	/** @return the copy's root (the folder that holds OSS/ and wk/) */
	public static synchronized Path setUp() throws IOException {
		if (root == null) {
			Path src = new File(System.getProperty("basedir", "."), "dkc200").toPath();
			// The folder name must not contain "dkc200/", which SJcEnvUty strips from the base path.
			Path dst = Files.createTempDirectory("snroot");
			try (Stream<Path> walk = Files.walk(src)) {
				for (Path p : (Iterable<Path>) walk::iterator) {
					Files.copy(p, dst.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING,
							StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);
				}
			}
			root = dst;
		}
		// set again on each call: other tests of the same JVM may point them elsewhere
		String base = root.resolve("wk/" + DKC_ID + "/dkc200") + File.separator;
		System.setProperty("SN_BasePath", base);
		System.setProperty("Cmn_BasePath", base);
		System.setProperty("SN_DataPath", base + "san/SN2/SN2Files" + File.separator);
		return root;
	}

	/** ${SN_DataPath}data/ of the copy. */
	public static File dataDir() throws IOException {
		setUp();
		return new File(System.getProperty("SN_DataPath"), "data");
	}
}
