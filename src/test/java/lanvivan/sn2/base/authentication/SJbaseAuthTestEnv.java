package lanvivan.sn2.base.authentication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test setting shared by the authentication tests: SN_BasePath, SN_DataPath and Cmn_BasePath in one
 * folder of the build (set once, since the code keeps some paths from its first use).
 */
public class SJbaseAuthTestEnv {

	private static File root;

	public static synchronized File root() throws IOException {
		if (root == null) {
			root = Files.createTempDirectory("auth-test").toFile();
			root.deleteOnExit();
		}
		String base = root.getAbsolutePath() + "/";
		if (System.getProperty("SN_BasePath") == null) {
			System.setProperty("SN_BasePath", base);
		}
		if (System.getProperty("Cmn_BasePath") == null) {
			System.setProperty("Cmn_BasePath", base);
		}
		System.setProperty("SN_DataPath", base);
		new File(root, "data").mkdirs();
		return root;
	}

	/** writes a file under the root, making its folders */
	public static File write(String path, byte[] data) throws IOException {
		File f = new File(path.startsWith("/") ? path : root().getAbsolutePath() + "/" + path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		return f;
	}
}
