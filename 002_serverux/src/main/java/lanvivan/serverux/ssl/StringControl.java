/*
 * Static string helpers: one renders a throwable's stack trace into a String, the other filters
 * one array by another while keeping order.
 */
package lanvivan.serverux.ssl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文字列操作ユーティリティ。
 */
public class StringControl {

	private StringControl() {
	}

	/**
	 * 例外のスタックトレースを文字列で取得する。
	 */
	public static String getErrStack(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * 配列srcからremoveに含まれる要素を除いた配列を返す(順序は保つ)。
	 * @return 結果の配列。srcがnullの場合はnull
	 */
	public static String[] weedOutStringArray(String[] src, String[] remove) {
		if (src == null) {
			return null;
		}
		// A null remove array removes nothing; matching uses equals, so every copy of a listed
		// value is dropped, e.g. {a,b,a} minus {a} gives {b}.
		List<String> removeList = remove == null ? new ArrayList<String>() : Arrays.asList(remove);
		ArrayList<String> result = new ArrayList<String>();
		for (String s : src) {
			if (!removeList.contains(s)) {
				result.add(s);
			}
		}
		return result.toArray(new String[0]);
	}
}
