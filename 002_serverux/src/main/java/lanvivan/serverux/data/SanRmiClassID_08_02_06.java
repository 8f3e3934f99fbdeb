/*
 * Its constructor adds no entries, so each new table starts empty.
 */
package lanvivan.serverux.data;

/**
 * RMIクラスID表(版 08.02.06)。この版の登録内容は最初のコミットに含まれないため空。
 */
public class SanRmiClassID_08_02_06 extends SanRmiClassID {
	private static final long serialVersionUID = 1L;

	public SanRmiClassID_08_02_06() {
	}
}
