package lanvivan.sn2.com.utility.fileuty;

import java.util.HashMap;

/**
 * One lock object per path. While a path is held, acquire hands back the same object and counts
 * the holders (a method holding a path may call another that takes it again); the last release
 * forgets it.
 */
public class SJcFileUtyLockManager {
	private static final HashMap<String, Lock> LOCKS = new HashMap<String, Lock>();

	private static class Lock {
		final String path;
		int count = 0;

		Lock(String path) {
			this.path = path;
		}
	}

	private SJcFileUtyLockManager() {
	}

	public static synchronized Object acquire(String path) {
		Lock lock = LOCKS.get(path);
		if (lock == null) {
			lock = new Lock(path);
			LOCKS.put(path, lock);
		}
		lock.count++;
		return lock;
	}

	public static synchronized void release(Object obj) {
		if (!(obj instanceof Lock)) {
			return;
		}
		Lock lock = (Lock) obj;
		lock.count--;
		if (lock.count <= 0 && LOCKS.get(lock.path) == lock) {
			LOCKS.remove(lock.path);
		}
	}
}
