package lanvivan.snl.ctl.validator;

/**
 * 入力値のバリデータです。
 *
 * @param <T> 検証する値の型
 */
public interface SJsnlValidator<T> {

	/**
	 * 値が有効かを判定します。
	 * @param value 値
	 * @return 有効な場合true
	 */
	public boolean isValid(T value);
}
