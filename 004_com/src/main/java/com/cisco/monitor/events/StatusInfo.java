/*
 * Flattens a nested status report into a list of ResponseLine entries and answers lookups against
 * it. parse2 clears the list, then passes the name and Level2Tag children of each Level1Tag to
 * parseNode. parseNode recurses into any child that has Level3Tag children and turns every other
 * child into one line. getStatus returns the status of the first line whose key and value both
 * match, ignoring case, or an empty string.
 */
package com.cisco.monitor.events;

import com.cisco.monitor.common.AppConstants;

import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

public class StatusInfo implements UpdateParser{
	
	private Vector statuses;

	public StatusInfo()
	{
		statuses = new Vector();
	}

	public String getTitle()
	{
		return getTypeName();
	}

	public String getStatus(String key, String value)
	{
		for ( int i=0; i<statuses.size(); i++)
		{
			ResponseLine r = (ResponseLine)statuses.get(i);
			if ( r.getKey().equalsIgnoreCase(key) && r.getValue().equalsIgnoreCase(value))
			{
				return r.getStatus();
			}
		}
		
		return "";
	}

	public void parse2(Element node) {
		ListIterator l = node.getChildren("Level1Tag").listIterator(); //$NON-NLS-1$
		statuses.clear(); 
		
		while (l.hasNext()) {
			Element childNode = (Element) l.next();
			String tagName = childNode.getChild("name").getText().trim(); //$NON-NLS-1$
			ListIterator j = childNode.getChildren("Level2Tag").listIterator(); //$NON-NLS-1$
			parseNode(tagName, j);
		}
	}
	
	private void parseNode( String sectionName, ListIterator i)
	{
		while (i.hasNext()) {
			Element childNode = (Element) i.next();
			if (!childNode.getChildren("Level3Tag").isEmpty()) {
				String tagName = childNode.getChild("name").getText().trim(); //$NON-NLS-1$
				parseNode(sectionName + " " + tagName, childNode.getChildren("Level3Tag").listIterator());
			} else {
				ResponseLine line = new ResponseLine();
				// Names join with spaces, so Level1 "A", Level2 "B" and leaf Level3 "C" pass "A B
				// C".
				line.parseLine(sectionName + " " + childNode.getChild("name").getText().trim());
				line.setStatus(childNode.getChild("status").getText().trim());
				statuses.add(line);
			}
		}
	}
	
	public String getTypeName() {
		return AppConstants.protocolConfig;
	}
}
