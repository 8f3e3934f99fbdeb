/*
 * Data of the JSON history file: one list of strings, empty at first, which the setter replaces
 * with the caller's list.
 */
package lanvivan.snl.com.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 履歴ファイル(JSON)のデータクラスです。
 */
public class SJsnlHistoryData {

	/** 履歴（新しい順） */
	private List<String> history = new ArrayList<String>();

	public List<String> getHistory() {
		return history;
	}

	public void setHistory(List<String> history) {
		this.history = history;
	}
}
