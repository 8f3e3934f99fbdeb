package lanvivan.sn2.base.authentication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Test setting shared by the authentication tests: a copy of the shipped dkc200 layout in a
 * temporary folder, with SN_BasePath, SN_DataPath and Cmn_BasePath pointing into it.
 */
public class SJbaseAuthTestEnv {

	private static final String SHIPPED = "dkc200/wk/834000412345";
	private static Path copy;

	/** sets the paths (again: other tests may have changed them) and returns the SN_DataPath folder */
	public static synchronized File root() throws IOException {
		if (copy == null) {
			copy = Files.createTempDirectory("auth-test");
			Path from = Paths.get(SHIPPED);
			try (Stream<Path> files = Files.walk(from)) {
				for (Path p : (Iterable<Path>) files::iterator) {
					Path to = copy.resolve(from.relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(to);
					} else {
						Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
		System.setProperty("Cmn_BasePath", copy + "/");
		System.setProperty("SN_BasePath", copy + "/dkc200/");
		System.setProperty("SN_DataPath", copy + "/dkc200/san/SN2/SN2Files/");
		return new File(System.getProperty("SN_DataPath"));
	}

	/** writes a file, absolute or under SN_DataPath, making its folders */
	public static File write(String path, byte[] data) throws IOException {
		File f = path.startsWith("/") ? new File(path) : new File(root(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		return f;
	}
}
