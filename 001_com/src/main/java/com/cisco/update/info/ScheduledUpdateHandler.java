/*
 * Reads a scheduled-update element into a global status, an update frequency and component
 * records. A SubComponentTag replaces its parent level's record with records built from its own
 * children.
 */
package com.cisco.update.info;

import com.cisco.monitor.connection.XmlHandler;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

public class ScheduledUpdateHandler implements XmlHandler
{
	private Vector components = new Vector();
	private String globalStatus = "";
	private String frequency = "";

	public ScheduledUpdateHandler()
	{
	}

	//XmlHandler interface implementation
	public void parse2(Element element)
	{
		ListIterator lit = element.getChildren().listIterator();
		Element tmpElem;

		// Components are replaced on each parse, but status and frequency keep their earlier
		// values when the new element lacks them.
		components.clear();
		while (lit.hasNext()) {
			tmpElem = (Element)lit.next();
			// Names are matched by lowercase substring, so any name containing "globalstatus" or
			// "frequency" counts.
			if (tmpElem.getName().toLowerCase().indexOf("globalstatus") != -1) {
				globalStatus = tmpElem.getChild("status").getText();
			}
			if (tmpElem.getName().toLowerCase().indexOf("frequency") != -1) {
				frequency = tmpElem.getChild("name").getText();
				// Keeps the text after the first colon, or all of it when there is none; for
				// example "x:y" gives "y".
				frequency = frequency.substring(frequency.indexOf(":") + 1, frequency.length());
			}
			if (tmpElem.getName().equals("ComponentTag")) {
				parseComponents(tmpElem.getChildren().listIterator());
			}
		}
	}

	/**
	 * A level that contains a SubComponentTag adds no record of its own; only its innermost levels
	 * do.
	 */
	private void parseComponents(Iterator itr)
	{
		ComponentRecord newRec = new ComponentRecord();
		Element tmpElem;

		while (itr.hasNext()) {
			tmpElem = (Element)itr.next();
			if (tmpElem.getName().equals("SubComponentTag")) {
				newRec = null;
				parseComponents(tmpElem.getChildren().listIterator());
				continue;
			} else if (newRec != null) {
				newRec.getAttributes().put(tmpElem.getName(), tmpElem.getText());
			}
		}
		if (newRec != null) {
			components.add(newRec);
		}
	}

	public Vector getComponents()
	{
		return components;
	}

	public String getTagName()
	{
		return "ScheduledUpdate";
	}

	public String getGlobalStatus()
	{
		return globalStatus;
	}

	public String getFrequency()
	{
		return frequency;
	}
}
