package lanvivan.sn2.generated.launch.controller;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * lanvivan.sn2.generated.launch.controller package.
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

	private final static QName _BaseURL_QNAME = new QName("http://controller.launch.generated.sn2.lanvivan",
	        "base_URL");
	private final static QName _RelativeURL_QNAME = new QName("http://controller.launch.generated.sn2.lanvivan",
	        "relative_URL");
	private final static QName _DisplayID_QNAME = new QName("http://controller.launch.generated.sn2.lanvivan",
	        "display_ID");
	private final static QName _ApplicationMenu_QNAME = new QName("http://controller.launch.generated.sn2.lanvivan",
	        "application_menu");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * lanvivan.sn2.generated.launch.controller
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ApplicationType }
	 * 
	 */
	public ApplicationType createApplicationType() {
		// Each create method returns a new, empty instance, so callers never share state through
		// this factory.
		return new ApplicationType();
	}

	/**
	 * Create an instance of {@link DisplayIDs }
	 * 
	 */
	public DisplayIDs createDisplayIDs() {
		return new DisplayIDs();
	}

	/**
	 * Create an instance of {@link ExternalApplication }
	 * 
	 */
	public ExternalApplication createExternalApplication() {
		return new ExternalApplication();
	}

	/**
	 * Create an instance of {@link ApplicationTypeLink }
	 * 
	 */
	public ApplicationTypeLink createApplicationTypeLink() {
		return new ApplicationTypeLink();
	}

	/**
	 * Create an instance of {@link ApplicationDefinition }
	 * 
	 */
	public ApplicationDefinition createApplicationDefinition() {
		return new ApplicationDefinition();
	}

	/**
	 * Create an instance of {@link ApplicationProfile }
	 * 
	 */
	public ApplicationProfile createApplicationProfile() {
		return new ApplicationProfile();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://controller.launch.generated.sn2.lanvivan", name = "base_URL")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createBaseURL(String value) {
		// A null scope declares base_URL as a global element. The collapsed-string adapter trims
		// the text and collapses inner runs of whitespace to one space, so "  a   b " reads back
		// as "a b". A null value gives an element whose isNil() is true.
		return new JAXBElement<String>(_BaseURL_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://controller.launch.generated.sn2.lanvivan", name = "relative_URL")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createRelativeURL(String value) {
		// Same rules as createBaseURL: global scope, collapsed whitespace, and nil when the value
		// is null.
		return new JAXBElement<String>(_RelativeURL_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://controller.launch.generated.sn2.lanvivan", name = "display_ID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createDisplayID(String value) {
		// Same rules as createBaseURL, applied to display_ID.
		return new JAXBElement<String>(_DisplayID_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://controller.launch.generated.sn2.lanvivan", name = "application_menu")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createApplicationMenu(String value) {
		// Same rules as createBaseURL, applied to application_menu.
		return new JAXBElement<String>(_ApplicationMenu_QNAME, String.class, null, value);
	}

}
