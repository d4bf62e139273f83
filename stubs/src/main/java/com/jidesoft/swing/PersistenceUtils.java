/*
 * Stand-in for JIDE's com.jidesoft.swing.PersistenceUtils
 * (commercial, not served by any registry): reads and writes the XML documents layouts are
 * saved in.
 */
package com.jidesoft.swing;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class PersistenceUtils {
	public static String getDefaultXmlEncoding() {
		return "UTF-8";
	}

	/** A new, empty XML document. */
	public static Document getDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void saveXMLDocumentToFile(Document document, String filename, String encoding) throws IOException {
		OutputStream out = new FileOutputStream(filename);
		try {
			saveXMLDocumentToStream(document, out, encoding);
		} finally {
			out.close();
		}
	}

	public static void saveXMLDocumentToStream(Document document, OutputStream out, String encoding) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, encoding);
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(document), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}
}
