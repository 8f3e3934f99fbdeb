package lanvivan.sn2.com.utility.fileuty.inf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file or folder of the file store.
 */
public interface SJcFileInterface {
	/** Path separator of the store. */
	String separator = File.separator;

	long getLength();
	InputStream getInputStream() throws IOException;
	/** A stream that replaces the file's content. */
	OutputStream getOutputStream() throws IOException;
	/** len bytes from off; len -1 reads to the end. */
	byte[] readBytes(int off, int len) throws IOException;
	/** Writes data at off, leaving the rest of the file as it is. */
	void writeBytes(byte[] data, int off) throws IOException;
	boolean exists();
	boolean isFile();
	boolean isDirectory();
	/** The entries of a folder; empty, never null. */
	SJcFileInterface[] listFiles();
	String getFilename();
	String getPath();
	/** The parent folder; its path is null above the root. */
	SJcFileInterface getParent();
	boolean mkdirs();
	boolean delete();
	long lastModified();
	boolean setLastModified(long time);
	/** true when this path lies inside (or is) the other path. */
	boolean containPath(SJcFileInterface other);
}
