package lanvivan.sn2.base.authentication.module.external.radius;

import lanvivan.sn2.base.authentication.module.external.common.SJbaseConfiguration;

/**
 *
 * <PRE> The setting of one RADIUS server</PRE>
 *
 */
public class SJbaseRadiusConfiguration extends SJbaseConfiguration {

	/* PAP or CHAP    */
	private String protocol;
	private String host;
	private int port;
	/* seconds to wait for the answer    */
	private int timeout;
	/* times to send again    */
	private int retryTimes;
	/* the shared secret    */
	private byte[] secret;
	/* the attributes added to the request    */
	private SJbaseRadiusAttribute[] attributes = new SJbaseRadiusAttribute[0];

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public byte[] getSecret() {
		return secret;
	}

	public void setSecret(byte[] secret) {
		this.secret = secret;
	}

	public SJbaseRadiusAttribute[] getAttributes() {
		return attributes;
	}

	public void setAttributes(SJbaseRadiusAttribute[] attributes) {
		this.attributes = attributes;
	}
}
