package lanvivan.sn2.sn2com.execapp;

/**
 * アプリケーション実行部のインタフェース(生存通知クラスからの呼び出し)
 */
public interface SJappStartApp_Interface {

	/**
	 * アプリケーション実行部の強制終了
	 */
	void forceAppFinish();

	/**
	 * @return trueの場合：生存している。 falseの場合：生存していない
	 */
	boolean isAlive();
}
