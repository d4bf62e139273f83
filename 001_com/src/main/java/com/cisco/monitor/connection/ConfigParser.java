/*
 * Parses an XML configuration string and passes each direct child of its root to the XmlHandler
 * that HandlerRegistry returns for that child's name. External entities are switched off, so
 * parsing reads only the given string. A handler that throws is printed, and the loop goes on to
 * the next child. A malformed document stops parsing as a whole. One shared instance is reached
 * through getInstance.
 */
package com.cisco.monitor.connection;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class ConfigParser
{
	private Hashtable values = new Hashtable();
	private Vector pendingItems = null;
	private static ConfigParser instance = null;

	public void parseConfig(String theConfig)
	{
  		try {
 			SAXBuilder builder = new SAXBuilder();
			// Turning off external general and parameter entities keeps the parser from fetching
			// anything outside the string passed in.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Any entity the parser still asks for resolves to empty input instead of being read
			// from its public or system id.
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
  			Document document = builder.build(new StringReader(theConfig));
   			Element element = document.getRootElement();
			ListIterator lit = element.getChildren().listIterator();
			Element currElement;
			XmlHandler currHandler;
			Object currMap = null;

			while (lit.hasNext()) {
				// The per-child try lets the remaining children be parsed when one handler throws,
				// for example on a missing sub-element.
				try {
					currElement = (Element)lit.next();
					// Lookup is by element name, through aliases first and then a case-insensitive
					// tag match; children with no handler are skipped.
					currHandler = HandlerRegistry.findHandler(currElement.getName());
					if (currHandler != null && currHandler instanceof XmlHandler) {
			  			currHandler.parse2(currElement);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
  			}
			currMap = null;
 		} catch (Exception e) {
   			e.printStackTrace();
  		}
		// The report is queued with invokeLater, so this method does not wait for the Swing event
		// thread to handle it.
		if (!MonitorConnection.hasError() && pendingItems != null) {
			//Update UI in EDT
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
 					MonitorConnection.reportGraphError(pendingItems);
				}
			});
		}
	}
	
	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static ConfigParser getInstance()
	{
		if (instance == null) {
			instance = new ConfigParser();
		}
		return instance;
	}

	public String getValue(String name)
	{
		return (String)values.get(name);
	}
}
