// Stand-in for the Cling UPnP library (not served): DOM helpers for descriptors and SOAP.
package org.fourthline.cling.model;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** Elements are matched by local name, so prefixed (SOAP) and default-namespace XML read alike. */
public class XMLUtil {

	/** Namespace-aware parse that loads no external entity or DTD. */
	public static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception ignored) {
			// a parser without these features reads as before
		}
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/** The child elements of that local name, in document order. */
	public static List<Element> children(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null) {
			return list;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(n))) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** The first child element of that local name, or null. */
	public static Element child(Element parent, String localName) {
		List<Element> list = children(parent, localName);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The trimmed text of the first child element of that local name, or null. */
	public static String childText(Element parent, String localName) {
		Element e = child(parent, localName);
		return e == null ? null : e.getTextContent().trim();
	}

	/** The first child element whatever its name, or null. */
	public static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	/** Escapes text for an XML element's content. */
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
