/*
 * Empties directory trees depth first, removing files and then the directories that held them.
 */
package lanvivan.snl.com.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;

/**
 * ファイル削除ユーティリティクラス。
 *
 */
public class SJsnlDeleteFileUtility {

	/** クラス名 */
	private static final String CLASSNAME = SJsnlDeleteFileUtility.class.getSimpleName();

	/**
	 * ディレクトリ内容の削除を行う。
	 * @param dir 対象ディレクトリ
	 * @param excludes 対象外ディレクトリ
	 * @throws IOException 
	 */
	public static void deleteDirContents(File dir, List<File> excludes)
			throws IOException, SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "deleteDirContents()", "Started. " + "(dir=" + dir.getCanonicalPath() + ")");

		if (dir.isDirectory() == false) {
			SJsnlLogUtility.putError(CLASSNAME, "deleteDirContents()", "(dir=" + dir.getCanonicalPath() + ") is not directory.");
			throw SJsnlExceptionFactory.create();
		}

		if (excludes == null) {
			excludes = new ArrayList<File>();
		}

		for (File f : dir.listFiles()) {
			boolean isExclude = false;
			for (File ex : excludes) {
				if (ex.getCanonicalPath().equals(f.getCanonicalPath())) {
					isExclude = true;
				}
			}

			if (!isExclude) {
				if (f.isDirectory()) {
					// Subdirectories are emptied before delete is called on them because
					// File.delete removes a directory only when it is empty; an entry whose
					// canonical path matches an exclusion is neither emptied nor deleted.
					deleteDirContents(f, excludes);
				}
				delete(f);
			}
		}
		SJsnlLogUtility.putLog(CLASSNAME, "deleteDirContents()", "End.");
	}

	/**
	 * ディレクトリ削除を行う。
	 * @param target 対象ディレクトリ
	 * @throws IOException 
	 */
	public static void delete(File target) throws IOException {
		SJsnlLogUtility.putLog(CLASSNAME, "delete()", "Started. " + "(target=" + target.getCanonicalPath() + ")");
		// This works on a file or an empty directory, and a directory that still has entries stays
		// in place.
		target.delete();
		SJsnlLogUtility.putLog(CLASSNAME, "delete()", "End.");
	}

}
