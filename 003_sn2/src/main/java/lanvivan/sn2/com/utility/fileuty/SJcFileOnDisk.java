/*
 * Implements the file-store interface on a java.io.File, so each operation is a direct call on the
 * disk. Streams, offset reads and writes, listing and path checks all act on the one wrapped File,
 * and children and parents come back as new wrappers. Equality and hash use the absolute path, so
 * relative and absolute forms of one path compare equal.
 */
package lanvivan.sn2.com.utility.fileuty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import lanvivan.sn2.com.utility.fileuty.inf.SJcFileInterface;

/**
 * A file or folder on disk.
 */
public class SJcFileOnDisk implements SJcFileInterface {
	/**
	 * Never reassigned; every method works through this path.
	 */
	private final File file;

	public SJcFileOnDisk(String path) {
		this.file = new File(path);
	}

	private SJcFileOnDisk(File file) {
		this.file = file;
	}

	@Override
	public long getLength() {
		return file.length();
	}

	/** A FileInputStream (its channel can be locked). */
	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	/** A FileOutputStream that truncates the file. */
	@Override
	public OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(file);
	}

	@Override
	public byte[] readBytes(int off, int len) throws IOException {
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			long size = raf.length() - off;
			// A negative len, or one past the end, reads to the end; an offset past the end gives
			// an empty array. A 100-byte file with off 90 and len 20 gives size 10 and reads 10
			// bytes.
			int n = (len < 0 || len > size) ? (int) Math.max(size, 0) : len;
			byte[] data = new byte[n];
			raf.seek(off);
			raf.readFully(data);
			return data;
		}
	}

	@Override
	public void writeBytes(byte[] data, int off) throws IOException {
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.seek(off);
			raf.write(data);
			// Forces the bytes to the device before closing, so the write has reached disk when
			// the method returns.
			raf.getFD().sync();
		}
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public boolean isFile() {
		return file.isFile();
	}

	@Override
	public boolean isDirectory() {
		return file.isDirectory();
	}

	@Override
	public SJcFileInterface[] listFiles() {
		File[] files = file.listFiles();
		// File.listFiles gives null for a non-folder or on an I/O error; both become an empty
		// array.
		if (files == null) {
			return new SJcFileInterface[0];
		}
		SJcFileInterface[] result = new SJcFileInterface[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = new SJcFileOnDisk(files[i]);
		}
		return result;
	}

	@Override
	public String getFilename() {
		return file.getName();
	}

	@Override
	public String getPath() {
		return file.getPath();
	}

	@Override
	public SJcFileInterface getParent() {
		File parent = file.getAbsoluteFile().getParentFile();
		// At the root there is no parent, so the root itself is returned with a null path, which
		// containPath treats as matching nothing.
		return parent == null ? new SJcFileOnDisk(file.getAbsoluteFile()) {
			@Override
			public String getPath() {
				return null;
			}
		} : new SJcFileOnDisk(parent);
	}

	@Override
	public boolean mkdirs() {
		return file.mkdirs();
	}

	/** Creates the folder and any missing parents. */
	public boolean mkdir() {
		return file.mkdirs();
	}

	@Override
	public boolean delete() {
		return file.delete();
	}

	/** Deletes the file, or the folder with everything in it. */
	public boolean deleteAll() {
		// Children go first because File.delete removes only an empty folder.
		if (file.isDirectory()) {
			for (SJcFileInterface child : listFiles()) {
				((SJcFileOnDisk) child).deleteAll();
			}
		}
		return file.delete();
	}

	@Override
	public long lastModified() {
		return file.lastModified();
	}

	@Override
	public boolean setLastModified(long time) {
		return file.setLastModified(time);
	}

	@Override
	public boolean containPath(SJcFileInterface other) {
		if (other == null || other.getPath() == null) {
			return false;
		}
		try {
			String me = file.getCanonicalPath();
			String them = new File(other.getPath()).getCanonicalPath();
			// Adding the separator stops a sibling with a longer name from matching: /data/logs2
			// is not inside /data/logs.
			return me.equals(them) || me.startsWith(them.endsWith(File.separator) ? them : them + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof SJcFileOnDisk) && file.getAbsoluteFile().equals(((SJcFileOnDisk) obj).file.getAbsoluteFile());
	}

	@Override
	public int hashCode() {
		return file.getAbsoluteFile().hashCode();
	}

	@Override
	public String toString() {
		return file.getPath();
	}
}
