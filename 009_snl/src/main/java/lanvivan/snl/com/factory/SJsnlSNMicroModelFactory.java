package lanvivan.snl.com.factory;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanvivan.snl.com.exception.SJsnlConnectException;
import lanvivan.snl.com.exception.SJsnlDirectoryLockedException;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.exception.SJsnlFileWriteFailException;
import lanvivan.snl.com.exception.SJsnlSSLConnectException;
import lanvivan.snl.com.model.SJsnlLockedDirectoryModel;
import lanvivan.snl.com.model.SJsnlSN2Model;
import lanvivan.snl.com.model.SJsnlSNMicroModel;
import lanvivan.snl.com.model.SJsnlTempDirectoryModel;
import lanvivan.snl.com.util.SJsnlDirectoryUtility;
import lanvivan.snl.com.util.SJsnlDownloadUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.com.util.SJsnlZipUtility;

/**
 * Builds micro models either from a downloaded bundle or from a directory already present.
 */
public class SJsnlSNMicroModelFactory {
	private static final String CLASSNAME = SJsnlSNMicroModelFactory.class
			.getSimpleName();
	/**
	 * Exactly twelve digits, e.g. "000000000001". Any other directory name is not treated as a
	 * micro directory.
	 */
	private static final String PATTERN_MICRO_DIR = "^[0-9]{12}$";

	/**
	 * SN2Modelを元に、SNMicroModel（zipを含む）を生成する
	 * @param moSn2 SN2Model
	 * @param lockedDir SJsnlLockedDirectoryModel
	 * @return SJsnlSNMicroModel
	 * @throws SJsnlException
	 */
	public static SJsnlSNMicroModel createBySNModel(SJsnlSN2Model moSn2,
			SJsnlLockedDirectoryModel lockedDir) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "createBySNModel()", "Started. (moSn2=" + moSn2.getUnitId() + ":" + moSn2.getMicroVer() + ")");
		final SJsnlSNMicroModel microModel = new SJsnlSNMicroModel();
		// This is created before the try, so if it fails there is nothing to clean up. Once it
		// exists, the finally block removes it on every path.
		final SJsnlTempDirectoryModel tempDir = SJsnlLockedDirectoryModelFactory.createTmpDir();

		try {
			// 対象ディレクトリをロック
			try {
				tempDir.lock();
			} catch (SJsnlDirectoryLockedException e) {
				SJsnlLogUtility.putError(CLASSNAME, "createBySNModel()", tempDir.getUUID() + " is locked.");
				throw SJsnlExceptionFactory.create();
			} catch (IOException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "createBySNModel()", e);
				throw SJsnlExceptionFactory.create("22151-005000");
			}

			// ダウンロード先の一時zipファイルのパス
			final String zipPath;

			try {
				// The zip sits inside the temp directory, so destroying that directory also
				// removes the download.
				zipPath = tempDir.getDir().getCanonicalPath() + "/" + "TempMicro.zip";
			} catch (IOException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "createBySNModel()", e);
				throw SJsnlExceptionFactory.create();
			}

			// MicroModelをダウンロードして解凍する
			final String dlURL = generateSNDownloadPath(moSn2.getSnURL());
			try {
				SJsnlDownloadUtility.download(dlURL, zipPath);
			} catch (SJsnlConnectException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "createBySNModel()", e);
				throw SJsnlExceptionFactory.create("22151-005001");
			} catch (SJsnlSSLConnectException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "createBySNModel()", e);
				throw SJsnlExceptionFactory.create("22151-005001");
			} catch (SJsnlFileWriteFailException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "createBySNModel()", e);
				throw SJsnlExceptionFactory.create("22151-005003");
			}

			try {
				// This extracts into the caller's locked directory, which outlives the temp
				// directory cleanup below.
				SJsnlZipUtility.unZip(zipPath, lockedDir.getDir().getCanonicalPath());
			} catch (IOException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "createBySNModel()", e);
				throw SJsnlExceptionFactory.create("22151-005003");
			}

			// microModelを生成する
			microModel.setUnitId(moSn2.getUnitId());
			try {
				microModel.setPath(lockedDir.getDir().getCanonicalPath());
			} catch (IOException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "createBySNModel()", e);
				throw SJsnlExceptionFactory.create();
			}
		} catch (SJsnlException e) {
			// This rethrows unchanged so the finally block still runs. Only SJsnlException can
			// reach here.
			throw e;
		} finally {
			// 一時ディレクトリを破棄する
			if ( tempDir != null && tempDir.getDir().exists() )
				tempDir.destroy();
		}
		SJsnlLogUtility.putLog(CLASSNAME, "createBySNModel()", "End");
		return microModel;
	}

	/**
	 * ディレクトリを指定するモード
	 * @param dir File
	 * @return SJsnlSNMicroModel /micro/パスを指定して使用するモード用
	 * @throws SJsnlException
	 */
	public static SJsnlSNMicroModel createByFile(File dir) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "createBySNModel()", "Started. (dir=" + dir.getAbsolutePath() + ")");
		final Pattern p = Pattern.compile(PATTERN_MICRO_DIR);
		final Matcher m = p.matcher(dir.getName());

		// A name that does not match returns null rather than an error.
		if ( !m.matches() )
			return null;

		String path = null;
		try {
			path = dir.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "createBySNModel()", e);
			throw SJsnlExceptionFactory.create();
		}

		final boolean isLocked = SJsnlDirectoryUtility.isLocked(path);

		// A locked directory also returns null, the same as a non-matching name.
		if ( isLocked )
			return null;

		final String name = dir.getName();

		final SJsnlSNMicroModel microModel = new SJsnlSNMicroModel();
		microModel.setPath(path);
		// The unit id is the twelve-digit directory name itself.
		microModel.setUnitId(name);

		SJsnlLogUtility.putLog(CLASSNAME, "createBySNModel()", "End");
		return microModel;
	}

	private static String generateSNDownloadPath(String snPath) {
		SJsnlLogUtility.putLog(CLASSNAME, "generateSNDownloadPath()", "Started. (snPath="+snPath+")");
		String res = "";

		// "base/lanvivan/" becomes "base/download/captivebundle.zip". Any other base, e.g.
		// "base/x/", becomes "base/x/htdocs/download/captivebundle.zip".
		if ( snPath.endsWith("lanvivan/") ) {
			snPath = snPath.substring(0, snPath.length() - "lanvivan/".length());
			res = snPath + "download/" + "captivebundle.zip";
		} else {
			res = snPath + "htdocs/download/" + "captivebundle.zip";
		}

		SJsnlLogUtility.putLog(CLASSNAME, "generateSNDownloadPath()", "Started. (snPath="+snPath+")");
		return res;
	}
}
