/*
 * Stand-in for the ration-card records service (a .NET SOAP 1.1 service), which can't be reached
 * from here. It answers the two operations that the app calls, epdsuiddetail and
 * epdsRationCarddetail, at /ePDSWebaccess.asmx, from the made-up cards in records.xml.
 *
 * Run: java stubs/records/RecordsService.java [address] [port] [records file]
 * (defaults 127.0.0.1, 80, stubs/records/records.xml). The build starts it before the tests.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RecordsService {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static Document records;

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        records = parse(new java.io.FileInputStream(new File(args.length > 2 ? args[2] : "stubs/records/records.xml")), false);
        HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
        server.createContext("/ePDSWebaccess.asmx", RecordsService::handle);
        server.start();
        System.out.println("Records service stand-in listening on " + address + ":" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            Element operation = firstElement(parse(in, true).getElementsByTagNameNS(ENV, "Body").item(0));
            Document data = parse(new ByteArrayInputStream(text(operation, "data").getBytes(StandardCharsets.UTF_8)), false);
            String name = operation.getLocalName();
            String result;
            if (name.equals("epdsuiddetail")) {
                result = cardDetail(text(data.getDocumentElement(), "Uid"), text(data.getDocumentElement(), "search"));
            } else if (name.equals("epdsRationCarddetail")) {
                result = members(text(data.getDocumentElement(), "rcid"));
            } else {
                throw new IllegalArgumentException("Unknown operation " + name);
            }
            reply = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + escape(result)
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** epdsuiddetail: the card of the member with that Aadhaar number, or the card with that number. */
    static String cardDetail(String number, String search) {
        NodeList cards = records.getElementsByTagName("card");
        for (int i = 0; i < cards.getLength(); i++) {
            Element card = (Element) cards.item(i);
            NodeList members = card.getElementsByTagName("member");
            Element member = null;
            if (search.equals("Ration") && card.getAttribute("RcId").equals(number)) {
                member = (Element) members.item(0);
            } else if (search.equals("Aadhaar")) {
                for (int m = 0; m < members.getLength() && member == null; m++) {
                    if (((Element) members.item(m)).getAttribute("UID").equals(number)) {
                        member = (Element) members.item(m);
                    }
                }
            }
            if (member != null) {
                StringBuilder root = new StringBuilder("<root><RespCode>1</RespCode><RespMsg>Success</RespMsg>")
                        .append(tag("MemberName", member.getAttribute("Name")));
                for (String key : new String[]{"FpsName", "FpsCode", "RcId", "Cardtype", "District", "Block", "Village"}) {
                    root.append(tag(key, card.getAttribute(key)));
                }
                return root.append("</root>").toString();
            }
        }
        return "<root><RespCode>0</RespCode><RespMsg>Record Not Found</RespMsg></root>";
    }

    /** epdsRationCarddetail: one Table per member of the card. */
    static String members(String rcId) {
        StringBuilder set = new StringBuilder("<NewDataSet>");
        NodeList cards = records.getElementsByTagName("card");
        for (int i = 0; i < cards.getLength(); i++) {
            Element card = (Element) cards.item(i);
            if (!card.getAttribute("RcId").equals(rcId)) {
                continue;
            }
            NodeList members = card.getElementsByTagName("member");
            for (int m = 0; m < members.getLength(); m++) {
                Element member = (Element) members.item(m);
                set.append("<Table>").append(tag("Pres_RC_Number", rcId))
                        .append(tag("Name_of_Family_Member_EN", member.getAttribute("Name")))
                        .append(tag("RS_Name_EN", member.getAttribute("Relation")))
                        .append(tag("UID", member.getAttribute("UID")))
                        .append(tag("Age", member.getAttribute("Age"))).append("</Table>");
            }
        }
        return set.append("</NewDataSet>").toString();
    }

    static Document parse(InputStream in, boolean namespaces) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(namespaces);
        return factory.newDocumentBuilder().parse(in);
    }

    static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("No element in " + parent.getNodeName());
    }

    static String text(Element parent, String localName) {
        NodeList nodes = parent.getElementsByTagNameNS("*", localName);
        if (nodes.getLength() == 0) {
            nodes = parent.getElementsByTagName(localName);
        }
        if (nodes.getLength() == 0) {
            throw new IllegalArgumentException("Missing " + localName);
        }
        return nodes.item(0).getTextContent().trim();
    }

    static String tag(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
