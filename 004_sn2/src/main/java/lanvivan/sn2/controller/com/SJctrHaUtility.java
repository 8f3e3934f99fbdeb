/*
 * Quorum option bit test: isQuorumLess is true whenever the lowest bit is set, for example 3 but
 * not 2.
 */
package lanvivan.sn2.controller.com;

/**
 * HA(global-active device)の共通処理
 */
public class SJctrHaUtility {
	/** クォーラムディスクのオプション: クォーラムレス(ビット) */
	public static final int QUORUM_OPTION_QUORUMLESS = 0x01;

	private SJctrHaUtility() {
	}

	/** クォーラムディスクのオプションがクォーラムレス(LDEVなし)か */
	public static boolean isQuorumLess(int quorumOption) {
		return (quorumOption & QUORUM_OPTION_QUORUMLESS) != 0;
	}
}
