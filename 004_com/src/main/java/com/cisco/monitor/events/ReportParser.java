/*
 * Parses a whole XML report and hands each top-level element to the parser that NamedRegistry
 * holds under that element's name. External general and parameter entities are turned off before
 * the build. An error in one element is printed and the loop moves on to the next. A report that
 * fails to build is printed and nothing is dispatched. getInstance hands out one shared instance.
 */
package com.cisco.monitor.events;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public final class ReportParser {

	private Hashtable values = new Hashtable();

	private Vector callbacks = null;

	static private ReportParser instance = null;

	public void parse(String report) {

		try {
			SAXBuilder builder = new SAXBuilder();
			// Do not resolve external entities from the report
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(new StringReader(report));
			Element root = document.getRootElement();

			ListIterator i = root.getChildren().listIterator();

			while (i.hasNext()) {
				try {
					Element currentNode = (Element) i.next();
					
					String nodeName = currentNode.getName();
					
					// Elements with no registered parser give null and are skipped.
					UpdateParser p = NamedRegistry.findByName(nodeName);	
					if ( p != null && p instanceof UpdateParser)
						p.parse2(currentNode)	;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Object object = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!ConnectionMonitor.hasErrorShown() && callbacks != null)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ConnectionMonitor.showParseErrors(callbacks);
				}
			});
	}

	static public ReportParser getInstance() {
		if (instance == null)
			instance = new ReportParser();
		return instance;
	}


	public String getValue(String name) {
		return (String) values.get(name);
	}
}
