/*
 * Groups the advanced H.323 inspect map settings into five tabs. The constructor creates each
 * editor page and registers it with the inherited MatchCriteriaTabs in a fixed order.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;

/**
 * Tab pages of the H.323 inspect map settings
 */
public class H323InspectionPages extends MatchCriteriaTabs
{

	CallAttributesEditor callAttributesPage = new CallAttributesEditor();
	StateCheckingEditor stateCheckingPage = new StateCheckingEditor();
	InspectOptionsEditor tunnelingPage = new InspectOptionsEditor();
	H323InspectionEditor inspectionsPage;
	HsiGroupParametersPage groupParametersPage;

	public H323InspectionPages(ManagerApplet appContext) {
		super(appContext);
		inspectionsPage = new H323InspectionEditor(appContext);
		// The EndpointsPanel supplies the table and buttons that HsiGroupParametersPage wires into
		// its add, edit and delete actions, so it is built here and handed to that page.
		EndpointsPanel panel = new EndpointsPanel();
		groupParametersPage = new HsiGroupParametersPage(panel, appContext);

		// Tabs appear in the order they are added, so this sequence sets the order the user sees.
		super.addTab("State Checking", stateCheckingPage);
		super.addTab("Call Attributes", callAttributesPage);
		super.addTab("Tunneling and Protocol Conformance", tunnelingPage);
		super.addTab("HSI Group Parameters", groupParametersPage);
		super.addTab("Inspections", inspectionsPage);
	}
}
