package com.ixtania.Parser;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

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
	private static final int TIMEOUT = 20000;

	/** Host of the XML record / validate API: the system property app.xmlapi.host, else the code's address. */
	public static final String XML_API_HOST = System.getProperty("app.xmlapi.host", "203.0.113.10");

	/**
	 * Makes a GET request.
	 *
	 * @return the answer's body, or null when the request fails
	 */
	public String getXmlFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "getXmlFromUrl " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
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
