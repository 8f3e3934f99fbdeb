package com.hitachi.lanvivan.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stand-in for the storage RMI client library (not obtainable): a named data set, such as the
 * "GeneralParameter" header every request is sent with. clone() copies the whole tree.
 */
public class SanData extends SanObject implements Cloneable {
	private static final long serialVersionUID = 1L;

	@Override
	public SanData clone() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return (SanData) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
