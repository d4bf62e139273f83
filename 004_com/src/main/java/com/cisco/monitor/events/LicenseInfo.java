/*
 * Collects the License elements of a report into ComponentStatus objects, each mapping its child
 * element names to their texts. parse2 clears and rebuilds the list on every call. getLicenses
 * returns that same live Vector. findLicense returns the first entry whose name equals
 * featureName, or null if none does.
 */
package com.cisco.monitor.events;

import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

public class LicenseInfo implements UpdateParser {
	private Vector licenses = new Vector(5);

	public void parse2(Element rootElement) {
		licenses.clear();
		
		ListIterator i = rootElement.getChildren().listIterator();			
		while (i.hasNext()){
			Element n = (Element) i.next();
			if (n.getName().equals("License")){
				ComponentStatus c = new ComponentStatus();
				ListIterator i2 = n.getChildren().listIterator();
				while (i2.hasNext())
				{
					Element x = (Element)i2.next();
				
					c.getAttributes().put(x.getName(), x.getText())	;
				}	
				licenses.add(c);
			}			
		}
	}
	
	public Vector getLicenses()
	{
		return this.licenses;
	}

	public String getTypeName() {
		return "LicenseInfo";
	}

	public ComponentStatus findLicense(String featureName) {		
		for(int i =0; i<licenses.size(); i++)
		{
			ComponentStatus cs = (ComponentStatus)licenses.get(i);
			if ( cs.getName().equals(featureName))
				return cs;
		}
			
		return null;
	}
}
