package lanvivan.sn2.com.utility;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * One instance per class for the whole program, created on first request through the class's
 * no-argument constructor (which may be private).
 */
public class SJcSingletonManagerUty {
	private static final HashMap<Class<?>, Object> INSTANCES = new HashMap<Class<?>, Object>();

	private SJcSingletonManagerUty() {
	}

	/**
	 * getSingletonと同じインスタンスを返す。
	 */
	public static Object getInstance(Class<?> cls) {
		return getSingleton(cls);
	}

	/**
	 * @return the instance of the class, or null when it cannot be created
	 */
	public static synchronized Object getSingleton(Class<?> cls) {
		Object obj = INSTANCES.get(cls);
		if (obj == null) {
			try {
				Constructor<?> cons = cls.getDeclaredConstructor();
				cons.setAccessible(true);
				obj = cons.newInstance();
				INSTANCES.put(cls, obj);
			} catch (Exception e) {
				SJcLogUty.error("Common", "SJcSingletonManagerUty", "getSingleton", "Failed to create " + cls.getName(), e);
				return null;
			}
		}
		return obj;
	}
}
