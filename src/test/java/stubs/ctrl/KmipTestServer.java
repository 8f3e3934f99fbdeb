package stubs.ctrl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Test set-up: starts the key-management server (stubs/ctrl/kmip-server.sh: pykmip-server) once per
 * test JVM on a free loopback port and points the key-server settings at it; its folder is removed
 * when the test JVM ends.
 */
public final class KmipTestServer {
	private static Process process;
	private static Path dir;
	private static int port;

	private KmipTestServer() {
	}

	public static synchronized int start() throws Exception {
		if (process == null) {
			dir = Files.createTempDirectory("kmip");
			File base = new File(System.getProperty("basedir", "."));
			process = new ProcessBuilder(new File(base, "stubs/ctrl/kmip-server.sh").getPath(), dir.toString())
					.redirectErrorStream(true).start();
			Process started = process;
			Path made = dir;
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				java.util.List<ProcessHandle> all = new java.util.ArrayList<>();
				started.descendants().forEach(all::add);
				all.add(started.toHandle());
				all.forEach(ProcessHandle::destroyForcibly);
				all.forEach(p -> p.onExit().completeOnTimeout(p, 5, java.util.concurrent.TimeUnit.SECONDS).join());
				try (java.util.stream.Stream<Path> files = Files.walk(made)) {
					files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
				} catch (java.io.IOException e) {
					// the temporary folder stays
				}
			}));
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			String line = in.readLine();
			if (line == null || !line.startsWith("KMIP ready ")) {
				throw new IllegalStateException("pykmip-server did not start: " + line);
			}
			port = Integer.parseInt(line.substring("KMIP ready ".length()).trim());
		}
		System.setProperty("SN_KMS_Type", "KMIP");
		System.setProperty("SN_KMS_PrimaryHost", "127.0.0.1");
		System.setProperty("SN_KMS_PrimaryPort", String.valueOf(port));
		System.setProperty("SN_KMS_ClientCertificate", dir.resolve("client.p12").toString());
		System.setProperty("SN_KMS_ClientCertificatePassword", "changeit");
		System.setProperty("SN_KMS_RootCertificate", dir.resolve("ca.pem").toString());
		System.clearProperty("SN_KMS_SecondaryHost");
		System.setProperty("SN_KMS_RetryTimes", "0");
		return port;
	}
}
