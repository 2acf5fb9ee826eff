/*
 * Parses an XML string into a DOM Document with a fresh builder, which is not namespace aware by
 * default. Callers take Elements from that Document and pass them to getValue to read a tag's
 * text.
 */
package dcube.com.fpstracking;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Turns the XML strings that the records service returns into DOM documents and reads their
 * values.
 */
public class XMLParser {

    public Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            // Any parse or setup failure becomes an unchecked exception that carries the whole
            // input, so callers need no catch.
            throw new IllegalArgumentException("Not XML: " + xml, e);
        }
    }

    /** The text of the element's first descendant with that tag name, "" when there is none. */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        // The search covers all descendants in document order, and getTextContent joins the text
        // of the match's whole subtree.
        return n.getLength() == 0 ? "" : n.item(0).getTextContent();
    }
}
