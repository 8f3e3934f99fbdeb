package lanvivan.snl.com.factory;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.model.SJsnlLockedDirectoryModel;
import lanvivan.snl.com.model.SJsnlTempDirectoryModel;
import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * SJparentloginlockedディレクトリモデル生成のFactory
 */
public class SJsnlLockedDirectoryModelFactory {
	private static final String CLASSNAME = SJsnlLockedDirectoryModelFactory.class
			.getSimpleName();

	/**
	 * マイクロファイルを一時保存する一時ディレクトリを生成する
	 * @return SJsnlTempDirectoryModel tmpDir
	 */
	public static SJsnlTempDirectoryModel createTmpDir() throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "createTmpDir()", "Started.");
		//一時ディレクトリパスを生成
		final String dirName = generateTmpDirName();
		// The path is relative to the working directory, so tmp must sit beside the directory the
		// process starts in.
		final String tmpPath = "../tmp/" + dirName;

		// すでにtmpディレクトリが存在する場合
		if (new File(tmpPath).exists()) {
			SJsnlLogUtility.putError(CLASSNAME, "createTmpDir()", tmpPath + " is exist.");
			throw SJsnlExceptionFactory.create();
		}

		SJsnlTempDirectoryModel tmpDir = null;
		try {
			tmpDir = new SJsnlTempDirectoryModel(dirName, tmpPath);
		} catch (IOException e) {
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "createTmpDir()", e);
			throw SJsnlExceptionFactory.create("22151-005003");
		}
		SJsnlLogUtility.putLog(CLASSNAME, "createTmpDir()", "End. (path="+tmpPath+")");
		return tmpDir;
	}

	/**
	 * 一時ディレクトリ名を固有に生成する
	 * @return String dirName
	 */
	private static String generateTmpDirName() {
		SJsnlLogUtility.putLog(CLASSNAME, "generateTmpDirName()", "Started.");
		// 現在時刻とUUIDから生成する
		final Date date = new Date();
		// Milliseconds since the epoch plus a random UUID, e.g. "1700000000000-" followed by the
		// UUID, keep two calls in the same millisecond apart.
		final String ret = date.getTime() + "-" + UUID.randomUUID();
		SJsnlLogUtility.putLog(CLASSNAME, "generateTmpDirName()", "End. (ret="+ret+")");
		return ret;
	}

	/**
	 * マイクロファイルを保存する永続ディレクトリを生成する
	 *
	 * @param microDirName String スキャナ構成情報を保持するディレクトリ
	 * @return SJsnlLockedDirectoryModel 生成したDirectoryModel
	 * @throws SJsnlException 例外
	 */
	public static SJsnlLockedDirectoryModel createMicroDir(String microDirName)
			throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "createMicroDirModel()", "Started. (unitId="+microDirName+")");
		// This resolves against the working directory, the same base that existMicroDir checks.
		String microPath = "../micro/" + microDirName;

		SJsnlLockedDirectoryModel microDir = null;
		try {
			microDir = new SJsnlLockedDirectoryModel(microPath);
		} catch (IOException e) {
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "createMicroDirModel()", e);
			throw SJsnlExceptionFactory.create("22151-005003");
		}
		SJsnlLogUtility.putLog(CLASSNAME, "createMicroDirModel()", "End. (path="+microPath+")");
		return microDir;
	}

	/**
	 * 既存のMicroDirが存在するか確認する
	 * @param unitId String ユニットID
	 * @return boolean true:存在する
	 */
	public static boolean existMicroDir(String unitId) {
		// This checks existence only, so a plain file with this name also counts as present.
		final String path = "../micro/" + unitId;
		return new File(path).exists();
	}
}
