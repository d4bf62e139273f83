/*
 * Collects component records from the ComponentTag children of an update element, storing each
 * child's text under its tag name. It also reports the component with the most recent LastUpdated
 * date.
 */
package com.cisco.monitor.connection;

import com.cisco.update.info.ComponentRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

public class VirusEngineHandler implements XmlHandler
{
	private Vector components = new Vector(); // of ComponentRecord

	public VirusEngineHandler()
	{
	}

	//XmlHandler interface implementation
	public void parse2(Element element)
	{
		ListIterator lit = element.getChildren().listIterator();
		Element tmpElem;

		// Each parse replaces the whole list.
		components.clear();
		while (lit.hasNext()) {
			tmpElem = (Element)lit.next();
			if (tmpElem.getName().equals("ComponentTag")) {
				parseComponents(tmpElem.getChildren().listIterator());
			}
		}
	}

	/**
	 * Builds one record from a list of child elements. A SubComponentTag in the list discards that
	 * level's record, including attributes already read, and recurses. Only levels without
	 * subcomponents add records; for example, a ComponentTag holding a name and two
	 * SubComponentTag children yields two records.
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
		return "VirusEngineAndPatternUpdates";
	}

	/**
	 * Picks the record with the latest LastUpdated in MM/dd/yyyy HH:mm:ss form and skips "0"; on a
	 * tie, the earlier one is kept. Returns null if none qualifies. A missing or unparsable date
	 * ends the scan, keeping the best record found so far.
	 */
	public ComponentRecord getLatestComponent()
	{
		ComponentRecord comp = null;
		ComponentRecord crec;
		long newDate = 0;
		SimpleDateFormat df;
		Date dt;

		try {
			for (int i = 0; i < components.size(); i++) {
				crec = (ComponentRecord)components.get(i);
				if (crec.getLastUpdated().trim().equals("0")) {
					continue;
				}
				df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				dt = df.parse(crec.getLastUpdated());
				if (dt.getTime() > newDate) {
					newDate = dt.getTime();
					comp = crec;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return comp;
	}
}
