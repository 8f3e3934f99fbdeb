package lanvivan.snctrl.com.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * Runs a command and collects its output lines.
 */
public class SJcExecCmdUty {

	private static final String LOG_FUNCTION = "Jetty";
	private static final String LOG_TITLE = SJcExecCmdUty.class.getSimpleName();

	/** execCmd result: standard output lines */
	public static final String KEY_STDOUT = "STDOUT";
	/** execCmd result: standard error lines */
	public static final String KEY_STDERR = "STDERR";

	/**
	 * @param cmd	command and its arguments
	 * @return	command list for execCmd
	 */
	public static ArrayList<String> createStrcmd(String... cmd) {
		return new ArrayList<String>(Arrays.asList(cmd));
	}

	/**
	 * Runs the command and waits for its end. A failure to run it is logged and returned as a
	 * standard error line.
	 * @param cmd	command list
	 * @return	KEY_STDOUT and KEY_STDERR lines (never null)
	 */
	public static HashMap<String, ArrayList<String>> execCmd(ArrayList<String> cmd) {
		final String LOG_SUBTITLE = "execCmd";
		final ArrayList<String> stdout = new ArrayList<String>();
		final ArrayList<String> stderr = new ArrayList<String>();
		HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
		result.put(KEY_STDOUT, stdout);
		result.put(KEY_STDERR, stderr);
		try {
			final Process proc = new ProcessBuilder(cmd).start();
			proc.getOutputStream().close();
			Thread err = new Thread() {
				public void run() {
					readLines(proc.getErrorStream(), stderr);
				}
			};
			err.start();
			readLines(proc.getInputStream(), stdout);
			err.join();
			int code = proc.waitFor();
			SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, cmd + " exit code = " + code);
		} catch (Exception e) {
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, cmd + " failed.", e);
			synchronized (stderr) {
				stderr.add(e.toString());
			}
		}
		return result;
	}

	private static void readLines(InputStream in, ArrayList<String> lines) {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
			String line;
			while ((line = br.readLine()) != null) {
				synchronized (lines) {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			synchronized (lines) {
				lines.add(e.toString());
			}
		}
	}
}
