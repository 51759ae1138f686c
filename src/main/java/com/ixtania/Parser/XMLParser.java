package com.ixtania.Parser;

import android.util.Log;

import com.quanoren.asyntask.HttpClientRequest;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches XML answers and reads values out of them through DOM.
 */
public class XMLParser {

	private static final String TAG = "XMLParser";

	/** Host of the XML record / validate API: the system property app.xmlapi.host, else the code's address. */
	public static final String XML_API_HOST = System.getProperty("app.xmlapi.host", "203.0.113.10");

	/**
	 * Makes a GET request.
	 *
	 * @return the answer's body, or null when the request fails
	 */
	public String getXmlFromUrl(String url) {
		try {
			return HttpClientRequest.sendGET(url);
		} catch (Exception e) {
			Log.e(TAG, "getXmlFromUrl " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Parses XML text.
	 *
	 * @return the document, or null when the text is no XML
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e(TAG, "getDomElement: " + e);
			return null;
		}
	}

	/**
	 * @return the text of the first element named tag under item, or "" when there is none
	 */
	public String getValue(Element item, String tag) {
		NodeList list = item.getElementsByTagName(tag);
		if (list.getLength() == 0) {
			return "";
		}
		String text = list.item(0).getTextContent();
		return text == null ? "" : text;
	}
}
