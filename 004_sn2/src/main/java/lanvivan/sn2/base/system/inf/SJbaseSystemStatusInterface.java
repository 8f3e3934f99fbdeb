package lanvivan.sn2.base.system.inf;

import lanvivan.sn2.com.SJcMessage;

/**
 * プラグインの状態。
 */
public interface SJbaseSystemStatusInterface {

	/** フェーズ 0:起動前 1:起動中 2:起動済 3:停止中 4:停止済 */
	int getPhase();

	/** 復旧不可能なエラーか */
	boolean isFatal();

	/** 再試行を要求しているか */
	boolean isReqRetry();

	/** エラーコード(無い場合はnull) */
	SJcMessage getErrorCode();
}
