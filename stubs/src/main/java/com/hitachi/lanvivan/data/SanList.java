package com.hitachi.lanvivan.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for the storage RMI client library (not obtainable): an ordered list of key/value
 * nodes inside a request or response.
 */
public class SanList implements Iterable<SanObject>, Serializable {
	private static final long serialVersionUID = 1L;

	private final ArrayList<SanObject> elements = new ArrayList<SanObject>();

	public SanObject addObj() throws SanDataException {
		SanObject obj = new SanObject();
		elements.add(obj);
		return obj;
	}

	@Override
	public Iterator<SanObject> iterator() {
		return elements.iterator();
	}
}
