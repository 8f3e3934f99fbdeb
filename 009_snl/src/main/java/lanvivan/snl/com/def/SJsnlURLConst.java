package lanvivan.snl.com.def;

/**
 * URL関連の定数クラスです。
 */
public class SJsnlURLConst {

	/**
	 * SVPパラメータURLに引き渡すクエリのキー（前方一致）
	 */
	public static final String[] URL_QUERY_KEY_SUPPORTED = { "Pass=", "Title=" };
}
