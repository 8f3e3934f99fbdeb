package lanvivan.sn2.generated.svp;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://svp.generated.sn2.lanvivan}IP"/>
 *         &lt;element ref="{http://svp.generated.sn2.lanvivan}Port"/>
 *         &lt;element ref="{http://svp.generated.sn2.lanvivan}ReadTimeout"/>
 *         &lt;element ref="{http://svp.generated.sn2.lanvivan}Auth_Key"/>
 *         &lt;element ref="{http://svp.generated.sn2.lanvivan}Search_Dn"/>
 *         &lt;element ref="{http://svp.generated.sn2.lanvivan}Password"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"ip", "port", "readTimeout", "authKey", "searchDn", "password"})
@XmlRootElement(name = "Request")
public class Request {

	// With FIELD access, JAXB binds these fields directly and ignores the getters and setters.
	// propOrder names fields (ip, not IP) and fixes the output order: IP, Port, ReadTimeout,
	// Auth_Key, Search_Dn, Password. required = true shapes the schema only; without schema
	// validation, a missing element just leaves its field null.
	@XmlElement(name = "IP", required = true)
	protected String ip;
	// There is no range check on port or readTimeout, so negative or oversized values pass through
	// unchanged.
	@XmlElement(name = "Port", required = true)
	protected BigInteger port;
	@XmlElement(name = "ReadTimeout", required = true)
	protected BigInteger readTimeout;
	@XmlElement(name = "Auth_Key", required = true)
	protected String authKey;
	@XmlElement(name = "Search_Dn", required = true)
	protected String searchDn;
	@XmlElement(name = "Password", required = true)
	protected String password;

	/**
	 * Gets the value of the ip property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIP() {
		// Returns null when the IP element was absent from the input or was never set.
		return ip;
	}

	/**
	 * Sets the value of the ip property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIP(String value) {
		this.ip = value;
	}

	/**
	 * Gets the value of the port property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getPort() {
		return port;
	}

	/**
	 * Sets the value of the port property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setPort(BigInteger value) {
		this.port = value;
	}

	/**
	 * Gets the value of the readTimeout property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getReadTimeout() {
		return readTimeout;
	}

	/**
	 * Sets the value of the readTimeout property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setReadTimeout(BigInteger value) {
		this.readTimeout = value;
	}

	/**
	 * Gets the value of the authKey property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAuthKey() {
		return authKey;
	}

	/**
	 * Sets the value of the authKey property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAuthKey(String value) {
		this.authKey = value;
	}

	/**
	 * Gets the value of the searchDn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSearchDn() {
		return searchDn;
	}

	/**
	 * Sets the value of the searchDn property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSearchDn(String value) {
		this.searchDn = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the value of the password property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPassword(String value) {
		this.password = value;
	}

}
