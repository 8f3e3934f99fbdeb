package stubs.rmi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Test set-up: starts the storage RMI server stand-in (stubs/rmi/storage-rmi-server.sh) once per
 * test JVM on a free loopback port, in the given copy of the installation layout, whose
 * env.properties it points at that port.
 */
public final class StorageRmiTestServer {
	private static Process process;
	private static final StringBuffer OUTPUT = new StringBuffer();
	private static int port;

	private StorageRmiTestServer() {
	}

	/**
	 * @param root the layout copy (holds wk/)
	 * @return the registry port
	 */
	public static synchronized int start(Path root) throws Exception {
		if (process != null) {
			return port;
		}
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File env = root.resolve("wk/834000412345/dkc200/dkcman/cnf/env.properties").toFile();
		Files.write(env.toPath(), ("com.hitachi.lanvivan.registry.privateport=" + port + "\n").getBytes(StandardCharsets.ISO_8859_1));
		File base = new File(System.getProperty("basedir", "."));
		String classes = new File(StorageRmiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		process = new ProcessBuilder(new File(base, "stubs/rmi/storage-rmi-server.sh").getPath(), root.toString(),
				new File(base, "stubs/rmi/storage-state.properties").getPath(), classes).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.startsWith("StorageRmiServer ready")) {
			OUTPUT.append(line).append('\n');
		}
		if (line == null) {
			throw new IllegalStateException("the RMI stand-in did not start:\n" + OUTPUT);
		}
		Thread reader = new Thread(() -> {
			try {
				String l;
				while ((l = in.readLine()) != null) {
					OUTPUT.append(l).append('\n');
				}
			} catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		return port;
	}

	/** @return the stand-in's output so far */
	public static String output() {
		return OUTPUT.toString();
	}

	/** @return how often the stand-in's output holds the text so far */
	public static int count(String text) {
		String out = output();
		int n = 0;
		for (int i = out.indexOf(text); i >= 0; i = out.indexOf(text, i + 1)) {
			n++;
		}
		return n;
	}

	/** Waits until the stand-in's output holds the text more than the given number of times. */
	public static boolean waitForOutput(String text, int times, long seconds) throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
		while (count(text) <= times) {
			if (System.nanoTime() > end) {
				return false;
			}
			Thread.sleep(100);
		}
		return true;
	}
}
