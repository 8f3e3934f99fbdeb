package lanvivan.sn2.generated.svp;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the lanvivan.sn2.generated.svp package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _ReadTimeout_QNAME = new QName("http://svp.generated.sn2.lanvivan", "ReadTimeout");
	private final static QName _SearchDn_QNAME = new QName("http://svp.generated.sn2.lanvivan", "Search_Dn");
	private final static QName _AuthKey_QNAME = new QName("http://svp.generated.sn2.lanvivan", "Auth_Key");
	private final static QName _MessageID_QNAME = new QName("http://svp.generated.sn2.lanvivan", "MessageID");
	private final static QName _Session_QNAME = new QName("http://svp.generated.sn2.lanvivan", "session");
	private final static QName _EstimateDate_QNAME = new QName("http://svp.generated.sn2.lanvivan", "EstimateDate");
	private final static QName _Port_QNAME = new QName("http://svp.generated.sn2.lanvivan", "Port");
	private final static QName _TypeJa_QNAME = new QName("http://svp.generated.sn2.lanvivan", "TypeJa");
	private final static QName _Status_QNAME = new QName("http://svp.generated.sn2.lanvivan", "Status");
	private final static QName _Name_QNAME = new QName("http://svp.generated.sn2.lanvivan", "Name");
	private final static QName _Progress_QNAME = new QName("http://svp.generated.sn2.lanvivan", "Progress");
	private final static QName _FinishDate_QNAME = new QName("http://svp.generated.sn2.lanvivan", "FinishDate");
	private final static QName _WizardOpenDate_QNAME = new QName("http://svp.generated.sn2.lanvivan",
	        "WizardOpenDate");
	private final static QName _IP_QNAME = new QName("http://svp.generated.sn2.lanvivan", "IP");
	private final static QName _SNID_QNAME = new QName("http://svp.generated.sn2.lanvivan", "SNID");
	private final static QName _SubmissionDate_QNAME = new QName("http://svp.generated.sn2.lanvivan",
	        "SubmissionDate");
	private final static QName _TypeEn_QNAME = new QName("http://svp.generated.sn2.lanvivan", "TypeEn");
	private final static QName _FireDate_QNAME = new QName("http://svp.generated.sn2.lanvivan", "FireDate");
	private final static QName _ID_QNAME = new QName("http://svp.generated.sn2.lanvivan", "ID");
	private final static QName _StartDate_QNAME = new QName("http://svp.generated.sn2.lanvivan", "StartDate");
	private final static QName _UserName_QNAME = new QName("http://svp.generated.sn2.lanvivan", "UserName");
	private final static QName _Password_QNAME = new QName("http://svp.generated.sn2.lanvivan", "Password");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: lanvivan.sn2.generated.svp
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Login }
	 * 
	 */
	public Login createLogin() {
		// Each create method returns a new, empty instance, and no state is kept in the factory.
		return new Login();
	}

	/**
	 * Create an instance of {@link ResultList }
	 * 
	 */
	public ResultList createResultList() {
		return new ResultList();
	}

	/**
	 * Create an instance of {@link HCSInfo }
	 * 
	 */
	public HCSInfo createHCSInfo() {
		return new HCSInfo();
	}

	/**
	 * Create an instance of {@link SnTaskInfo }
	 * 
	 */
	public SnTaskInfo createSnTaskInfo() {
		return new SnTaskInfo();
	}

	/**
	 * Create an instance of {@link Task }
	 * 
	 */
	public Task createTask() {
		return new Task();
	}

	/**
	 * Create an instance of {@link SnTaskInfoUserDelete }
	 * 
	 */
	public SnTaskInfoUserDelete createSnTaskInfoUserDelete() {
		return new SnTaskInfoUserDelete();
	}

	/**
	 * Create an instance of {@link Request }
	 * 
	 */
	public Request createRequest() {
		return new Request();
	}

	/**
	 * Create an instance of {@link APIInfo }
	 * 
	 */
	public APIInfo createAPIInfo() {
		return new APIInfo();
	}

	/**
	 * Create an instance of {@link EchoCommand }
	 * 
	 */
	public EchoCommand createEchoCommand() {
		return new EchoCommand();
	}

	/**
	 * Create an instance of {@link Response }
	 * 
	 */
	public Response createResponse() {
		return new Response();
	}

	/**
	 * Create an instance of {@link RAIDSVPServerMessage }
	 * 
	 */
	public RAIDSVPServerMessage createRAIDSVPServerMessage() {
		return new RAIDSVPServerMessage();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "ReadTimeout")
	public JAXBElement<BigInteger> createReadTimeout(BigInteger value) {
		// ReadTimeout is a BigInteger, so any integer of any size passes, including zero and
		// negatives. Nothing here checks its range. A null value makes isNil() true.
		return new JAXBElement<BigInteger>(_ReadTimeout_QNAME, BigInteger.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "Search_Dn")
	public JAXBElement<String> createSearchDn(String value) {
		// Unlike the launch controller factory, no CollapsedStringAdapter is applied here, so
		// leading, trailing and inner whitespace in String elements is kept as read.
		return new JAXBElement<String>(_SearchDn_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "Auth_Key")
	public JAXBElement<String> createAuthKey(String value) {
		// The value is wrapped exactly as given, with no encoding or transformation by this
		// factory.
		return new JAXBElement<String>(_AuthKey_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "MessageID")
	public JAXBElement<String> createMessageID(String value) {
		return new JAXBElement<String>(_MessageID_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "session")
	public JAXBElement<String> createSession(String value) {
		return new JAXBElement<String>(_Session_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "EstimateDate")
	public JAXBElement<Long> createEstimateDate(Long value) {
		// Date elements are typed as Long and written as plain decimal digits; a value of 1500
		// marshals as "1500". This factory does no date conversion.
		return new JAXBElement<Long>(_EstimateDate_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "Port")
	public JAXBElement<BigInteger> createPort(BigInteger value) {
		// There is no range check: 70000 or -1 is accepted and marshalled as given.
		return new JAXBElement<BigInteger>(_Port_QNAME, BigInteger.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "TypeJa")
	public JAXBElement<String> createTypeJa(String value) {
		return new JAXBElement<String>(_TypeJa_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "Status")
	public JAXBElement<String> createStatus(String value) {
		return new JAXBElement<String>(_Status_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "Name")
	public JAXBElement<String> createName(String value) {
		return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "Progress")
	public JAXBElement<Integer> createProgress(Integer value) {
		// Progress is a boxed Integer, so null is allowed and yields an element whose isNil() is
		// true.
		return new JAXBElement<Integer>(_Progress_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "FinishDate")
	public JAXBElement<Long> createFinishDate(Long value) {
		// Same Long handling as EstimateDate: no conversion and no range check.
		return new JAXBElement<Long>(_FinishDate_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "WizardOpenDate")
	public JAXBElement<Long> createWizardOpenDate(Long value) {
		// Same Long handling as EstimateDate.
		return new JAXBElement<Long>(_WizardOpenDate_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "IP")
	public JAXBElement<String> createIP(String value) {
		return new JAXBElement<String>(_IP_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "SNID")
	public JAXBElement<String> createSNID(String value) {
		return new JAXBElement<String>(_SNID_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "SubmissionDate")
	public JAXBElement<Long> createSubmissionDate(Long value) {
		// Same Long handling as EstimateDate.
		return new JAXBElement<Long>(_SubmissionDate_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "TypeEn")
	public JAXBElement<String> createTypeEn(String value) {
		return new JAXBElement<String>(_TypeEn_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "FireDate")
	public JAXBElement<Long> createFireDate(Long value) {
		// Same Long handling as EstimateDate.
		return new JAXBElement<Long>(_FireDate_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "ID")
	public JAXBElement<String> createID(String value) {
		return new JAXBElement<String>(_ID_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "StartDate")
	public JAXBElement<Long> createStartDate(Long value) {
		// Same Long handling as EstimateDate.
		return new JAXBElement<Long>(_StartDate_QNAME, Long.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "UserName")
	public JAXBElement<String> createUserName(String value) {
		return new JAXBElement<String>(_UserName_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://svp.generated.sn2.lanvivan", name = "Password")
	public JAXBElement<String> createPassword(String value) {
		// Like Auth_Key, the string is wrapped exactly as given.
		return new JAXBElement<String>(_Password_QNAME, String.class, null, value);
	}

}
