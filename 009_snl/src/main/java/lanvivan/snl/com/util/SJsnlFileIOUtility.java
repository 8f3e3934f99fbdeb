/*
 * Reads a whole text file into one string and writes a string to a file, logging each call.
 */
package lanvivan.snl.com.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * ファイルのIOを行うクラス。
 *
 */
public class SJsnlFileIOUtility {

	/** クラス名 */
	private static final String CLASSNAME = SJsnlFileIOUtility.class.getSimpleName();

	/**
	 * ファイルを読み込み、文字列で返す。
	 * @param path ファイルパス
	 * @return　読み込んだ文字列
	 * @throws IOException IO例外
	 */
	public static String readString(String path) throws IOException {
		SJsnlLogUtility.putLog(CLASSNAME, "readString()", "Start. " + "(path=" + path + ")");

		StringBuffer sb = new StringBuffer();

		File file = new File(path);
		try (
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
		){
			String line = null;
			// readLine strips line breaks and none are added back, so a file holding the two lines
			// a and b is returned as ab; both methods use the platform default charset.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "readString()", e);
			throw e;
		}
		// The whole file content is written to the log here.
		SJsnlLogUtility.putLog(CLASSNAME, "readString()", "End. " + "(" + sb.toString()+ ")");
		return sb.toString();
	}
	

	/**
	 * 文字列をファイルへ書き込む。
	 * @param path ファイルパス
	 * @param str 書き込む文字列
	 * @throws IOException IO例外
	 */
	public static void writeString(String path, String str) throws IOException {
		SJsnlLogUtility.putLog(CLASSNAME, "writeString()", "Start. " + "(path=" + path + ")");

		StringBuffer sb = new StringBuffer();

		File file = new File(path);
		try (
			FileWriter fr = new FileWriter(file);
			BufferedWriter br = new BufferedWriter(fr);
		){
			br.write(str);
			br.flush();
		} catch (IOException e) {
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "writeString()", e);
			throw e;
		}
		SJsnlLogUtility.putLog(CLASSNAME, "writeString()", "End. " + "(" + sb.toString()+ ")");
	}
}
