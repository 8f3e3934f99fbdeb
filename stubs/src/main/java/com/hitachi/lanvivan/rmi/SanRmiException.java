package com.hitachi.lanvivan.rmi;

/**
 * Stand-in for the storage RMI client library (not obtainable): an error reported by the
 * storage-management RMI server, with its code (2000: too many requests at once).
 */
public class SanRmiException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int code;

	public SanRmiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
