/*
 * Builds a runnable copy of one SN's source directory inside a locked temporary directory.
 * createSNExecutable first copies everything under path into the temporary directory, except the
 * top-level .lock file and the AIR application.xml. It then writes that application.xml again
 * through copyApplicationXMLWithID, with the default application id replaced by the temporary
 * directory's UUID. path must be set before a build; unitId is used only in the log.
 */
package lanvivan.snl.com.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.util.SJsnlCopyFileUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * SN単位のデータ。
 *
 */
public class SJsnlSNMicroModel {

	/** クラス名 */
	private static final String CLASSNAME = SJsnlSNMicroModel.class.getSimpleName();

	/** 対応するSN */
	private String unitId;

	/** ソースディレクトリ */
	private String path;

	/** ID行のパターン */
	private static final String PATTERN_ID_LINE = "^\\s*<id>.*</id>\\s*$";

	/** デフォルトID */
	private static final String DEFAULT_ID = "lanvivan.sn2.RMcAppWindow";

	
	/**
	 * ルートテンポラリディレクトリをもとに、SNを構築する。
	 * @param tmpDir　ルートテンポラリディレクトリ
	 */
	public void createSNExecutable(SJsnlTempDirectoryModel tmpDir) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "createSNExecutable()", "Started." + "(unitId=" + unitId + ", dir=" + tmpDir.getUUID() + ")");
		// Exclusions are matched by canonical path, so these two entries are skipped only at
		// exactly these locations; application.xml is left out because the rewrite below produces
		// it.
		List<File> excludes = new ArrayList<File>();
		excludes.add(new File(path + "/" + ".lock"));
		excludes.add(new File(path + "/" + "captivebundle/META-INF/AIR/application.xml"));
		try {
			SJsnlCopyFileUtility.copyDirContents(new File(path), tmpDir.getDir(), excludes, false);
			// This step runs after the bulk copy because that copy creates
			// captivebundle/META-INF/AIR in the target, and the FileWriter below needs that
			// directory to exist.
			copyApplicationXMLWithID(
					new File(path + "/" + "captivebundle/META-INF/AIR/application.xml"),
					new File(tmpDir.getDir().getCanonicalPath() + "/" + "captivebundle/META-INF/AIR/application.xml"),
					 tmpDir.getUUID());
		} catch (IOException e) {
			// IO failures from either step become an SJsnlException with a fixed code, while an
			// SJsnlException raised by the copy itself passes through unchanged.
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "createSNExecutable()", e);
			throw SJsnlExceptionFactory.create("22151-005006");
		}
		SJsnlLogUtility.putLog(CLASSNAME, "createSNExecutable()", "End.");
	}


	/**
	 * IDを指定したUUIDに変更したApplication.xmlを作成する。
	 * @param appFrom application.xmlのある場所
	 * @param appTo application.xmlを出力する場所
	 * @param uuid 指定するUUID
	 */
	public void copyApplicationXMLWithID(File appFrom, File appTo, String uuid) throws IOException {
		SJsnlLogUtility.putLog(CLASSNAME, "setApplicationID()", "Started." + "(appFrom=" + appFrom.getCanonicalPath() + ", " + "appTo=" + appTo.getCanonicalPath() + ", " + "uuid=" + uuid + ")");
		try (FileReader in = new FileReader(appFrom);
			BufferedReader br = new BufferedReader(in);
			FileWriter out = new FileWriter(appTo);
			BufferedWriter bw = new BufferedWriter(out);
			) {
			String line = null;
			Pattern idPattern =  Pattern.compile(PATTERN_ID_LINE);

			while ((line = br.readLine()) != null) {
				Matcher idMatcher = idPattern.matcher(line);
			    // A line is rewritten only when the whole line is one id element; for example, '
			    // <id>lanvivan.sn2.RMcAppWindow</id>' with uuid 'abc' becomes '  <id>abc</id>',
			    // while an id sharing its line with other markup or holding another value is
			    // written unchanged.
			    if (idMatcher.matches()) {
			    	line = line.replace(DEFAULT_ID, uuid);
			    }
			    // newLine writes the platform separator, so the original line endings are not
			    // kept, and both the reader and the writer use the platform default charset.
			    bw.write(line);
			    bw.newLine();
			}
		} catch (IOException e) {
			throw e;
		}
		SJsnlLogUtility.putLog(CLASSNAME, "setApplicationID()", "End.");
	}

	
	/**
	 * unitIdを取得する。
	 * @return unitId
	 */
	public String getUnitId() {
		return unitId;
	}

	/**
	 * unitIdを設定する。
	 * @param unitId 設定する unitId
	 */
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	/**
	 * pathを取得する。
	 * @return path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * pathを設定する。
	 * @param path 設定する path
	 */
	public void setPath(String path) {
		this.path = path;
	}
}
