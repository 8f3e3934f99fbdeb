/*
 * Carries the parsed command-line arguments used to build an SN2 model and to choose a connect
 * target. The address and port fields are normally filled together by setConnectIPAndPort from one
 * host string.
 */
package lanvivan.snl.sn2.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.util.SJsnlURLUtility;
import lanvivan.snl.sn2.def.SJsnlArgumentConst;

/**
 * <p>
 *
 * To keep SN2Model 引数データ
 *
 */
public class SJsnlArgData {
	private String snPath = null;
	private String oneTimePass = null;
	private boolean nocheck = false;
	private String connectIP = null;
	private String port = null;
	/**
	 * The login type stays NORMAL until a parser sets another mode.
	 */
	private String loginType = SJsnlArgumentConst.ARG_LOGIN_MODE_NORMAL;
	/**
	 * Starts as an empty list, so addQueryParameterList works without setup.
	 */
	private List<String> queryParameterList = new ArrayList<String>();
	private Map<String, String> optionMap = new HashMap<String, String>();

	/**
	 * 接続先IPとポートを設定する。
	 *
	 * @param ipAndPort String 接続先IPとポート
	 * @throws SJsnlException
	 */
	public void setConnectIPAndPort(String ipAndPort) throws SJsnlException {
		// parseURLHost gives the address at index 0 and the port at index 1; if it throws
		// SJsnlException, both fields are left unchanged.
		String[] portAddressArray = SJsnlURLUtility.parseURLHost(ipAndPort);
		setConnectIP(portAddressArray[0]);
		setPort(portAddressArray[1]);
	}

	public String getSnPath() {
		return snPath;
	}
	public void setSnPath(String snPath) {
		this.snPath = snPath;
	}
	public boolean isNocheck() {
		return nocheck;
	}
	public void setNocheck(boolean nocheck) {
		this.nocheck = nocheck;
	}
	public String getOneTimePass() {
		return oneTimePass;
	}
	public void setOneTimePass(String oneTimePass) {
		this.oneTimePass = oneTimePass;
	}
	public String getConnectIP() {
		return connectIP;
	}
	public void setConnectIP(String connectIP) {
		this.connectIP = connectIP;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getLoginType() {
		return loginType;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	public List<String> getQueryParameterList() {
		return queryParameterList;
	}
	/**
	 * Replaces the list outright, so later addQueryParameterList calls append to the caller's
	 * list.
	 */
	public void setQueryParameterList(List<String> queryParameterList) {
		this.queryParameterList = queryParameterList;
	}
	public void addQueryParameterList(String param) {
		queryParameterList.add(param);
	}
	public Map<String, String> getOptionMap() {
		return optionMap;
	}
	/**
	 * Backed by a HashMap, so a repeated key overwrites the earlier value.
	 */
	public void putOption(String key, String value) {
		optionMap.put(key, value);
	}
}
