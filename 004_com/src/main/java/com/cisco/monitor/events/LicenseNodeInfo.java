/*
 * Keeps the licensed and daily node counts from a report as strings. parse2 passes each value
 * through Integer.parseInt, so "007" is stored as "7" and non-numeric text throws. An element
 * missing from a report keeps its earlier value, which starts out empty.
 */
package com.cisco.monitor.events;

import java.util.ListIterator;

import org.jdom.Element;

public class LicenseNodeInfo implements UpdateParser {

	private String dailyNodeCount = "";
	private String licenseNodeCount = "";

	public void parse2(Element rootElement) {

		ListIterator i = rootElement.getChildren().listIterator();
		while (i.hasNext()) {
			Element n = (Element) i.next();
			if (n.getName().equals("LicenseNodeCount")) {
				licenseNodeCount = String.valueOf(Integer.parseInt(n.getText()));
				continue;
			}
			if (n.getName().equals("DailyNodeCount")) {
				dailyNodeCount = String.valueOf(Integer.parseInt(n.getText()));
				continue;
			}
		}
	}

	public String getDailyNodeCount() {
		return dailyNodeCount;
	}


	public String getLicenseNodeCount() {
		return licenseNodeCount;
	}


	public String getTypeName() {
		return "LicenseNodeInfo";
	}

}
