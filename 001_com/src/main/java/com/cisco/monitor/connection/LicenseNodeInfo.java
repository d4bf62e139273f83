/*
 * Holds the license and daily node counts read from a LicenseNodeInfo element, as decimal strings
 * that stay empty until parse2 sees the matching child.
 */
package com.cisco.monitor.connection;

import java.util.ListIterator;

import org.jdom.Element;

public class LicenseNodeInfo implements XmlHandler {
  private String dailyNodeCount = "";
  private String licenseNodeCount = "";
  
  public LicenseNodeInfo() {}
  
@Override
public void parse2(Element e1) {
	ListIterator itr = e1.getChildren().listIterator();
	while (itr.hasNext()) {
		e1 = (Element) itr.next();
		if (e1.getName().equals("LicenseNodeCount")) {
			// Parsing then formatting normalizes the text, e.g. "007" becomes "7"; non-numeric
			// text throws and stops the scan.
			licenseNodeCount = String.valueOf(Integer.parseInt(e1.getText()));
		} else if (e1.getName().equals("DailyNodeCount")) {
			dailyNodeCount = String.valueOf(Integer.parseInt(e1.getText()));
		}
	}
}
  
public String getDailyNodeCount() {
	return dailyNodeCount;
}
  
public String getLicenseNodeCount() {
	return licenseNodeCount;
}
  
@Override
public String getTagName() {
	return "LicenseNodeInfo";
}
}
