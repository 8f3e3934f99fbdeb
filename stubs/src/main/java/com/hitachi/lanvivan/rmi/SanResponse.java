package com.hitachi.lanvivan.rmi;

import com.hitachi.lanvivan.data.SanObject;

/**
 * Stand-in for the storage RMI client library (not obtainable): the result of SanRemote.invoke,
 * holding "ErrorInfo" and the function's output members.
 */
public class SanResponse extends SanObject {
	private static final long serialVersionUID = 1L;
}
