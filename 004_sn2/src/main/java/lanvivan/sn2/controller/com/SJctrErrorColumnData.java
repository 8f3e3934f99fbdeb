/*
 * Immutable pair of an error-table row's target object and its controller error; the table model
 * reads each of its two columns from one of these fields.
 */
package lanvivan.sn2.controller.com;

import java.io.Serializable;

/**
 * エラー表の1行: 対象(LDEV等)とそのエラー
 */
public class SJctrErrorColumnData implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Object target;
	private final SJctrError error;

	public SJctrErrorColumnData(Object target, SJctrError error) {
		this.target = target;
		this.error = error;
	}

	public Object getTarget() {
		return target;
	}

	public SJctrError getError() {
		return error;
	}
}
