/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no package registry here serves: only the
 * members that the app calls. It writes a SOAP 1.1 request envelope and reads the result value out
 * of the reply.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * Stored but unused: toXml always writes the SOAP 1.1 namespace, where ksoap2 picks it by
     * version.
     */
    public final int version;
    public boolean dotNet;
    public Object bodyOut;
    Element bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request as SOAP 1.1 XML; .NET services take the properties in the operation's namespace. */
    public String toXml() {
        SoapObject op = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append("<n0:").append(op.name).append(" xmlns:n0=\"").append(escape(op.namespace)).append("\">");
        String prefix = dotNet ? "n0:" : "";
        for (java.util.Map.Entry<String, Object> p : op.properties.entrySet()) {
            xml.append('<').append(prefix).append(p.getKey()).append('>')
                    .append(escape(String.valueOf(p.getValue())))
                    .append("</").append(prefix).append(p.getKey()).append('>');
        }
        return xml.append("</n0:").append(op.name).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply; a SOAP fault becomes an IOException with its faultstring. */
    public void parse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("Not a SOAP reply", e);
        }
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        bodyIn = body == null ? null : firstElement(body);
        if (bodyIn == null) {
            throw new IOException("SOAP reply without a body");
        }
        if ("Fault".equals(bodyIn.getLocalName())) {
            Node reason = bodyIn.getElementsByTagName("faultstring").item(0);
            // ksoap2 throws a SoapFault, its IOException subclass carrying the fault's fields;
            // this stub throws a plain IOException.
            throw new IOException("SOAP fault: " + (reason == null ? "" : reason.getTextContent()));
        }
    }

    /** The result value: the text of the response element's first child. */
    public Object getResponse() throws IOException {
        Element result = bodyIn == null ? null : firstElement(bodyIn);
        if (result == null) {
            throw new IOException("SOAP reply without a result");
        }
        // Returns a String, where ksoap2 gives a SoapPrimitive for a text result.
        return result.getTextContent();
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
