package lanvivan.common;

/**
 * ライセンスチェック結果のインタフェース。
 */
public interface RCobj_interface_CheckRet {

	/**
	 * @return OEM種別
	 */
	int getNOEMTYPE();
}
