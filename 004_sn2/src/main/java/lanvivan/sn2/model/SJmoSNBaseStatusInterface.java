/*
 * A mutable holder for the status reported to the base system: phase, fatal flag, retry request
 * and error message. Setters fill it, and SJbaseSystemStatusInterface reads it. It starts at phase
 * 0, not fatal, with no retry request and no error code.
 */
package lanvivan.sn2.model;

import lanvivan.sn2.base.system.inf.SJbaseSystemStatusInterface;
import lanvivan.sn2.com.SJcMessage;

/**
 * 基盤システムへ報告する状態(フェーズ、致命的エラー、再試行要求、エラーコード)
 */
public class SJmoSNBaseStatusInterface implements SJbaseSystemStatusInterface {
	private int phase = 0;
	private boolean fatal = false;
	private boolean reqRetry = false;
	private SJcMessage errorCode = null;

	public void setPhase(int phase) {
		this.phase = phase;
	}

	@Override
	public int getPhase() {
		return phase;
	}

	public void setFatal(boolean fatal) {
		this.fatal = fatal;
	}

	@Override
	public boolean isFatal() {
		return fatal;
	}

	public void setReqRetry(boolean reqRetry) {
		this.reqRetry = reqRetry;
	}

	@Override
	public boolean isReqRetry() {
		return reqRetry;
	}

	public void setErrorCode(SJcMessage errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public SJcMessage getErrorCode() {
		return errorCode;
	}
}
