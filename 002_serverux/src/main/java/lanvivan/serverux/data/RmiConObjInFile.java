/*
 * Reads a UTF-8 text file line by line. Each getArrayList call skips blank lines and returns the
 * next line split on commas with every column trimmed, or null at end of file. Call clear when
 * done to close the reader.
 */
package lanvivan.serverux.data;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * CSV形式のRMI定義ファイルを1行ずつ読み込むクラス。
 * 1行をカンマで区切った列(String)のリストとして返す。
 */
public class RmiConObjInFile {

	private BufferedReader reader;

	/**
	 * @param fileName CSVファイルのパス
	 * @throws GetRmiException ファイルが開けない場合
	 */
	public RmiConObjInFile(String fileName) throws GetRmiException {
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
		} catch (IOException e) {
			throw new GetRmiException("cannot open " + fileName, e);
		}
	}

	/**
	 * 次の行を取得する。空行は読み飛ばす。
	 * @return 列のリスト。ファイルの終わりではnull
	 * @throws GetRmiException 読み込みエラー
	 */
	public ArrayList getArrayList() throws GetRmiException {
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() != 0) {
					ArrayList<String> columns = new ArrayList<String>();
					// The -1 limit keeps trailing empty columns, so "a,,b," gives four columns: a,
					// empty, b, empty.
					for (String column : Arrays.asList(line.split(",", -1))) {
						columns.add(column.trim());
					}
					return columns;
				}
			}
			return null;
		} catch (IOException e) {
			throw new GetRmiException("read error", e);
		}
	}

	/**
	 * ファイルを閉じる。
	 */
	public void clear() {
		try {
			reader.close();
		} catch (IOException e) {
		}
	}
}
