package com.hitachi.lanvivan.data;

/**
 * Stand-in for the storage RMI client library (not obtainable): error raised when a key/value
 * member is missing or has another type than the one asked for.
 */
public class SanDataException extends Exception {
	private static final long serialVersionUID = 1L;

	public SanDataException(String message) {
		super(message);
	}
}
