/*
 * Converts capacities between unit values and 512-byte block counts, and formats a block count as
 * a two-decimal string whose unit label is looked up as common guidance through the shared
 * utility.
 */
package lanvivan.sn2.controller.com;

/**
 * 容量の計算。容量はブロック(512バイト)数で扱い、表示はMB/GB/TBの単位付き文字列にする。
 */
public class SJctrCapacityUtility {
	/** 1ブロックのバイト数 */
	public static final long BLOCK_SIZE = 512L;

	/** 容量の単位 */
	public enum UNIT {
		BLOCK(1L), KB(1024L), MB(1024L * 1024L), GB(1024L * 1024L * 1024L), TB(1024L * 1024L * 1024L * 1024L);

		private final long bytes;

		UNIT(long bytes) {
			this.bytes = bytes;
		}

		/** 1単位のバイト数(BLOCKはブロックサイズ) */
		public long getBytes() {
			// BLOCK's stored 1 is not used; it reports the block size, so valueOf(n, BLOCK)
			// returns n unchanged.
			return this == BLOCK ? BLOCK_SIZE : bytes;
		}
	}

	private final SJctrComUtility util;

	public SJctrCapacityUtility(SJctrComUtility util) {
		this.util = util;
	}

	/** 単位付きの値をブロック数にする */
	public long valueOf(long value, UNIT unit) {
		return value * unit.getBytes() / BLOCK_SIZE;
	}

	/** ブロック数を単位付きの文字列にする(1TB以上はTB、1GB以上はGB、それ以外はMB。小数点以下2桁) */
	public String toUnitString(long block) {
		long bytes = block * BLOCK_SIZE;
		UNIT unit = bytes >= UNIT.TB.getBytes() ? UNIT.TB : bytes >= UNIT.GB.getBytes() ? UNIT.GB : UNIT.MB;
		// Truncates rather than rounds: 3,000,000 blocks are 1,536,000,000 bytes, about 1.4305 GB,
		// shown as 1.43.
		double value = Math.floor((double) bytes / unit.getBytes() * 100.0d) / 100.0d;
		return String.format("%.2f %s", value, util.getGuidance(unit.name()));
	}
}
