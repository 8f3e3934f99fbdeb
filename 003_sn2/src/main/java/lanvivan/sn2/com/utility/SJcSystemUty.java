package lanvivan.sn2.com.utility;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Heap figures and the local-address check.
 */
public class SJcSystemUty {
	private SJcSystemUty() {
	}

	private static MemoryUsage heap() {
		return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
	}

	/** Heap in use, in bytes. */
	public static long getUsedMemory() {
		return heap().getUsed();
	}

	/** Heap committed, in bytes. */
	public static long getCommittedMemory() {
		return heap().getCommitted();
	}

	/** Largest heap allowed, in bytes. */
	public static long getMaxMemory() {
		return heap().getMax();
	}

	/**
	 * @return true when the address is a loopback address or one of this host's own addresses
	 */
	public static boolean chkIP_Myself(InetAddress address) {
		if (address == null) {
			return false;
		}
		if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
			return true;
		}
		try {
			return NetworkInterface.getByInetAddress(address) != null;
		} catch (SocketException e) {
			return false;
		}
	}
}
