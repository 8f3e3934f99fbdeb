package lanvivan.sn2.com;

import java.io.Serializable;

/**
 * Error message id: function id, module id and message id (an ErrorInfo key such as "107011" is
 * split into "10", "70" and "11").
 */
public class SJcMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String functionID;
	private String moduleID;
	private String msgID;

	public SJcMessage(String functionID, String moduleID, String msgID) {
		this.functionID = functionID;
		this.moduleID = moduleID;
		this.msgID = msgID;
	}

	/** Splits an ErrorInfo key: two digits of function, two of module, the rest is the message. */
	public SJcMessage(String key) {
		this(key.substring(0, 2), key.substring(2, 4), key.substring(4));
	}

	public String getFunctionID() {
		return functionID;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getMsgID() {
		return msgID;
	}

	@Override
	public String toString() {
		return functionID + moduleID + "-" + msgID;
	}
}
