/**
 * Gives this package's JAXB classes the svp namespace, with elements always qualified.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://svp.generated.sn2.lanvivan", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package lanvivan.sn2.generated.svp;
