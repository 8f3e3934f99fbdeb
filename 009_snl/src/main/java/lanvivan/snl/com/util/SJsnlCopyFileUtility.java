/*
 * Copies a directory tree file by file, or fills the target with symbolic links to the source
 * files instead. copyDirContents walks the source recursively and creates each subdirectory in the
 * target before descending into it.
 */
package lanvivan.snl.com.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;

/**
 * ファイルコピーユーティリティクラス。
 *
 */
public class SJsnlCopyFileUtility {

	/** クラス名 */
	private static final String CLASSNAME = SJsnlCopyFileUtility.class.getSimpleName();

	/**
	 * ディレクトリコピー
	 */
	public static void copyDirContents(File from, File to, List<File> excludes, boolean useSymbolicLink)
			throws IOException, SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "copyDirContents()", "Started. " + "(from=" + from.getCanonicalPath() + ", to=" + to.getCanonicalPath() +")");
		// A null exclusion list means nothing is excluded; exclusions are compared by canonical
		// path at every depth, and an excluded directory skips its whole subtree.
		if (excludes == null) {
			excludes = new ArrayList<File>();
		}

		if (from.isDirectory() == false) {
			SJsnlLogUtility.putError(CLASSNAME, "copyDirContents()", "(from=" + from.getCanonicalPath() + ") is not directory.");
			throw SJsnlExceptionFactory.create();
		}

		for (File f : from.listFiles()) {
			boolean isExclude = false;
			for (File ex : excludes) {
				if (ex.getCanonicalPath().equals(f.getCanonicalPath())) {
					isExclude = true;
				}
			}

			if (isExclude == false) {
				if (f.isDirectory()) {
					// mkdir creates one level only, so the target directory passed in at the top
					// must already exist.
					File createdTo = new File(to.getCanonicalPath() + "/" + f.getName());
					createdTo.mkdir();
					copyDirContents(f, createdTo, excludes, useSymbolicLink);
				}

				if (f.isFile()) {
					File createdTo = new File(to.getCanonicalPath() + "/" + f.getName());
					if (useSymbolicLink) {
						createSymboricLink(f, createdTo);
					} else {
						copyFile(f, createdTo);
					}
				}
			}
		}
		SJsnlLogUtility.putLog(CLASSNAME, "copyDirContents()", "End.");
	}

	/**
	 * シンボリックリンクの作成
	 */
	public static void createSymboricLink(File from, File to) throws IOException {
		// The link is created at to and points at the absolute canonical path of from.
		Files.createSymbolicLink(Paths.get(to.getCanonicalPath()), Paths.get(from.getCanonicalPath()));
	}

	/**
	 * ファイルのコピー
	 */
	public static void copyFile(File from, File to) throws IOException {
		// Files.copy without options fails with an IOException when the target already exists.
		Files.copy(Paths.get(from.getCanonicalPath()), Paths.get(to.getCanonicalPath()));
	}
}
