/*
 * Creates and removes work directories and decides whether a directory is in use. A directory
 * counts as in use when it holds a .lock file that another holder has locked exclusively.
 * deleteDir and deleteSubDirs consult isLocked and remove only free directories, emptying each one
 * through the delete utility first.
 */
package lanvivan.snl.com.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;

/**
 * ディレクトリ操作ユーティリティクラス。
 *
 */
public class SJsnlDirectoryUtility {

	/** クラス名 */
	private static final String CLASSNAME = SJsnlDirectoryUtility.class.getSimpleName();

	/**
	 * ディレクトリを作成する。
	 * @param path ディレクトリパス
	 * @throws SJsnlException
	 */
	public static void createDir(String path) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "createDir()", "Started. " + "(Path=" + path + ")");
		File f = new File(path);
		// A plain file at the path is an error and an existing directory returns early unchanged;
		// otherwise mkdirs also creates any missing parent directories.
		if (f.exists() && f.isFile()) {
			SJsnlLogUtility.putError(CLASSNAME, "createDir()", "The file exists on specified path.");
			throw SJsnlExceptionFactory.create();
		}

		if (f.exists() && f.isDirectory()) {
			SJsnlLogUtility.putLog(CLASSNAME, "createDir()", "The Directory already exists");
			return;
		}

		f.mkdirs();
		SJsnlLogUtility.putLog(CLASSNAME, "createDir()", "End.");
	}

	/**
	 * 指定ディレクトリを削除する。
	 * @param path 指定ディレクトリ
	 * @throws IOException IO例外
	 * @throws SJsnlException
	 */
	public static void deleteDir(String path) throws IOException, SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "deleteSubDirs()", "Started. " + "(Path=" + path + ")");
		File f = new File(path);
		// isLocked throws when the path is not a directory, so a missing path ends in an
		// SJsnlException rather than being ignored.
		if (!isLocked(f.getCanonicalPath())) {
			SJsnlDeleteFileUtility.deleteDirContents(f, null);
			f.delete();
		}
		SJsnlLogUtility.putLog(CLASSNAME, "deleteSubDirs()", "End.");
	}

	/**
	 * 指定ディレクトリ直下のディレクトリをすべて取得する。
	 * @param path 指定ディレクトリ
	 * @return ディレクトリリスト
	 * @throws IOException IO例外
	 * @throws SJsnlException
	 */
	public static List<File> getSubDirs(String path) throws IOException, SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "getSubDirs()", "Started. " + "(Path=" + path + ")");
		File targetDir = new File(path);
		List<File> dirs = new ArrayList<File>();
		if (targetDir.isDirectory() == false) {
			SJsnlLogUtility.putError(CLASSNAME, "getSubDirs()", "(dir=" + targetDir.getCanonicalPath() + ") is not directory.");
			throw SJsnlExceptionFactory.create();
		}

		// Only direct children are returned, in the order listFiles gives, which is not sorted.
		for (File f : targetDir.listFiles()) {
			if (f.isDirectory()) {
				dirs.add(f);
			}
		}

		SJsnlLogUtility.putLog(CLASSNAME, "getSubDirs()", "End.");
		return dirs;
	}

	/**
	 * 指定ディレクトリ直下のディレクトリをすべて削除する。
	 * @param path 指定ディレクトリ
	 * @throws IOException IO例外
	 * @throws SJsnlException
	 */
	public static void deleteSubDirs(String path) throws IOException, SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "deleteSubDirs()", "Started. " + "(Path=" + path + ")");

		for (File f : getSubDirs(path)) {
			// Each subdirectory is checked on its own, so locked ones are skipped while the rest
			// are emptied and deleted.
			if (!isLocked(f.getCanonicalPath())) {
				SJsnlDeleteFileUtility.deleteDirContents(f, null);
				f.delete();
			}
		}

		SJsnlLogUtility.putLog(CLASSNAME, "deleteSubDirs()", "End.");
	}

	/**
	 * 指定ディレクトリがロック状態かを調べる。
	 * @param path 指定ディレクトリ
	 * @return 真偽値
	 * @throws SJsnlException
	 */
	public static boolean isLocked(String path) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "isLocked()", "Started. " + "(Path=" + path + ")");

		File f = new File(path);
		if (f.isDirectory() == false) {
			try {
				SJsnlLogUtility.putError(CLASSNAME, "isLocked()", "(dir=" + f.getCanonicalPath() + ") is not directory.");
			} catch (IOException e) {
				/*NOP*/
			}
			throw SJsnlExceptionFactory.create();
		}

		boolean isLock = false;
		if (f.isFile()) {
			throw SJsnlExceptionFactory.create();
		}

		// Only a file named exactly .lock directly inside the directory counts, and with no such
		// file the loop does not run and the result is false.
		for (File s : f.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return ".lock".equals(name);
			}
		})) {
			// Opening the lock file for writing truncates it, and when tryLock succeeds, closing
			// the resources releases the lock at once, so the probe holds no lock afterwards.
			try (FileOutputStream fos = new FileOutputStream(s);
				 FileChannel fc = fos.getChannel();
				 FileLock fl = fc.tryLock();
				){
				// ロックを取得できなければ、他で使用中と見なす。
				if (fl == null) {
					isLock = true;
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "isLocked()", e);
				// Any IO failure while probing becomes an SJsnlException instead of a locked or
				// unlocked answer.
				throw SJsnlExceptionFactory.create();
			}
		}

		SJsnlLogUtility.putLog(CLASSNAME, "isLocked()", "End." + "(" + isLock + ")");
		return isLock;
	}
}
