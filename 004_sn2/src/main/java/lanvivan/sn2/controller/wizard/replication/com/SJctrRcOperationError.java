/*
 * Remote copy error that also carries the position of its target in the request list.
 */
package lanvivan.sn2.controller.wizard.replication.com;

import lanvivan.sn2.controller.com.SJctrError;

/**
 * リモートコピーの操作の、対象(要求のリストの位置)ごとのエラー
 */
public class SJctrRcOperationError extends SJctrError {
	private static final long serialVersionUID = 1L;
	private final int index;

	public SJctrRcOperationError(int func, int module, int error, int index) {
		super(func, module, error);
		this.index = index;
	}

	/** 要求のリストの位置 */
	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		// Appends the position: a parent text X with index 2 gives X@2.
		return super.toString() + "@" + index;
	}
}
