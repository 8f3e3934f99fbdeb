package com.hitachi.lanvivan.rmi;

import com.hitachi.lanvivan.data.SanObject;

/**
 * Stand-in for the storage RMI client library (not obtainable): the parameters of one call of a
 * server function, made by SanRemote.newRequest.
 */
public class SanRequest extends SanObject {
	private static final long serialVersionUID = 1L;

	private final String functionId;
	private boolean loginBySN2 = false;

	public SanRequest(String functionId) {
		this.functionId = functionId;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setLoginBySN2(boolean loginBySN2) {
		this.loginBySN2 = loginBySN2;
	}
}
