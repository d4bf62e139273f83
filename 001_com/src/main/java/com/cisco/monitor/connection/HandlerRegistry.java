/*
 * Finds the XmlHandler for a tag in two steps. It first looks up the public alias table, whose
 * value is looked up in MetricRegistry. It then tries a case-insensitive match against the
 * handlers registered here.
 */
package com.cisco.monitor.connection;

import com.cisco.pdm.monitor2.MetricRegistry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HandlerRegistry
{
	private static Vector handlers = new Vector();
	public static Hashtable aliases = new Hashtable();

	/**
	 * Returns null for a null tag or when nothing matches; among handlers with the same tag, the
	 * earliest registered wins.
	 */
	public static XmlHandler findHandler(String tagName)
	{
		XmlHandler ret = null;

		if (tagName == null) {
			return null;
		}
		//First check name aliases
		ret = (XmlHandler)MetricRegistry.findMetric((String)aliases.get(tagName));
		if (ret != null) {
			return ret;
		}
		Enumeration en = handlers.elements();
		XmlHandler hnd = null;

		while (en.hasMoreElements()) {
			hnd = (XmlHandler)en.nextElement();
			if (hnd != null && hnd.getTagName().equalsIgnoreCase(tagName)) {
				ret = hnd;
				break;
			}
		}
		return ret;
	}

	/**
	 * Null handlers are ignored, and duplicates are not checked.
	 */
	public static void registerHandler(XmlHandler theHandler)
	{
		if (theHandler != null) {
			handlers.add(theHandler);
		}
	}
}
