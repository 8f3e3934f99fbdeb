/*
 * Runs the port lookup program with the function name and DKC ID as arguments and parses the first
 * line it prints as the port number; any failure, including a non-numeric line, yields -1.
 */
package lanvivan.portmanager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * ポートマネージャ。
 * 機能名とDKC IDに割り当てられたポート番号を、ポート番号取得プログラム(getmappportno.bat)に問い合わせる。
 */
public class SJsncPortManager {

	/** ポート番号取得プログラム(作業ディレクトリからの相対パス) */
	static final String BAT_PATH = "../../../../supervisor/portmanager/getmappportno.bat";

	private SJsncPortManager() {
	}

	/**
	 * 機能に割り当てられたポート番号を取得する。
	 * @param funcName 機能名(例:"PreRMIServer")
	 * @param dkcId DKC ID
	 * @return ポート番号(割り当てが無い、または取得に失敗した場合は負の値)
	 */
	public static int getOnlyPortNo(String funcName, String dkcId) {
		try {
			Process p = new ProcessBuilder(BAT_PATH, funcName, String.valueOf(dkcId)).start();
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = br.readLine();
			br.close();
			// A nonzero exit code or no output at all both count as no assignment and return -1.
			if (p.waitFor() != 0 || line == null) {
				return -1;
			}
			return Integer.parseInt(line.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
