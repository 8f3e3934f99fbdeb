/*
 * Writes objects as UTF-8 JSON files and reads them back into a given class with Gson. Gson
 * failures are logged and rethrown as SJsnlJSONParseException, and an empty file counts as such a
 * failure. Plain I/O errors, such as a missing file, pass through as IOException.
 */
package lanvivan.snl.com.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import lanvivan.snl.com.exception.SJsnlJSONParseException;

/**
 * JSONファイルの読み書きを行うユーティリティクラスです。
 */
public class SJsnlJSONFileIOUtility {

	private static final String CLASSNAME = SJsnlJSONFileIOUtility.class.getSimpleName();

	/**
	 * データをJSONにしてファイルへ書き込みます。
	 */
	public static void writeJSONData(String path, Object data) throws IOException, SJsnlJSONParseException {
		SJsnlLogUtility.putLog(CLASSNAME, "writeJSONData()", "Start. (path=" + path + ")");
		// FileOutputStream truncates an existing file; closing the writer at the end of the block
		// flushes what Gson wrote.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
			new Gson().toJson(data, writer);
		} catch (JsonIOException e) {
			SJsnlLogUtility.putError(CLASSNAME, "writeJSONData()", e);
			throw new SJsnlJSONParseException();
		}
		SJsnlLogUtility.putLog(CLASSNAME, "writeJSONData()", "End.");
	}

	/**
	 * JSONファイルを読み込みます。
	 * @throws java.io.FileNotFoundException ファイルがない場合
	 */
	public static <T> T readJSONData(String path, Class<T> dataClass) throws IOException, SJsnlJSONParseException {
		SJsnlLogUtility.putLog(CLASSNAME, "readJSONData()", "Start. (path=" + path + ")");
		try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			T data = new Gson().fromJson(reader, dataClass);
			// Gson yields null when the file holds no JSON at all.
			if (data == null) {
				SJsnlLogUtility.putError(CLASSNAME, "readJSONData()", "Empty file. (path=" + path + ")");
				throw new SJsnlJSONParseException();
			}
			SJsnlLogUtility.putLog(CLASSNAME, "readJSONData()", "End.");
			return data;
		} catch (JsonParseException e) {
			SJsnlLogUtility.putError(CLASSNAME, "readJSONData()", e);
			throw new SJsnlJSONParseException();
		}
	}
}
