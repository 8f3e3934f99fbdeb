/*
 * Orders objects as LDEV indexes by delegating to SJmoLdevIndex.compareTo.
 */
package lanvivan.sn2.controller.com.comparator;

import java.util.Comparator;

import lanvivan.sn2.model.data.volume.SJmoLdevIndex;

/**
 * LDEVの識別子の順
 */
public class SJctrLdevIndexComparator implements Comparator<Object> {
	@Override
	public int compare(Object a, Object b) {
		// The first argument must be an SJmoLdevIndex, or the cast throws ClassCastException.
		return ((SJmoLdevIndex) a).compareTo(b);
	}
}
