package com.hitachi.lanvivan.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the storage RMI client library (not obtainable): one node of the key/value tree
 * that requests and responses are made of. Members keep their insertion order. Getters of
 * objects, lists, strings, arrays and bitmaps give null for a missing key; getters of int and
 * boolean throw SanDataException; a member of another type always throws.
 */
public class SanObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, Object> members = new LinkedHashMap<String, Object>();

	public void putString(String key, String value) throws SanDataException {
		put(key, value);
	}

	public void putInt(String key, int value) throws SanDataException {
		put(key, Integer.valueOf(value));
	}

	public void putBoolean(String key, boolean value) throws SanDataException {
		put(key, Boolean.valueOf(value));
	}

	public void putIntArray(String key, int[] value) throws SanDataException {
		put(key, value == null ? null : value.clone());
	}

	public void putBitSet(String key, BitSet value) throws SanDataException {
		put(key, value == null ? null : (BitSet) value.clone());
	}

	public SanObject newObj(String key) throws SanDataException {
		SanObject obj = new SanObject();
		put(key, obj);
		return obj;
	}

	public SanList newList(String key) throws SanDataException {
		SanList list = new SanList();
		put(key, list);
		return list;
	}

	public String getString(String key) throws SanDataException {
		return get(key, String.class);
	}

	public int getInt(String key) throws SanDataException {
		return required(key, Integer.class).intValue();
	}

	public boolean getBoolean(String key) throws SanDataException {
		return required(key, Boolean.class).booleanValue();
	}

	public int[] getIntArray(String key) throws SanDataException {
		int[] value = get(key, int[].class);
		return value == null ? null : value.clone();
	}

	public BitSet getBitSet(String key) throws SanDataException {
		BitSet value = get(key, BitSet.class);
		return value == null ? null : (BitSet) value.clone();
	}

	public SanObject getObj(String key) throws SanDataException {
		return get(key, SanObject.class);
	}

	public SanList getList(String key) throws SanDataException {
		return get(key, SanList.class);
	}

	public List<String> memberKeyList() throws SanDataException {
		return new ArrayList<String>(members.keySet());
	}

	private void put(String key, Object value) throws SanDataException {
		if (key == null) {
			throw new SanDataException("member key is null");
		}
		members.put(key, value);
	}

	private <T> T get(String key, Class<T> type) throws SanDataException {
		Object value = members.get(key);
		if (value != null && !type.isInstance(value)) {
			throw new SanDataException("member " + key + " is not a " + type.getSimpleName());
		}
		return type.cast(value);
	}

	private <T> T required(String key, Class<T> type) throws SanDataException {
		T value = get(key, type);
		if (value == null) {
			throw new SanDataException("member " + key + " not found");
		}
		return value;
	}
}
