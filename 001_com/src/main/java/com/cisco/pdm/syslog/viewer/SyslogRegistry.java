package com.cisco.pdm.syslog.viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The SyslogRegistry is an in-memory cache holding SyslogMessage objects.
 */
public class SyslogRegistry {

	/*
	 * Hashtable representing syslog ID (message number) as key, and the
	 * associated syslog object as value.
	 */
	private static Hashtable entries = new Hashtable();

	/**
	 * Parses the input stream representing the sys.xml file -- building the
	 * SyslogMessage cache.
	 * 
	 * @param sys
	 *            sys.xml file
	 * @throws Exception
	 *             if any parsing errors occur
	 */
	public static void parse(InputStream sys) throws Exception {
		SAXBuilder builder = null;
		Document document = null;
		Element root = null;

		builder = new SAXBuilder();
		// external entities are not resolved
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		document = builder.build(sys);
		root = document.getRootElement();
		parseElement(root);
	}

	/**
	 * Loops through each <syslog> element and assembles a SyslogMessage for
	 * each entry, and loads the cache.
	 * 
	 * @param element
	 *            XML element
	 */
	public static void parseElement(Element element) {
		if (element.getName().equals("syslog_info")) {
			List elementList = element.getChildren("syslog");
			Iterator iterator = elementList.iterator();
			SyslogMessage entry;
			Element isyslog;

			while (iterator.hasNext()) {
				isyslog = (Element) iterator.next();

				if ("syslog".equals(isyslog.getName())) {
					entry = new SyslogMessage();
					String id = isyslog.getChild("id").getText();
					String message = isyslog.getChild("message").getText();
					String explanation = isyslog.getChild("explanation").getText();
					String action = isyslog.getChild("action").getText();

					entry.setSysId(id);
					entry.setMessage(message);
					entry.setExplanation(explanation);
					entry.setAction(action);	
					
					// The cache is static and never cleared. A repeated id replaces the earlier
					// entry.
					entries.put(entry.getSysId(),entry);
					
				}
			}
		}
	}

	/**
	 * Returns the SyslogMessage associated with the given syslog ID
	 * (message number).
	 * @param syslogId syslog ID (message number)
	 * @return
	 */
	public static SyslogMessage find(String syslogId) {
		// Hashtable does not accept null keys, so null is answered here.
		if (syslogId != null) {
			return (SyslogMessage) entries.get(syslogId);
		} else {
			return null;
		}
	}

	public static void loadFromRuntime(String[] args) {
		InputStream sys = null;

		try {
			// Resolved against the working directory.
			File ref = new File("../runtime/sys.xml");
			sys = new FileInputStream(ref);
			SyslogRegistry.parse(sys);
			if (sys != null) {
				sys.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (sys != null) {
					sys.close();
				}
				sys = null;
			} catch (Exception giveup) {
			}
		}

		SyslogMessage sysMsg = SyslogRegistry.find("304001");
		if (sysMsg != null)
			System.out.println(sysMsg);

	}

}
