package lanvivan.snctrl.thread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Copies a child process's output to a stream, so that the child never blocks on a full pipe.
 */
public class SJsnctrlSnStreamGobbler extends Thread {

	private final InputStream in;
	private final PrintStream out;

	/**
	 * @param in	output of the child process
	 * @param out	where to copy it
	 */
	public SJsnctrlSnStreamGobbler(InputStream in, PrintStream out) {
		this.in = in;
		this.out = out;
		setDaemon(true);
	}

	@Override
	public void run() {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
			String line;
			while ((line = br.readLine()) != null) {
				out.println(line);
			}
		} catch (IOException e) {
			// the stream was closed: the process is gone
		}
	}
}
