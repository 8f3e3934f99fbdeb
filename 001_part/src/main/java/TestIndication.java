import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*
 * This class tests all indications send permission by connecting as client to 
 * the WBEM server.
 * Usage:
 * java TestIndication <userid> <password> <https_access_port>
 * The main method sends requests coded as xml here to the server via the
 * getResponse method of this class and accumulates the names of the listener
 * destinations into the List listenerList.
 * For each listener, by sending the TestListener method, we check
 * if we can send an indication to that listener.
 * Exit codes: 0 on success, 1 on any exception, 2 if access is denied or
 * write operations are not authorized, 3 if no listener is found, 4 if a
 * listener test fails or the response is malformed, 5 on timeout.
 * The user id and password are sent as basic authentication.
 */
public class TestIndication {

	private final String user_id;

	private final String password;

	private final String port;

	public static boolean errorFlag = false;

	class AHostnameVerifier implements HostnameVerifier {
		public boolean verify(String urlHostName, SSLSession session) {
			return true;
		}
	}

	/*
	 * Constructor
	 */
	public TestIndication(String user_Id, String password, String port) {
		this.user_id = user_Id;
		this.password = password;
		this.port = port;
	}

	/*
	 * Driver method to query the listener destinations. For each element of the
	 * accumulated listener list the TestListener method is called to check if
	 * the ws is authorized to send indication to that listener.
	 * @param args String array containing user_id, password, and port.
	 */
	public static void main(String args[]) throws InterruptedException,
			Exception {
		/*
		 * Main argument $user_id, $password, and $port as input
		 */
		Timeout ts = new Timeout(Thread.currentThread(), args[0], args[1],
				args[2]);
		Thread thread = new Thread(ts);
		thread.start();

		String user_Id = args[0];
		String password = args[1];
		String yp_server = args[2];

		try {
			String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">"
					+ "<MESSAGE ID=\"0\" PROTOCOLVERSION=\"1.0\">"
					+ "<SIMPLEREQ><IMETHODCALL NAME=\"OpenEnumerateInstancePaths\"><LOCALNAMESPACEPATH><NAMESPACE NAME=\"interop\"/></LOCALNAMESPACEPATH><IPARAMVALUE NAME=\"ClassName\"><CLASSNAME NAME=\"CIM_ListenerDestinationCIMXML\"/></IPARAMVALUE><IPARAMVALUE NAME=\"ContinueOnError\"><VALUE>false</VALUE></IPARAMVALUE><IPARAMVALUE NAME=\"MaxObjectCount\"><VALUE>256</VALUE></IPARAMVALUE>"
					+ "</IMETHODCALL>"
					+ "</SIMPLEREQ>" + "</MESSAGE>" + "</CIM>";

			TestIndication tInd = new TestIndication(user_Id, password,
					yp_server);
			String response = tInd
					.getResponse(
							request,
							"OpenEnumerateInstancePaths",
							"<NAMESPACE NAME=\"root\" /><NAMESPACE NAME=\"hitachi\" /><NAMESPACE NAME=\"smis\" />",
							yp_server);

			List<String> listenerList = getListenerList(tInd, response, yp_server);

			if (listenerList.size() < 1) {
				System.exit(3);
			}

			for (String listenerName : listenerList) {
				StringBuffer sb = new StringBuffer();
				sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
						.append("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">")
						.append("<MESSAGE ID=\"0\" PROTOCOLVERSION=\"1.0\">")
						.append("<SIMPLEREQ>")
						.append("<METHODCALL NAME=\"TestListener\">")
						.append("<LOCALNAMESPACEPATH>")
						.append("<NAMESPACE NAME=\"interop\"/>")
						.append("</LOCALNAMESPACEPATH>")
						.append("<INSTANCENAME CLASSNAME=\"HITACHI_IndicationConfigurationService\">")
						.append("<KEYBINDING NAME=\"CreationClassName\">")
						.append("<KEYVALUE TYPE=\"string\" VALUETYPE=\"string\">HITACHI_IndicationConfigurationService</KEYVALUE>")
						.append("</KEYBINDING>")
						.append("<KEYBINDING NAME=\"Name\">")
						.append("<KEYVALUE TYPE=\"string\" VALUETYPE=\"string\">IndicationConfigurationService</KEYVALUE>")
						.append("</KEYBINDING>")
						.append("<KEYBINDING NAME=\"SystemCreationClassName\">")
						.append("<KEYVALUE TYPE=\"string\" VALUETYPE=\"string\">HITACHI_WBEMServerSystem</KEYVALUE>")
						.append("</KEYBINDING>")
						.append("<KEYBINDING NAME=\"SystemName\">")
						.append("<KEYVALUE TYPE=\"string\" VALUETYPE=\"string\">127.0.0.1</KEYVALUE>")
						.append("</KEYBINDING>")
						.append("</INSTANCENAME>")
						.append("<PARAMVALUE NAME=\"Destination\" PARAMTYPE=\"reference\">")
						.append("<VALUE.REFERENCE>")
						.append("<LOCALINSTANCEPATH>")
						.append("<LOCALNAMESPACEPATH>")
						.append("<NAMESPACE NAME=\"interop\"/>")
						.append("</LOCALNAMESPACEPATH>")
						.append("<INSTANCENAME CLASSNAME=\"CIM_ListenerDestinationCIMXML\">")
						.append("<KEYBINDING NAME=\"SystemCreationClassName\">")
						.append("<KEYVALUE TYPE=\"string\" VALUETYPE=\"string\">HITACHI_WBEMServerSystem</KEYVALUE>")
						.append("</KEYBINDING>")
						.append("<KEYBINDING NAME=\"SystemName\">")
						.append("<KEYVALUE TYPE=\"string\" VALUETYPE=\"string\">127.0.0.1</KEYVALUE>")
						.append("</KEYBINDING>")
						.append("<KEYBINDING NAME=\"CreationClassName\">")
						.append("<KEYVALUE TYPE=\"string\" VALUETYPE=\"string\">CIM_ListenerDestinationCIMXML</KEYVALUE>")
						.append("</KEYBINDING>").append("<KEYBINDING NAME=\"Name\">")
						.append("<KEYVALUE TYPE=\"string\" VALUETYPE=\"string\">")
						.append(listenerName).append("</KEYVALUE>")
						.append("</KEYBINDING>").append("</INSTANCENAME>")
						.append("</LOCALINSTANCEPATH>").append("</VALUE.REFERENCE>")
						.append("</PARAMVALUE>").append("</METHODCALL>").append("</SIMPLEREQ>")
						.append("</MESSAGE>").append("</CIM>");

				response = tInd.getResponse(sb.toString(), "ExtrinsicMethod",
						"<NAMESPACE NAME=\"interop\"/>", yp_server);
				if (response.indexOf("<RETURNVALUE PARAMTYPE=\"uint32\"><VALUE>0</VALUE>") == -1) {
					errorFlag = true;
				}
			}
		} catch (Exception e) {
			System.exit(1);
		}
		if (errorFlag == true) {
			System.exit(4);
		}

		System.exit(0);
	}

	/*
	 * Method to make a CIM-XML query to the WBEM Server. The query is
	 * constructed based on the request method and object name. Passed as input
	 * request string to the WBEM Server. The authentication details are
	 * populated using the user id and password. Port is passed as input
	 * parameter
	 * 
	 * @param request request string
	 * 
	 * @param method method name
	 * 
	 * @param objectName object name
	 * 
	 * @param port https port number
	 * 
	 * @return Response xml
	 */
	public String getResponse(String request, String method,
			String objectName, String port) throws Exception {
		System.setProperty("javax.net.ssl.trustStore", "../ws/jserver/bin/.keystore");
		System.setProperty("javax.net.ssl.keyStorePassword", "<keystore-password>");
		URL url = new URL("https://127.0.0.1:" + port + "/");
		HttpsURLConnection connection = (HttpsURLConnection) url
						.openConnection();
		connection.setHostnameVerifier(new AHostnameVerifier());
		connection.setDoOutput(true);
		byte temp[] = Base64.encodeBase64((user_id + ":" + password).getBytes());
		String encode = new String(temp);
		String encoding1 = encode.trim();
		String stringL = "Basic " + encoding1;
		// Specifying the HEADER FIELDS
		connection.setRequestProperty("Authorization", stringL);
		connection.setRequestProperty("Content-Type",
				"text/xml;charset=UTF-8");
		connection.setRequestProperty("Accept", "text/xml, application/xml");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("User-Agent", "CIMClient");
		connection.setRequestProperty("CIMProtocolVersion", "1.0");
		connection.setRequestProperty("CIMOperation", "MethodCall");
		connection.setRequestProperty("CIMObject", objectName);
		connection.setRequestProperty("CIMMethod", method);
		// POST the xml
		PrintWriter out = new PrintWriter(connection.getOutputStream());
		out.print(request);
		out.flush();
		// Query the Response
		InputStream in = connection.getInputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		StringBuffer sb = new StringBuffer();
		String str;
		while ((str = br.readLine()) != null) {
			sb.append(str);
		}
		if (sb.toString().indexOf("Access denied.") != -1) {
			System.exit(2);
		} else if (sb.toString().indexOf("is not authorized for 'write' operations") != -1) {
			System.exit(2);
		}
		return sb.toString();
	}

	/*
	 * Method to accumulate the names of the listener destinations. This method
	 * is a recursive method. It is called until end of sequence is encountered
	 * from response, pulling the next part of the enumeration each time.
	 * 
	 * @param tindobj is the object of the class TestIndication
	 * 
	 * @param Response is the xml response received on query to the server
	 * 
	 * @param port https port number
	 * 
	 * @return List<String> listener names list
	 */
	public static List<String> getListenerList(TestIndication tindobj,
			String Response, String port) throws Exception {
		List<String> list = new ArrayList<String>();

		DocumentBuilderFactory returnValDomFactory = DocumentBuilderFactory
				.newInstance();
		// External entities and DTDs in the response are not resolved
		returnValDomFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		returnValDomFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		returnValDomFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder returnValDomBuilder = returnValDomFactory
				.newDocumentBuilder();
		StringReader rValDomStringReader = new StringReader(Response);
		InputSource rValDomInpSrc = new InputSource(rValDomStringReader);
		Document returnValDocument = returnValDomBuilder.parse(rValDomInpSrc);
		NodeList cim = returnValDocument.getElementsByTagName("CIM");

		if (cim.getLength() != 1) {
			System.exit(4);
		}

		Node messTag = cim.item(0).getFirstChild();
		Node simpleRsp = messTag.getFirstChild();
		Node imeCallTag = simpleRsp.getFirstChild();

		NodeList paramValTag = imeCallTag.getChildNodes();

		NodeList valNamedInstTag = paramValTag.item(0).getChildNodes();

		for (int i = 0; i < valNamedInstTag.getLength(); i++) {
			NodeList instanceTag = valNamedInstTag.item(i).getChildNodes();

			for (int j = 0; j < instanceTag.getLength(); j++) {
				NodeList keyBindingTag = instanceTag.item(j).getChildNodes();

				for (int m = 0; m < keyBindingTag.getLength(); m++) {
					Node k = keyBindingTag.item(m);

					NamedNodeMap attributes = k.getAttributes();
					for (int l = 0; l < attributes.getLength(); l++) {
						Node attr = attributes.item(l);
						if (attr.getNodeValue().equals("Name")) {
							Node keyVal = k.getFirstChild();
							Node keyValStr = keyVal.getFirstChild();
							list.add(keyValStr.getNodeValue());
						}
					}
				}
			}
		}

		Node valEndSeqTag = paramValTag.item(1);
		Node trueFalse = valEndSeqTag.getFirstChild().getFirstChild();
		NamedNodeMap attributes = valEndSeqTag.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attr = attributes.item(i);
			if (attr.getNodeValue().equals("EndOfSequence")) {
				if (trueFalse.getNodeValue().equals("false")) {
					Node endOfSequenceContext = paramValTag.item(2)
							.getFirstChild().getFirstChild();
					String eSC = endOfSequenceContext.getNodeValue();

					StringBuffer sb = new StringBuffer();

					sb
							.append(
									"<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
							.append(
									"<CIM CIMVERSION=\"2.8\" DTDVERSION=\"2.4\">")
							.append(
									"<MESSAGE ID=\"0\" PROTOCOLVERSION=\"1.4\">")
							.append("<SIMPLEREQ>")
							.append("<IMETHODCALL NAME=\"PullInstancePaths\">")
							.append("<LOCALNAMESPACEPATH>").append(
									"<NAMESPACE NAME=\"interop\"/>").append(
									"</LOCALNAMESPACEPATH>").append(
									"<IPARAMVALUE NAME=\"EnumerationContext\">")
							.append("<VALUE>").append(eSC).append("</VALUE>")
							.append("</IPARAMVALUE>").append(
									"<IPARAMVALUE NAME=\"MaxObjectCount\">")
							.append("<VALUE>256</VALUE>").append(
									"</IPARAMVALUE>").append("</IMETHODCALL>")
							.append("</SIMPLEREQ>").append("</MESSAGE>")
							.append("</CIM>");

					String res = tindobj.getResponse(sb.toString(),
							"PullInstancePaths",
							"<NAMESPACE NAME=\"root\" />"
									+ "<NAMESPACE NAME=\"hitachi\" />"
									+ "<NAMESPACE NAME=\"smis\" />", port);

					list.addAll(getListenerList(tindobj, res, port));
				}
			} else if (attr.getNodeValue().equals("EnumerationContext")) {
				Node endOfSequence = trueFalse;
				String eoq = endOfSequence.getNodeValue();
				if (!eoq.equals("")) {
					StringBuffer sb = new StringBuffer();

					sb
							.append(
									"<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
							.append(
									"<CIM CIMVERSION=\"2.8\" DTDVERSION=\"2.4\">")
							.append(
									"<MESSAGE ID=\"0\" PROTOCOLVERSION=\"1.4\">")
							.append("<SIMPLEREQ>")
							.append("<IMETHODCALL NAME=\"PullInstancePaths\">")
							.append("<LOCALNAMESPACEPATH>").append(
									"<NAMESPACE NAME=\"interop\"/>").append(
									"</LOCALNAMESPACEPATH>").append(
									"<IPARAMVALUE NAME=\"EnumerationContext\">")
							.append("<VALUE>").append(eoq).append("</VALUE>")
							.append("</IPARAMVALUE>").append(
									"<IPARAMVALUE NAME=\"MaxObjectCount\">")
							.append("<VALUE>256</VALUE>").append(
									"</IPARAMVALUE>").append("</IMETHODCALL>")
							.append("</SIMPLEREQ>").append("</MESSAGE>")
							.append("</CIM>");

					String res = tindobj.getResponse(sb.toString(),
							"PullInstancePaths",
							"<NAMESPACE NAME=\"root\" />"
									+ "<NAMESPACE NAME=\"hitachi\" />"
									+ "<NAMESPACE NAME=\"smis\" />", port);

					list.addAll(getListenerList(tindobj, res, port));
				}
			}
		}

		return list;
	}

	/*
	 * Called when the timeout expires
	 * 
	 */
	public static void TimeOut() {
		if (errorFlag == true) {
			System.exit(4);
		} else {
			System.exit(5);
		}
	}
}
