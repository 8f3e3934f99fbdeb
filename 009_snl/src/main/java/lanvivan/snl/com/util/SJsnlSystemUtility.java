/*
 * Reports JVM heap sizes in bytes: used and committed from the memory MXBean, maximum from
 * Runtime.
 */
package lanvivan.snl.com.util;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;

/**
 * システム情報（メモリ使用量）を取得するユーティリティクラスです。
 */
public class SJsnlSystemUtility {

	/**
	 * Each call takes a fresh snapshot, so figures from separate calls may not match one moment.
	 */
	private static MemoryUsage getHeap() {
		return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
	}

	/**
	 * @return 使用中のヒープ（バイト）
	 */
	public static long getUsedMemory() {
		return getHeap().getUsed();
	}

	/**
	 * @return 確保済みのヒープ（バイト）
	 */
	public static long getCommittedMemory() {
		return getHeap().getCommitted();
	}

	/**
	 * @return 最大ヒープ（バイト）
	 */
	public static long getMaxMemory() {
		return Runtime.getRuntime().maxMemory();
	}
}
