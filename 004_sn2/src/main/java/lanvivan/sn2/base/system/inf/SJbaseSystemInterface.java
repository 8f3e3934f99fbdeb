package lanvivan.sn2.base.system.inf;

/**
 * ベースシステムのプラグイン(データサプライヤなど)が実装するインタフェース。
 * ベースシステムが起動時にinitialize、停止時にfinishを呼び出す。
 */
public interface SJbaseSystemInterface {

	/** 初期化(起動)する。完了するまで戻らない */
	void initialize();

	/** 初期化を中断する */
	void abort_initialize();

	/** 終了する */
	void finish();

	/** 終了を中断する */
	void abort_finish();

	/** 状態を返す */
	SJbaseSystemStatusInterface getStatus();

	/** 破棄する */
	boolean destroy();
}
